package com.xd.keywifi.view;

class FadeRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    FadeRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        // Alpha drops by fadeStep every FADE_FRAME ms and stops at 0. A fadeStep of zero or less would
        // keep reposting forever.
        int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeStep, 0);
        indicator.paint.setAlpha(alpha);
        indicator.invalidate();
        if (alpha > 0) {
            indicator.postDelayed(this, UnderlinePageIndicator.FADE_FRAME);
        }
    }
}
