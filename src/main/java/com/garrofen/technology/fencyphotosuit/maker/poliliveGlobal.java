/*
 * Holds the last text colour (black by default) and the last font position (0 by default) on the
 * process's Application object. The values live in memory only and reset when the process ends.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import android.app.Application;
import android.graphics.Color;

/**
 * Keeps the text colour and the font position between text dialogs.
 */
public class poliliveGlobal extends Application {

    private int livecolor = Color.BLACK;
    private int liveposition = 0;

    public int getColor() {
        return livecolor;
    }

    public void setColor(int color) {
        this.livecolor = color;
    }

    public int getPosition() {
        return liveposition;
    }

    public void setPosition(int position) {
        this.liveposition = position;
    }
}
