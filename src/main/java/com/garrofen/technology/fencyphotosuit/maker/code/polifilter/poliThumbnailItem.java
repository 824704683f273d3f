package com.garrofen.technology.fencyphotosuit.maker.code.polifilter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class poliThumbnailItem {
    public Bitmap image;
    // no filter set: the original, unchanged
    public Filter filter = new Filter();
}
