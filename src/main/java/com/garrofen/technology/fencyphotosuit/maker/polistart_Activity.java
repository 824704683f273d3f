/*
 * Opens the system content picker for any image type as soon as it is created, with no layout of
 * its own. On a successful pick it decodes the whole picture into poliCommanUtil.final_bitmap and
 * starts polifinal_Activity. It finishes itself whatever the result.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrofen.technology.fencyphotosuit.maker.code.poliCommanUtil;

/**
 * The start: asks the system picker for a photo and opens the editor with it.
 */
public class polistart_Activity extends AppCompatActivity {

    private static final int PICK_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CODE && resultCode == RESULT_OK && data != null) {
            try {
                Bitmap ersbitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                // decodeStream gives null for bytes that are not a picture, and the editor is then
                // not started.
                if (ersbitmap != null) {
                    poliCommanUtil.final_bitmap = ersbitmap;
                    startActivity(new Intent(this, polifinal_Activity.class));
                }
            } catch (Exception e) {
            }
        }
        // Also reached after a cancel or an exception while opening or decoding, so this screen
        // never stays open.
        finish();
    }
}
