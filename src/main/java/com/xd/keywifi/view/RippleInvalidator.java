/*
 * Runnable that invalidates the RippleView, so a redraw can be posted.
 */
package com.xd.keywifi.view;

class RippleInvalidator implements Runnable {

    final RippleView ripple;

    RippleInvalidator(RippleView rippleView) {
        this.ripple = rippleView;
    }

    @Override
    public void run() {
        ripple.invalidate();
    }
}
