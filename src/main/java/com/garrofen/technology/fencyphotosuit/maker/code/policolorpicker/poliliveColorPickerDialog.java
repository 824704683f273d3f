/*
 * Builds a colour picker dialog entirely in code, with no layout file. A preview strip filled with
 * the given colour sits on top, and below it one row of eight fixed swatches shares the width
 * equally. Tapping a swatch reports its colour to the listener and then dismisses the dialog. The
 * preview itself takes no taps.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.policolorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A strip with the initial colour above a row of swatches; a tapped swatch is handed to the
 * listener and the dialog closes.
 */
public class poliliveColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] livecolors = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public poliliveColorPickerDialog(Context context, int initialColor,
                                     final OnColorSelectedListener listener) {
        super(context);
        // 48 dp in pixels, used for both the preview height and the swatch height. At density 2.0
        // that is 96 px, and the row's top padding becomes 24 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(context);
        preview.setBackgroundColor(initialColor);
        root.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, size);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(0, size / 4, 0, 0);
        for (final int color : livecolors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        root.addView(row);
        setContentView(root);
    }
}
