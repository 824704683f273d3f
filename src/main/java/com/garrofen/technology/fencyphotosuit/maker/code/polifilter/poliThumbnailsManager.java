/*
 * Gathers thumbnail items in a static list and then turns each item's image into a square,
 * filtered thumbnail. The order is clearThumbs, then addThumb for each filter, then processThumbs.
 * A second processThumbs call filters the already filtered thumbnails again.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.polifilter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class poliThumbnailsManager {
    private static final int THUMB_SIZE_DP = 80;
    private static List<poliThumbnailItem> ersfilterThumbs = new ArrayList<>();

    public static void clearThumbs() {
        // A new list rather than clear(), so a list returned earlier by processThumbs is left as
        // it was.
        ersfilterThumbs = new ArrayList<>();
    }

    public static void addThumb(poliThumbnailItem thumbnailItem) {
        ersfilterThumbs.add(thumbnailItem);
    }

    // Each item gets its own filtered copy; the image the items share stays as it is.
    public static List<poliThumbnailItem> processThumbs(Context context) {
        // 80 dp in pixels. At density 3.0 each thumbnail is 240 x 240, stretched without keeping
        // the aspect ratio.
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        for (poliThumbnailItem thumb : ersfilterThumbs) {
            thumb.image = thumb.filter.processFilter(Bitmap.createScaledBitmap(thumb.image, size, size, false));
        }
        return ersfilterThumbs;
    }
}
