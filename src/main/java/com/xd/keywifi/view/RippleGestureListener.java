/*
 * Gesture listener for RippleView. A long press starts a ripple at the touch point and dispatches
 * a list item click with true, while the single-tap callbacks only return true to mark the taps as
 * handled.
 */
package com.xd.keywifi.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {

    final RippleView ripple;

    RippleGestureListener(RippleView rippleView) {
        this.ripple = rippleView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        ripple.startRippleAt(e);
        ripple.dispatchListItemClick(true);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
