/*
 * Holds the single SamplingController, built with the SpeedMeter singleton when this class is
 * first used.
 */
package com.xd.keywifi.connect.b;

class SamplingControllerHolder {
    public static final SamplingController instance = new SamplingController(SpeedMeter.getInstance());

    SamplingControllerHolder() {
    }
}
