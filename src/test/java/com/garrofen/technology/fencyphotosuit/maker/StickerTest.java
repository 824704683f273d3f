package com.garrofen.technology.fencyphotosuit.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    ViewGroup rel;

    boolean touch(int action, float x, float y) {
        return rel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    boolean tap(float x, float y) {
        boolean taken = touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    @Test
    public void emojiStickers() {
        polifinal_Activity a = EditorTest.editor().get();
        a.setemoji(a.findViewById(R.id.viv1));
        a.setemoji(a.findViewById(R.id.viv2));
        shadowOf(Looper.getMainLooper()).idle();
        rel = a.findViewById(R.id.relForSave);
        assertEquals(3, rel.getChildCount());
        View s1 = rel.getChildAt(1), s2 = rel.getChildAt(2);
        // both start centred at their natural size; s2, added last, is in edit
        float h = BitmapFactory.decodeResource(a.getResources(), R.drawable.bmpemoji2).getWidth() / 2f;
        float x = rel.getWidth() / 2f, y = rel.getHeight() / 2f;
        assertTrue(h > 0 && x > 3 * h);

        // s2's resize control doubles it, then a drag moves it 3h to the right
        touch(MotionEvent.ACTION_DOWN, x + h, y + h);
        touch(MotionEvent.ACTION_MOVE, x + 2 * h, y + 2 * h);
        touch(MotionEvent.ACTION_UP, x + 2 * h, y + 2 * h);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 3 * h, y);
        touch(MotionEvent.ACTION_UP, x + 3 * h, y);
        // s2 now spans x+h..x+5h: outside both stickers nothing takes the touch
        assertFalse(tap(x - 1.5f * h, y));
        assertTrue(tap(x + 1.5f * h, y));
        assertSame(s2, rel.getChildAt(2));

        // the uncovered s1 gets the touch, becomes the edited one and comes on top
        assertTrue(tap(x, y));
        assertSame(s1, rel.getChildAt(2));
        // s2 is out of edit: a touch at its delete control (just outside it) is not taken
        assertFalse(tap(x + h - 5, y - 2 * h - 5));
        assertSame(rel, s2.getParent());
        // s1's delete control removes it
        tap(x - h, y - h);
        assertNull(s1.getParent());
        assertEquals(2, rel.getChildCount());
    }
}
