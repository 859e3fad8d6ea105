/*
 * Receives NetworkSpeedTester events on worker threads and forwards each to ConnectFragment's
 * views through runOnUiThread. A sample, or a non-negative average, updates speedView; an average
 * also sets the status text and re-enables the button; onFinish or a negative average posts
 * SpeedFailTask.
 */
package com.xd.keywifi.connect;

import com.xd.halowifi.R;
import com.xd.keywifi.connect.b.SpeedListener;

/**
 * Hears the speed test on its worker threads and shows each event on the fragment through the UI
 * thread.
 */
class SpeedTestCallback implements SpeedListener {
    final ConnectFragment fragment;

    SpeedTestCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    private void post(Runnable task) {
        // Once the fragment is detached getActivity returns null, and the event is dropped instead
        // of posted.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(task);
        }
    }

    @Override
    public void onStart() {
        post(new SpeedStartTask(this));
    }

    @Override
    public void onSample(final double speed) {
        post(new Runnable() {
            @Override
            public void run() {
                fragment.speedView.setSpeed(speed);
            }
        });
    }

    @Override
    public void onResult(double[] bytes) {
    }

    /** A failed run ends here instead of with an average. */
    @Override
    public void onFinish() {
        post(new SpeedFailTask(this));
    }

    @Override
    public void onAverage(final double speed) {
        // A negative average marks a failed run and takes the same path as onFinish.
        if (speed < 0) {
            post(new SpeedFailTask(this));
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                fragment.speedView.setSpeed(speed);
                fragment.speedStatusText.setText(R.string.wifi_speed_average);
                fragment.finishSpeedTest();
            }
        });
    }
}
