/*
 * A TextView that stores its largest text size in pixels. Whenever the size, the text or the
 * view's bounds change, it steps the size down one pixel at a time from that maximum until the
 * wrapped layout is no taller than the inner height.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.poliview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks the text from the size last asked for until it fits inside the view.
 */
public class liveAutoResizeTextView extends TextView {

    private float livemaxsize;

    public liveAutoResizeTextView(Context context) {
        super(context);
        livemaxsize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        livemaxsize = getTextSize();
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        int w = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int h = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the view is laid out the width is 0, so early calls leave the size as it is.
        if (w <= 0)
            return;
        TextPaint paint = new TextPaint(getPaint());
        float size = livemaxsize;
        // Example: with a maximum of 40 px and text that first fits at 33 px, sizes 40 down to 33
        // are tried. If nothing fits, a whole-number maximum ends at 1.
        for (; size > 1; size--) {
            paint.setTextSize(size);
            if (new StaticLayout(getText(), paint, w, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight() <= h)
                break;
        }
        // This calls super, not this, so the shrunk size does not replace the stored maximum, and
        // the next fit starts again from the full size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
