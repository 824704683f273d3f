/*
 * Checks the editor's filter strip with a picture split into four coloured quarters. The first
 * thumbnail must keep the original colours, and no two of the six may match. Tapping a thumbnail
 * must give the drawing area that filter applied to the original picture.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garrofen.technology.fencyphotosuit.maker.code.poliCommanUtil;
import com.garrofen.technology.fencyphotosuit.maker.code.polifilter.poliThumbnailsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private static final int[] AREAS = {0xffb4283c, 0xff3ca03c, 0xff28509c, 0xffc8c8b4};

    // the colour at the centre of each quarter
    private static int[] colours(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // Samples in the order top-left, top-right, bottom-left, bottom-right, which is the order
        // of AREAS.
        return new int[]{b.getPixel(w / 4, h / 4), b.getPixel(3 * w / 4, h / 4),
                b.getPixel(w / 4, 3 * h / 4), b.getPixel(3 * w / 4, 3 * h / 4)};
    }

    private static int[] background(View v) {
        return colours(((BitmapDrawable) v.getBackground()).getBitmap());
    }

    @Test
    public void thumbnailsShowFiltersAndTapSetsBackground() {
        int[] px = new int[64 * 64];
        // i % 64 / 32 picks the left or right half, and i / 2048 picks the top or bottom half,
        // since 2048 is 32 rows of 64. For example, i = 2088 is row 32, column 40, so it takes
        // AREAS[3].
        for (int i = 0; i < px.length; i++) px[i] = AREAS[i % 64 / 32 + i / 2048 * 2];
        poliCommanUtil.final_bitmap = Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888);
        polifinal_Activity a = Robolectric.buildActivity(polifinal_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = a.findViewById(R.id.thumbnails);
        poliThumbnailsAdapter ad = (poliThumbnailsAdapter) list.getAdapter();
        assertEquals(6, ad.getItemCount());
        int[][] thumbs = new int[6][];
        for (int i = 0; i < 6; i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(list, 0);
            ad.bindViewHolder(h, i);
            thumbs[i] = colours(((BitmapDrawable) ((ImageView) h.itemView).getDrawable()).getBitmap());
            // Each thumbnail is compared with all earlier ones, so no two filters may give the
            // same four colours.
            for (int j = 0; j < i; j++) assertFalse(Arrays.equals(thumbs[i], thumbs[j]));
        }
        assertArrayEquals(AREAS, thumbs[0]);

        View draw = a.findViewById(R.id.relAllDraw);
        // The background must match the tapped thumbnail's colours, and tapping item 0 after item
        // 2 must restore the original, so filters are applied to the original and never stacked.
        list.getChildAt(2).performClick();
        assertArrayEquals(thumbs[2], background(draw));
        list.getChildAt(0).performClick();
        assertArrayEquals(AREAS, background(draw));
    }
}
