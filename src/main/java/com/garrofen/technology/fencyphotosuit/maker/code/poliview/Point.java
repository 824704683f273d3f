/*
 * A float x/y pair whose toString prints "x, y".
 */
package com.garrofen.technology.fencyphotosuit.maker.code.poliview;

class Point {
	float x, y;

	@Override
	public String toString() {
		return x + ", " + y;
	}
}
