/*
 * Text span that draws its characters shifted by a settable offset while keeping their measured
 * width, so the shift does not reflow neighbouring text.
 */
package com.xd.keywifi.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class OffsetSpan extends ReplacementSpan {

    private float offsetX = 0f;
    private float offsetY = 0f;

    /** Set by DotsTextView's animator, which jumps the dot up and down. */
    public void setTranslationY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Only the drawing position moves; y is the baseline, so a negative offsetY raises the
        // characters.
        canvas.drawText(text, start, end, x + offsetX, y + offsetY, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width comes from measuring the covered characters, and fm is left untouched.
        return (int) paint.measureText(text, start, end);
    }
}
