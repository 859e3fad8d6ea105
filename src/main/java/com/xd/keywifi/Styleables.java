/*
 * Holds the attribute id arrays that RadarView and RippleView use when reading their XML
 * attributes; a reader's index into an array must match the position here, so reordering entries
 * changes which attribute each index reads.
 */
package com.xd.keywifi;

import com.xd.halowifi.R;

/**
 * Attribute sets of the app's own views, in the order their readers index them (res/values/attrs.xml).
 */
public final class Styleables {
    /** 0 ring colour, 1 sweep colour, 2 background colour. */
    public static final int[] RadarView = {R.attr.radar_ringColor, R.attr.radar_sweepColor, R.attr.radar_backgroundColor};

    /**
     * 0 start alpha, 1 frame delay, 2 lifetime, 3 zoom duration, 4 colour, 5 centered, 6 type,
     * 7 inset, 8 zoom, 9 zoom scale.
     */
    public static final int[] RippleView = {R.attr.rv_alpha, R.attr.rv_framerate, R.attr.rv_rippleDuration,
        R.attr.rv_zoomDuration, R.attr.rv_color, R.attr.rv_centered, R.attr.rv_type, R.attr.rv_ripplePadding,
        R.attr.rv_zoom, R.attr.rv_zoomScale};

    private Styleables() {
    }
}
