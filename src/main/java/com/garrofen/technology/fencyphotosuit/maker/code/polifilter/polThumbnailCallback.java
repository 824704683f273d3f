/*
 * Called by the thumbnails adapter with the tapped thumbnail's filter.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.polifilter;

import com.zomato.photofilters.imageprocessors.Filter;

public interface polThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
