package com.xd.keywifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the current page of a ViewPager. It follows the pager's scrolling, fades out while
 * the pager is idle and shows again on the next scroll.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    static final int FADE_FRAME = 30;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int fadeStep;
    boolean shouldShow;
    final Runnable fadeRunnable = new FadeRunnable(this);
    private final Runnable showRunnable = new ShowRunnable(this);
    private int fadeDelay = 300;
    private ViewPager viewPager;
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFB8C00);
        setFadeLength(400);
    }

    public void setFadeLength(int fadeLength) {
        fadeStep = 0xFF / (fadeLength / FADE_FRAME);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        shouldShow = true;
        post(showRunnable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        removeCallbacks(fadeRunnable);
        paint.setAlpha(0xFF);
        if (positionOffset == 0) {
            postDelayed(showRunnable, fadeDelay);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentPage;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPage = saved.position;
        requestLayout();
    }
}
