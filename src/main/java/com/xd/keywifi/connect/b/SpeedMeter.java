/*
 * Turns traffic samples into speeds. Each accepted sample adds to a running mean and goes to the
 * listener, and it may move the reported level, which changes only after the mean stays at a new
 * level over several samples. Level listeners hear only committed changes. The listener also gets
 * start, finish and average callbacks through SamplingController.
 */
package com.xd.keywifi.connect.b;

import com.xd.common.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SpeedMeter {
	private SpeedListener listener;
	/**
	 * The mean is kept in bits per millisecond (bytes times 8 over milliseconds) and is -1 before
	 * any sample.
	 */
	private MovingAverage average = new MovingAverage(0.05D);
	private int streak;
	private volatile boolean changing = false;
	private AtomicReference<SpeedLevel> pendingLevel;
	private AtomicReference<SpeedLevel> level = new AtomicReference<SpeedLevel>(SpeedLevel.UNKNOWN);
	private ArrayList<LevelListener> levelListeners = new ArrayList<LevelListener>();

	SpeedMeter() {
	}

	public static SpeedMeter getInstance() {
		return SpeedMeterHolder.instance;
	}

	/**
	 * Thresholds use that unit: 150000 bytes in 1000 ms gives 1200, which maps to GOOD.
	 */
	private SpeedLevel toLevel(double speed) {
		return speed < 0.0D ? SpeedLevel.UNKNOWN
				: (speed < 150.0D ? SpeedLevel.POOR
						: (speed < 550.0D ? SpeedLevel.MODERATE
								: (speed < 2000.0D ? SpeedLevel.GOOD
										: SpeedLevel.EXCELLENT)));
	}

	private void notifySample(double speed) {
		if (this.listener != null) {
			this.listener.onSample(speed);
		}

	}

	private void notifyLevelListeners() {
		for (int i = 0, length = this.levelListeners.size(); i < length; ++i) {
			this.levelListeners.get(i)
					.onLevelChanged(this.level.get());
		}

	}

	public synchronized void addSample(long bytes, long elapsed) {
		if (elapsed != 0L) {
			// Samples under 10 bits per millisecond are dropped before they reach the mean or the
			// listener.
			if ((bytes * 1.0) / (elapsed * 1.0) * 8.0D < 10.0D) {
				return;
			}

			this.average.addMeasurement((bytes * 1.0) / (elapsed * 1.0) * 8.0D);
			this.notifySample((bytes * 1.0) / elapsed);
			// A mean at a different level sets the pending level. Each later sample raises streak,
			// and a sample at another level cancels the change. The level is committed when streak
			// reaches 5, so after reset it takes five more samples at the pending level. After an
			// earlier commit or cancel it takes four, because both leave streak at 1.
			if (this.changing) {
				this.streak++;
				if (currentLevel() != this.pendingLevel.get()) {
					this.changing = false;
					this.streak = 1;
				}

				if (this.streak >= 5.0D) {
					this.changing = false;
					this.streak = 1;
					this.level.set(this.pendingLevel.get());
					this.notifyLevelListeners();
				}
			} else if (this.level.get() != currentLevel()) {
				this.changing = true;
				this.pendingLevel = new AtomicReference<SpeedLevel>(currentLevel());
			}

		}
	}

	public void setListener(SpeedListener listener) {
		this.listener = listener;
	}

	public void reset() {
		if (this.average != null) {
			this.average.reset();
		}

		TrafficStatsReader.getInstance().reset();
		this.level.set(SpeedLevel.UNKNOWN);
		// A level change pending from the last run is dropped.
		this.changing = false;
		this.streak = 0;
	} 

	public synchronized SpeedLevel currentLevel() {
		return this.average == null ? SpeedLevel.UNKNOWN : this
				.toLevel(this.average.getAverage());
	}

	public synchronized double currentAverage() {
		return this.average == null ? -1.0D : this.average.getAverage();
	}

	public void reportAverageSpeed() {
		// Converts the mean back to bytes per millisecond by dividing by 8. A failed run reports
		// -1.
		double averageSpeed = SpeedConfig.failed ? -1.0D : this.currentAverage() / 8.0D;
		LogUtils.d("long", SpeedConfig.sampleCount + ".notifyAverageSpeed:" + averageSpeed);
		if (this.listener != null) {
			this.listener.onAverage(averageSpeed);
		}

	}
	
	public void notifyStart() {
		if (this.listener != null) {
			listener.onStart();
		}
	}
	
	public void notifyFinish() {
		if (this.listener != null) {
			listener.onFinish();
		}
	}
}
