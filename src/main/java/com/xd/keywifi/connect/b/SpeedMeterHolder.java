/*
 * Holds the single SpeedMeter, created when getInstance first uses this class.
 */
package com.xd.keywifi.connect.b;

class SpeedMeterHolder {
	public static final SpeedMeter instance = new SpeedMeter();

	SpeedMeterHolder() {
	}
}
