/*
 * Posts the indicator's fade runnable only if its shouldShow flag is still set when this runs.
 */
package com.xd.keywifi.view;

class ShowRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    ShowRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.shouldShow) {
            indicator.post(indicator.fadeRunnable);
        }
    }
}
