package com.garrofen.technology.fencyphotosuit.maker.code;

public class poliUtil {

    // Set when the crop screen returns, so the editor's onResume adds img_cut as a sticker.
    public static boolean flag = false;
}
