/*
 * Keeps the plain mean of all measurements since the last reset, computed as sum over count; -1
 * means nothing has been added. The constructor stores the rate and derives window as
 * ceil(1/rate), so 0.05 gives 20 and 0 gives Integer.MAX_VALUE.
 */
package com.xd.keywifi.connect.b;

import com.xd.common.util.LogUtils;

class MovingAverage {
	private final double alpha;
	private final int window;
	private double average = -1.0D;
	private int count;
	private double sum = 0.0D;

	public MovingAverage(double rate) {
		this.alpha = rate;
		this.window = rate == 0.0D ? Integer.MAX_VALUE : (int) Math
				.ceil(1.0D / rate);
	}

	public double getAverage() {
		return this.average;
	}

	public void addMeasurement(double measurement) {
		LogUtils.d("long", SpeedConfig.sampleCount + ". addMeasurement:" + measurement);
		++this.count;

		this.sum += measurement;
		
		this.average = this.sum / this.count;
	}

	public void reset() {
		this.average = -1.0D;
		this.count = 0;
		this.sum = 0.0D;
	}
}
