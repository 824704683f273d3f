/*
 * Robolectric test of the editor's text overlay. The ivtext button opens a dialog whose OK applies
 * the entered text, style and colour to the first child of frame_txt, and whose cancel leaves that
 * view unchanged. A drag on the frame must then move the text by the drag's full distance.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    static final String TEXT = "Extraordinary Wonderland";

    @Test
    public void textOverlay() {
        polifinal_Activity a = EditorTest.editor().get();
        FrameLayout frame = a.findViewById(R.id.frame_txt);
        TextView tv = (TextView) frame.getChildAt(0);

        // The padding checks that OK stores the text trimmed.
        Dialog d = open(a, "  " + TEXT + "  ");
        ((Spinner) d.findViewById(R.id.spinner_text_style)).setSelection(3);
        // Idling the main looper lets the spinner's selection callback run before the colour is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.ibtn_color_text).performClick();
        // The colour button opens a second dialog whose content's first child is the picker; the
        // third child of its second row is expected to give red.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(1)).getChildAt(2).performClick();
        d.findViewById(R.id.btn_ok).performClick();

        assertEquals(TEXT, tv.getText().toString());
        assertEquals(Color.RED, tv.getCurrentTextColor());
        float size = tv.getTextSize();
        assertTrue(size < 100);
        tv.measure(MeasureSpec.makeMeasureSpec(tv.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tv.getHeight(), MeasureSpec.EXACTLY));
        // Measuring at the view's exact current size builds a layout, and the laid-out text must
        // fit inside the view's height at the chosen size.
        assertTrue(tv.getLayout().getHeight() <= tv.getHeight());
        Paint p = new Paint();
        p.setTextSize(size);
        // Style selection 3 is expected to give the 4.ttf asset typeface, which is checked by
        // comparing text widths.
        p.setTypeface(Typeface.createFromAsset(a.getAssets(), "4.ttf"));
        assertEquals(p.measureText(TEXT), tv.getPaint().measureText(TEXT), 0.01);

        open(a, "other").findViewById(R.id.btn_cancel).performClick();
        assertEquals(TEXT, tv.getText().toString());
        assertEquals(size, tv.getTextSize(), 0);

        touch(frame, MotionEvent.ACTION_DOWN, 50, 50);
        touch(frame, MotionEvent.ACTION_MOVE, 70, 60);
        // From the down point at (50,50), moves of (20,10) and then (20,20) add up to the asserted
        // translation of (40,30).
        touch(frame, MotionEvent.ACTION_MOVE, 90, 80);
        touch(frame, MotionEvent.ACTION_UP, 90, 80);
        assertEquals(40, tv.getTranslationX(), 0.01);
        assertEquals(30, tv.getTranslationY(), 0.01);
    }

    static Dialog open(polifinal_Activity a, String text) {
        a.findViewById(R.id.ivtext).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_view)).setText(text);
        return d;
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
