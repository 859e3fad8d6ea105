/*
 * Test callbacks. onSample and onAverage receive bytes per millisecond, and onAverage receives -1
 * when the test failed.
 */
package com.xd.keywifi.connect.b;

public interface SpeedListener {
	void onStart();
	void onSample(double speed);
	void onResult(double[] bytes);
	void onFinish();
	void onAverage(double speed);
}
