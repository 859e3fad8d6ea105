/*
 * A lazily created singleton that starts speed tests and owns the state they share: the running
 * flag, the four-slot results array, the URL, the listener and a handler on its own measurement
 * thread. start runs only when no test is running. It resets the shared config and the meter, then
 * launches one DownloadThread. The finishing task clears running afterwards.
 */
package com.xd.keywifi.connect.b;

import android.os.Handler;
import android.os.HandlerThread;

public class NetworkSpeedTester {
	private static volatile NetworkSpeedTester instance;
	boolean running = false;
	double[] results = new double[4];
	String url = "http://gdown.baidu.com/data/wisegame/db931ac9ff9e61a9/weixin_1140.apk";
	SpeedListener listener;
	Handler measurementHandler;
	SamplingController sampler;
	private SpeedMeter meter;
	

	private NetworkSpeedTester() {
		HandlerThread spawnThread = new HandlerThread("NetworkMeasurementThread");
		spawnThread.start();
		this.measurementHandler = new Handler(spawnThread.getLooper());
		this.meter = SpeedMeter.getInstance();
		this.sampler = SamplingController.getInstance();
	}

	public static NetworkSpeedTester getInstance() {
		if (instance == null) {
			synchronized (NetworkSpeedTester.class) {
				if (instance == null) {
					instance = new NetworkSpeedTester();
				}
			}
		}

		return instance;
	}

	/**
	 * This listener gets onStart and onResult. The meter listener set through setMeterListener
	 * gets samples, averages and finish.
	 */
	public void setListener(SpeedListener listener) {
		this.listener = listener;
	}

	public void setMeterListener(SpeedListener listener) {
		this.meter.setListener(listener);
	}

	public synchronized void start() {
		if (!this.running) {
			this.running = true;
			SpeedConfig.reset();
			this.meter.reset();

			for (int i = 0; i < 1; ++i) {
				(new DownloadThread(this)).start();
			}
		}

	}
}
