/*
 * Tracks up to a fixed number of pointers from each MotionEvent in packed slots, keeping each
 * slot's previous position. Callers can then read per-finger movement and the vector between two
 * fingers before and after the event. Call update once per event before reading, and keep indexes
 * below getPressCount.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.poliview.p000a;

import android.view.MotionEvent;

public class TouchManager {
	private final Vector2D[] points, previousPoints;
	private final int[] ids;
	private int pressCount;

	public TouchManager(int maxNumberOfTouchPoints) {
		points = new Vector2D[maxNumberOfTouchPoints];
		previousPoints = new Vector2D[maxNumberOfTouchPoints];
		ids = new int[maxNumberOfTouchPoints];
	}

	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		// the lifted pointer still comes with its up event; leave it out
		int up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
				? event.getActionIndex() : -1;
		int n = 0;
		// Example: fingers 0 and 1 are down and finger 0 lifts. Finger 1 moves into slot 0, whose
		// stored id differs, so its delta is zero instead of a jump.
		for (int i = 0; i < event.getPointerCount() && n < points.length; i++) {
			if (i == up)
				continue;
			int id = event.getPointerId(i);
			Vector2D p = new Vector2D(event.getX(i), event.getY(i));
			// a pointer new to this slot has not moved yet
			previousPoints[n] = n < pressCount && ids[n] == id ? points[n] : p;
			points[n] = p;
			ids[n++] = id;
		}
		// On the last finger's ACTION_UP, that pointer is skipped, so the count drops to 0.
		pressCount = n;
	}

	public int getPressCount() {
		return pressCount;
	}

	public Vector2D getPoint(int i) {
		return points[i];
	}

	public Vector2D getPreviousPoint(int i) {
		return previousPoints[i];
	}

	public Vector2D moveDelta(int i) {
		return between(previousPoints[i], points[i]);
	}

	public Vector2D getVector(int a, int b) {
		return between(points[a], points[b]);
	}

	public Vector2D getPreviousVector(int a, int b) {
		return between(previousPoints[a], previousPoints[b]);
	}

	private static Vector2D between(Vector2D from, Vector2D to) {
		return new Vector2D(to.getX() - from.getX(), to.getY() - from.getY());
	}
}
