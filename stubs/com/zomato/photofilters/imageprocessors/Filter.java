// Stand-in for the outside library com.zomato.photofilters (Zomato photo filters):
// a filter is a 3x4 colour matrix on R, G, B (+ offset), applied in C by libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final float[] matrix;

    public Filter() {
        this(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
    }

    public Filter(float... matrix) {
        this.matrix = matrix;
    }

    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        apply(pixels, matrix);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static native void apply(int[] pixels, float[] matrix);
}
