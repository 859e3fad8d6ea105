/*
 * Drives AutoScrollViewPager's automatic paging. Each message 0 switches the scroller to the
 * auto-scroll duration factor, moves to the next page, and restores the swipe factor so user
 * swipes keep their own speed. It then calls startAutoScroll to queue the next step.
 */
package com.xd.keywifi.find.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 moves the pager to its next page at the auto-scroll speed and schedules the next
 * move while auto scroll is on.
 */
class AutoScrollHandler extends Handler {
    private final AutoScrollViewPager pager;

    AutoScrollHandler(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message code other than 0 is ignored.
        if (msg.what != 0) {
            return;
        }
        if (pager.scroller != null) {
            pager.scroller.setScrollDurationFactor(pager.autoScrollDurationFactor);
        }
        pager.scrollToNextItem();
        if (pager.scroller != null) {
            pager.scroller.setScrollDurationFactor(pager.swipeScrollDurationFactor);
        }
        pager.startAutoScroll();
    }
}
