/*
 * Decides on each scroll step whether the gesture belongs to the CustomScrollView. It returns true
 * only when the vertical distance exceeds the horizontal one, so distanceX 10 with distanceY 4
 * returns false and equal distances also return false.
 */
package com.xd.keywifi.find.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Claims a scroll for its CustomScrollView only when it is more vertical than horizontal, so
 * horizontal swipes reach the pagers inside.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomScrollView view;

    SwipeGestureListener(CustomScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
