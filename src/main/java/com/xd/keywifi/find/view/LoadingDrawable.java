/*
 * Draws a 270-degree arc that turns while running. start schedules run about every 16 ms. Each run
 * moves the start angle 12 degrees, invalidates the drawable and schedules itself again, until
 * stop clears the flag and unschedules it. Scheduling goes through the drawable's callback, so
 * frames arrive only while it is attached to a view.
 */
package com.xd.keywifi.find.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning arc in one colour, drawn while started.
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;
    private float angle;

    public LoadingDrawable(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the bounds. A 4 px stroke in
        // 100 px bounds draws on a circle 96 px across.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getBounds());
        bounds.inset(inset, inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }

    @Override
    public void start() {
        // The running check keeps a second start from queueing a second chain of callbacks.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // The modulo keeps the angle between 0 and 359. At 12 degrees a step, 30 steps make one
        // turn, about half a second.
        angle = (angle + 12) % 360;
        invalidateSelf();
        // The flag is checked after each frame, so a stop made during run leaves no callback
        // queued.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
