/*
 * Draws a horizontal row of count dot bitmaps, the filled one at currentIndex and empty ones
 * elsewhere. onMeasure sizes the width from the dot count through measureSize unless the parent
 * fixes it, while the height is taken from the spec as is. setSize and setIndex change the state
 * and trigger layout or redraw.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xd.halowifi.R;

public class IndexDotView extends View {
    private int currentIndex;
    private int count;
    private Bitmap filledDot, emptyDot;
    private Paint paint;
    private int spacing = 10;
    private int cursorX = 0;

    public IndexDotView(Context context) {
        super(context);
        initDots(context);
    }

    public IndexDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDots(context);
    }

    public IndexDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDots(context);
    }

    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result =
                    specSize;
        } else {
            //Calculate the width according the views count
            result = count * filledDot.getWidth() + (count - 1) * spacing;
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private void initDots(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        filledDot = BitmapFactory.decodeResource(this.getResources(), R.drawable.dot_full);
        emptyDot = BitmapFactory.decodeResource(this.getResources(), R.drawable.dot_empty);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.cursorX = 0;
        for (int i = 0; i < count; i++) {
            Bitmap dot = i == currentIndex ? filledDot : emptyDot;
            canvas.drawBitmap(dot, this.cursorX, 0, paint);
            // Every step advances by the filled dot's width, even after an empty dot, and the last
            // dot adds no spacing.
            this.cursorX += filledDot.getWidth() + (i == count - 1 ? 0 : spacing);
        }

        this.setMeasuredDimension(this.cursorX, this.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = measureSize(widthMeasureSpec);
        // Height takes the spec size whatever the mode.
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    public void setIndex(int i) {
        // Wraps the index into range, e.g. 6 with four dots gives 2; a count of zero throws
        // ArithmeticException, and a negative index leaves no dot filled.
        this.currentIndex = i % count;
        invalidate();
    }

    public void setSize(int size) {
        this.count = size;
        // Resets the highlight to the first dot; the width follows the new count.
        this.currentIndex = 0;
        // requestLayout is needed because measureSize depends on count.
        requestLayout();
        invalidate();
    }
}
