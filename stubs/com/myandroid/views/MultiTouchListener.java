// Stand-in for MultiTouchListener of the outside library com.myandroid.views (no registry
// serves it): one finger drags the view, two fingers scale and turn it.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    private int livecount;
    private float livex, livey, livespan, liveangle;

    public boolean onTouch(View view, MotionEvent event) {
        int n = Math.min(event.getPointerCount(), 2);
        // the first and last finger, mapped out of the view's own transform into its parent
        float[] p = {event.getX(0), event.getY(0), event.getX(n - 1), event.getY(n - 1)};
        view.getMatrix().mapPoints(p);
        float x = (p[0] + p[2]) / 2, y = (p[1] + p[3]) / 2;
        float span = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && n == livecount) {
            view.setTranslationX(view.getTranslationX() + x - livex);
            view.setTranslationY(view.getTranslationY() + y - livey);
            if (n == 2) {
                float scale = view.getScaleX() * span / livespan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - liveangle);
            }
        }
        livecount = n;
        livex = x;
        livey = y;
        livespan = span;
        liveangle = angle;
        return true;
    }
}
