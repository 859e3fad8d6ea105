/*
 * A Scroller that multiplies the duration of every startScroll by a settable factor, so the pager
 * can slide slower or faster. The factor stays in force until it is changed.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * AutoScrollViewPager's scroller: each slide's duration is multiplied by a factor.
 */
class PagerScroller extends Scroller {
    private double scrollFactor = 1;

    PagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: a 250 ms slide with factor 2 takes 500 ms. The product is truncated to an int.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
