/*
 * Animator update listener that invalidates the given DotsTextView on every animation tick, so the
 * view is redrawn once per tick.
 */
package com.xd.keywifi.view;

import android.animation.ValueAnimator;

class DotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DotsTextView view;

    DotsUpdateListener(DotsTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
