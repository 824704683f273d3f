/*
 * Tests PaintView through real touch events and by drawing it into a 300 x 300 bitmap. The cases
 * are one- and two-finger moves, scaling and turning, a finger lifting mid-gesture, contrast and
 * erase strokes. A Java serialization round trip of bmpBubblePropertyModel is also checked.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.MotionEvent;

import com.garrofen.technology.fencyphotosuit.maker.code.poliview.PaintView;
import com.garrofen.technology.fencyphotosuit.maker.code.polimodel.bmpBubblePropertyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class PaintViewTest {

	// white 100x100, red 20x20 top-left corner
	static PaintView view() {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		for (int i = 0; i < 400; i++) b.setPixel(i % 20, i / 20, Color.RED);
		return new PaintView(RuntimeEnvironment.getApplication(), b, null);
	}

	static Bitmap draw(PaintView v) {
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	// red, allowing the +1 brightness
	static boolean red(Bitmap b, int x, int y) {
		// The mask ignores the lowest bit of red, green and blue, so opaque pixels with red 254 or
		// 255 and green and blue at most 1 count as red.
		return (b.getPixel(x, y) & ~0x10101) == 0xFFFE0000;
	}

	// ids id, id+1.. at x,y pairs
	static void touch(PaintView v, int action, int id, float... xy) {
		int n = xy.length / 2;
		int[] ids = new int[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = id + i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// The actions are MotionEvent codes: 0 down, 1 up, 2 move, 6 pointer up for index 0, and
		// 0x105 pointer down for index 1.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, c, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void fingersMoveScaleAndTurn() {
		PaintView v = view();
		assertTrue(red(draw(v), 10, 10));
		touch(v, 0, 0, 50, 50);
		// A 100 px drag moves the picture from 0..100 to 100..200.
		touch(v, 2, 0, 150, 150);
		touch(v, 1, 0, 150, 150);
		Bitmap b = draw(v);
		assertTrue(red(b, 110, 110) && !red(b, 10, 10));
		// fingers 80 -> 160 px apart, picture now 50..250
		touch(v, 0, 0, 150, 110);
		touch(v, 0x105, 0, 150, 110, 150, 190);
		// The midpoint stays at the picture's centre (150, 150), so the red corner at 100..120
		// becomes 50..90.
		touch(v, 2, 0, 150, 70, 150, 230);
		b = draw(v);
		assertTrue(red(b, 55, 55) && red(b, 85, 85) && !red(b, 95, 95));
		// clockwise quarter turn: red corner to top right
		touch(v, 2, 0, 230, 150, 70, 150);
		b = draw(v);
		assertTrue(red(b, 230, 70) && !red(b, 70, 70));
		// first finger up: the other drags alone
		touch(v, 6, 0, 230, 150, 70, 150);
		// Finger 1 moves 20 px right, and the red corner, at 210..250 across after the turn, moves
		// with it to 230..270.
		touch(v, 2, 1, 90, 150);
		b = draw(v);
		assertTrue(red(b, 265, 70) && !red(b, 215, 70));
		v.set_contrast(50);
		// The picture's centre is white, and contrast 50 must draw its blue at 128, within 2.
		assertEquals(128, Color.blue(draw(v).getPixel(150, 150)), 2);
	}

	@Test
	public void eraseStrokeClearsLayer() {
		PaintView v = view();
		v.seterase(true);
		assertTrue(red(draw(v), 5, 5));
		touch(v, 0, 0, 10, 50);
		touch(v, 2, 0, 90, 50);
		touch(v, 1, 0, 90, 50);
		Bitmap b = draw(v);
		// The stroke's path becomes fully transparent, while the picture stays white 45 px below
		// it and the corner stays red.
		assertTrue(b.getPixel(50, 50) == 0 && b.getPixel(50, 95) == Color.WHITE && red(b, 5, 5));
		// after a clockwise quarter turn the stroke clears where it is drawn, over the red corner
		v = view();
		draw(v);
		touch(v, 0, 0, 50, 10);
		touch(v, 0x105, 0, 50, 10, 50, 90);
		// Fingers 80 px apart turn from down to left about (50, 50): a quarter turn clockwise with
		// no scale, which puts the red corner at 80..100 across, 0..20 down.
		touch(v, 2, 0, 90, 50, 10, 50);
		draw(v);
		v.seterase(true);
		touch(v, 0, 0, 55, 10);
		touch(v, 1, 0, 95, 10);
		b = draw(v);
		assertTrue(b.getPixel(75, 10) == 0 && b.getPixel(90, 90) == Color.WHITE);
	}

	@Test
	public void bubbleModelSerializes() throws Exception {
		bmpBubblePropertyModel m = new bmpBubblePropertyModel();
		m.setbmpbubbleId(7);
		m.setText("hi");
		m.setbmpxLocation(1);
		m.setbmpLocation(2);
		m.setbmpdegree(3);
		m.setbmpscaling(4);
		m.setbmporder(5);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		new ObjectOutputStream(o).writeObject(m);
		m = (bmpBubblePropertyModel) new ObjectInputStream(new ByteArrayInputStream(o.toByteArray())).readObject();
		// The values after the id print as 1.0 and so on, so they come back as floating-point
		// values.
		assertEquals("7hi1.02.03.04.05", m.getbmpbubbleId() + m.getText() + m.getbmpxLocation()
				+ m.getbmpLocation() + m.getbmpdegree() + m.getbmpscaling() + m.getbmporder());
	}
}
