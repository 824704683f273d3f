package com.garrofen.technology.fencyphotosuit.maker.code;

import android.graphics.Bitmap;

public class poliCommanUtil {

    // The picked photo, set before the editor starts, and the picture the crop screen hands back.
    public static Bitmap final_bitmap;
    public static Bitmap img_cut;
}
