// Stand-in for the outside library com.zomato.photofilters (Zomato photo filters):
// five colour-matrix filters of our own under the library's names.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

public class SampleFilters {
    public static Filter getStarLitFilter() {
        return new Filter(1.2f, 0, 0, 10, 0, 1.1f, 0, 10, 0, 0, 0.8f, 0);
    }

    public static Filter getBlueMessFilter() {
        return new Filter(0.7f, 0, 0, 0, 0, 0.9f, 0, 0, 0, 0, 1.2f, 40);
    }

    public static Filter getAweStruckVibeFilter() {
        return new Filter(.39f, .77f, .19f, 0, .35f, .69f, .17f, 0, .27f, .53f, .13f, 0);
    }

    public static Filter getLimeStutterFilter() {
        return new Filter(0.8f, 0, 0, 0, 0, 1.2f, 0, 30, 0, 0, 0.6f, 0);
    }

    public static Filter getNightWhisperFilter() {
        return new Filter(.2f, .4f, .1f, 0, .2f, .4f, .1f, 0, .2f, .4f, .1f, 20);
    }
}
