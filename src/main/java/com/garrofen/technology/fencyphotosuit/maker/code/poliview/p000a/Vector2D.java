package com.garrofen.technology.fencyphotosuit.maker.code.poliview.p000a;

public class Vector2D {
	private float x, y;

	public Vector2D() {
	}

	public Vector2D(float x, float y) {
		set(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void add(Vector2D v) {
		x += v.x;
		y += v.y;
	}

	public float getLength() {
		return (float) Math.hypot(x, y);
	}

	/** Angle in radians turning a onto b, in (-pi, pi]; positive is clockwise on screen (y down). */
	public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
		return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
	}
}
