/*
 * A text view that only formats a speed value into its text.
 */
package com.xd.keywifi.connect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a speed given in bytes per millisecond as KB/s; a negative speed (a failed test) as "--".
 */
public class SpeedView extends TextView {

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(double speed) {
        // 2.048 bytes/ms times 1000 is 2048 bytes/s, and divided by 1024 that is "2.0 KB/s";
        // Locale.US keeps the decimal separator a dot.
        setText(speed < 0 ? "--" : String.format(Locale.US, "%.1f KB/s", speed * 1000 / 1024));
    }
}
