/*
 * A serializable data holder with no logic: an id, a text, four float values, an int order and a
 * getter and setter for each. Nothing is validated, so a null text or any float or int value is
 * stored as given.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.polimodel;

import java.io.Serializable;

public class bmpBubblePropertyModel implements Serializable {

	
	/**
	 * A fixed serialVersionUID makes Java serialization check this value, rather than one computed
	 * from the class shape, when reading saved objects back.
	 */
	private static final long serialVersionUID = 6339777989485920188L;
	private long bmpbubbleId;
	private String text;
	private float bmpxLocation;
	private float bmpLocation;
	private float bmpdegree;
	private float bmpscaling;
	private int bmporder;

	public long getbmpbubbleId() {
		return bmpbubbleId;
	}

	public void setbmpbubbleId(final long bmpbubbleId) {
		this.bmpbubbleId = bmpbubbleId;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public float getbmpxLocation() {
		return bmpxLocation;
	}

	public void setbmpxLocation(final float bmpxLocation) {
		this.bmpxLocation = bmpxLocation;
	}

	public float getbmpLocation() {
		return bmpLocation;
	}

	public void setbmpLocation(final float bmpLocation) {
		this.bmpLocation = bmpLocation;
	}

	public float getbmpdegree() {
		return bmpdegree;
	}

	public void setbmpdegree(final float bmpdegree) {
		this.bmpdegree = bmpdegree;
	}

	public float getbmpscaling() {
		return bmpscaling;
	}

	public void setbmpscaling(final float bmpscaling) {
		this.bmpscaling = bmpscaling;
	}

	public int getbmporder() {
		return bmporder;
	}

	public void setbmporder(final int bmporder) {
		this.bmporder = bmporder;
	}

	

}
