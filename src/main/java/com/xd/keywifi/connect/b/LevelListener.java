/*
 * Receives each level SpeedMeter commits once its mean has held a new level.
 */
package com.xd.keywifi.connect.b;

public interface LevelListener {
	void onLevelChanged(SpeedLevel level);
}
