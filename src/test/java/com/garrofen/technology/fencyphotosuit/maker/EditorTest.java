/*
 * Robolectric tests that drive polifinal_Activity and the path that launches it, using the shadow
 * content resolver and the main looper. Every editor build first puts a picture in
 * poliCommanUtil.final_bitmap, which the editor reads during setup. Picked pictures are served as
 * PNG bytes under content URIs. The tests check what the editor shows after the start flow, a crop
 * round trip, EXIF-aware decoding and a reset.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrofen.technology.fencyphotosuit.maker.code.poliCommanUtil;
import com.garrofen.technology.fencyphotosuit.maker.code.poliview.poliStickerView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zomato.photofilters.SampleFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One solid colour, so any pixel of a background made from it can be compared with
        // Color.rgb(200, 120, 40).
        b.eraseColor(Color.rgb(200, 120, 40));
        return b;
    }

    static Uri picked(byte[] data) {
        Uri uri = Uri.parse("content://media/picked/" + data.length);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
        return uri;
    }

    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static ActivityController<polifinal_Activity> editor() {
        poliCommanUtil.final_bitmap = picture(64, 48);
        ActivityController<polifinal_Activity> c = Robolectric.buildActivity(polifinal_Activity.class).setup();
        // Runs whatever the editor posted to the main thread during setup, so the test sees its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    // README's start command runs this and writes what the editor shows to target/editor.png.
    @Test
    public void startLandsInEditor() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The start screen is found from the launch intent rather than named, so the test follows
        // whichever class is launched.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity notPicture = Robolectric.buildActivity(start, launch).setup().get();
        // The first started activity is the picker; answering it with bytes that do not decode
        // must start nothing.
        shadowOf(notPicture).receiveResult(shadowOf(notPicture).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(picked("no picture".getBytes())));
        assertNull(shadowOf(notPicture).getNextStartedActivity());

        Activity starter = Robolectric.buildActivity(start, launch).setup().get();
        Intent pick = shadowOf(starter).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(starter).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked(png(picture(90, 60)))));
        // The editor is built from the intent the start screen fired, as the app would open it.
        Intent next = shadowOf(starter).getNextStartedActivity();
        polifinal_Activity a = Robolectric.buildActivity(polifinal_Activity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap background = ((BitmapDrawable) a.findViewById(R.id.relAllDraw).getBackground()).getBitmap();
        // The background is the picked picture at full size and colour, and six filter thumbnails
        // are listed.
        assertEquals(90, background.getWidth());
        assertEquals(Color.rgb(200, 120, 40), background.getPixel(5, 5));
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.thumbnails)).getAdapter().getItemCount());

        View screen = a.getWindow().getDecorView();
        // Renders the whole window off screen, so the file shows what a user would see at the
        // emulated size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void emojiButtonTogglesPanel() {
        polifinal_Activity a = editor().get();
        View panel = a.findViewById(R.id.hvemoji);
        a.findViewById(R.id.ivemoji).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.ivemoji).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    // A picked picture goes through the crop screen and comes back once as a sticker.
    @Test
    public void pickedPictureBecomesStickerOnce() {
        ActivityController<polifinal_Activity> c = editor();
        polifinal_Activity a = c.get();
        // The editor must answer request code 201 by starting the crop screen for the picked
        // picture.
        a.onActivityResult(201, Activity.RESULT_OK, new Intent().setData(picked(png(picture(30, 20)))));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        Robolectric.buildActivity(CropImage.class, crop).setup();
        ViewGroup layer = a.findViewById(R.id.relForSave);
        // A pause and resume runs onResume, which must add the cut picture as a second child
        // beside the text frame.
        c.pause().resume();
        assertEquals(2, layer.getChildCount());
        assertTrue(layer.getChildAt(1) instanceof poliStickerView);
        // A second resume must add nothing, so the first one has to consume the flag.
        c.pause().resume();
        assertEquals(2, layer.getChildCount());
        // a cancelled pick brings no data and changes nothing
        a.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(2, layer.getChildCount());
    }

    @Test
    public void orignalFollowsExifAndCopyStreamCopiesAll() throws Exception {
        polifinal_Activity a = editor().get();
        File file = File.createTempFile("exif", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(40, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With no EXIF orientation, the picture keeps its 40 x 30 size.
        assertEquals(40, a.orignal(file.getPath()).getWidth());
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        Bitmap turned = a.orignal(file.getPath());
        // ROTATE_90 must swap the sides to 30 x 40.
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());

        byte[] data = new byte[2500];
        // The last byte is the only non-zero one, so a copy that loses or zeroes the tail fails.
        data[2499] = 7;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        polifinal_Activity.copyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());
    }

    @Test
    public void resetClearsStickersTextAndFilter() {
        polifinal_Activity a = editor().get();
        ViewGroup layer = a.findViewById(R.id.relForSave);
        ViewGroup frame = a.findViewById(R.id.frame_txt);
        // Adds a sticker, types text and applies a filter, so reset has three things to undo.
        a.setemoji(a.findViewById(R.id.viv1));
        ((TextView) frame.getChildAt(0)).setText("hello");
        a.onThumbnailClick(SampleFilters.getBlueMessFilter());
        a.findViewById(R.id.ivreset).performClick();
        assertEquals(1, layer.getChildCount());
        assertSame(frame, layer.getChildAt(0));
        assertEquals("", ((TextView) frame.getChildAt(0)).getText().toString());
        // assertSame: reset must restore the very bitmap that was picked, not a filtered copy.
        assertSame(poliCommanUtil.final_bitmap, ((BitmapDrawable) a.findViewById(R.id.relAllDraw).getBackground()).getBitmap());
    }
}
