/*
 * Robolectric tests of the editor's save and share buttons against the app-named folder under
 * /sdcard. start() builds the editor and sets dir, which clean() empties after every test, so each
 * test must call start() first. Sharing is checked through the folder screen's grid, which is
 * rebuilt from dir on each call, and through the chooser that a grid item click starts.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garrofen.technology.fencyphotosuit.maker.code.polifolder.polifoldActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    File dir;

    polifinal_Activity start() {
        polifinal_Activity a = EditorTest.editor().get();
        dir = new File("/sdcard/" + a.getString(R.string.app_name));
        return a;
    }

    GridView folder(Intent i) {
        polifoldActivity f = Robolectric.buildActivity(polifoldActivity.class, i).setup().get();
        // Each call builds a new folder activity, so the grid reflects dir as it is at that
        // moment; the grid is taken as the first child of the content view.
        return (GridView) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void clean() {
        // listFiles() returns null when dir does not exist, so each test must leave dir created:
        // one does it by saving, the other by mkdirs(). File.delete() only removes an empty
        // directory, so the files go first, and the parent goes only if nothing else remains in
        // it.
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
        dir.getParentFile().delete();
    }

    @Test
    public void saveWritesOneJpeg() throws Exception {
        polifinal_Activity a = start();
        View save = a.findViewById(R.id.imgChSave);
        save.performClick();
        Thread.sleep(1100); // new timestamp
        save.performClick();
        // Two saves more than a second apart must still leave exactly one file.
        File[] fs = dir.listFiles();
        assertEquals(1, fs.length);
        Bitmap b = BitmapFactory.decodeFile(fs[0].getPath());
        View d = a.findViewById(R.id.relAllDraw);
        assertEquals(d.getWidth(), b.getWidth());
        assertEquals(d.getHeight(), b.getHeight());
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareListsAndSharesPicture() throws Exception {
        polifinal_Activity a = start();
        a.findViewById(R.id.imgChShare).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(polifoldActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, folder(i).getCount());
        dir.mkdirs();
        for (String n : new String[]{"a.jpg", "b.jpg"}) {
            FileOutputStream o = new FileOutputStream(new File(dir, n));
            // These are real 8x8 JPEGs, so the folder grid has decodable files to list.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            o.close();
        }
        GridView g = folder(i);
        assertEquals(2, g.getCount());
        g.performItemClick(null, 1, 1);
        Intent c = shadowOf((Activity) g.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        // The test does not fix the grid order, so the URI is matched to whichever file sits at
        // position 1.
        assertEquals(((File) g.getItemAtPosition(1)).getName(), u.getLastPathSegment());
    }
}
