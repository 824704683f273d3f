/*
 * Lists the files in the app-named folder under /sdcard, sorts them newest first by last change,
 * and shows them as small previews in a three-column grid. Every file in the folder becomes a
 * cell. A tap sends that file to a share chooser through a FileProvider content URI; the grid and
 * the share use the same sorted array, so positions match.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.polifolder;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garrofen.technology.fencyphotosuit.maker.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The folder screen: the pictures saved by the editor, newest first. Tapping one shares it.
 */
public class polifoldActivity extends AppCompatActivity {

    File[] ersfiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ersfiles = new File("/sdcard/" + getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the empty array then
        // gives an empty grid.
        if (ersfiles == null) ersfiles = new File[0];
        Arrays.sort(ersfiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped for descending order: a file changed at time 200 sorts
                // before one changed at 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView ersgrid = new GridView(this);
        ersgrid.setNumColumns(3);
        ersgrid.setAdapter(new ArrayAdapter<File>(this, 0, ersfiles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView ersimage = new ImageView(getContext());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of each side, so a 4000 x 3000 photo becomes a 500 x 375
                // preview. A file that is not a picture decodes to null and leaves its cell empty.
                options.inSampleSize = 8;
                ersimage.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return ersimage;
            }
        });
        ersgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A content URI from the provider, so the receiving app can read the file.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(polifoldActivity.this,
                                "com.garrofen.technology.fencyphotosuit.maker.provider", ersfiles[position]))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
            }
        });
        setContentView(ersgrid);
    }
}
