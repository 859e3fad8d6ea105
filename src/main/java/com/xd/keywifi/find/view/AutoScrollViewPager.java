package com.xd.keywifi.find.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that moves pages on a timer through AutoScrollHandler, using message what 0. It also
 * swaps in its own scroller so the slide duration can be scaled.
 */
public class AutoScrollViewPager extends ViewPager {
    /** direction of currentItem moving in ViewPager when auto scrolling, 0 moves backwards */
    private int direction = 1;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Handler handler;

    /** how long the auto scrolling will last until currentItem moves next */
    long interval = 3000;

    /**
     * 是否是一个大循环滚动，即位置不固定，有点像循坏的数组
     */
    private boolean cycle = true;

    /**
     * whether auto scrolling will automatically stop when touched;
     */
    private boolean stopOnTouch = false;

    /**
     * behaviour at the first and last item: 1 jumps to the opposite end,
     * 2 lets the parent take the touch, other values do nothing special
     */
    private int slideBorderMode = 0;

    private boolean borderAnimation = true;

    /**
     * factor to manipulate actual interval time of auto scrolling
     */
    double autoScrollDurationFactor = 1;

    double swipeScrollDurationFactor = 1;

    /**
     * flag for record the yes/no status of auto scrolling
     */
    private boolean scrolling = false;

    /**
     * whether the paging loop slider in auto scrolling was interrupt by touch
     * operation
     */
    private boolean resumeOnRelease = false;

    private float lastX = 0;

    private float downX = 0;

    /**
     * call this method to start auto scroll
     */
    public void startAutoScroll() {
        scrolling = true;
        // Example: interval 3000, scroller duration 250, auto factor 2 and swipe factor 1 give
        // 3000 + 125 = 3125 ms. This needs scroller, which stays null if initScroller failed
        // early.
        long delayTime =
                (long) (interval + scroller.getDuration()
                        / autoScrollDurationFactor * swipeScrollDurationFactor);
        scheduleScroll(delayTime);
    }

    /**
     * call this method to stop auto scroll
     */
    public void stopAutoScroll() {
        scrolling = false;
        // Removes only pending what-0 messages; a slide already running finishes.
        handler.removeMessages(0);
    }

    /**
     * scroll the {@code AutoScrollViewPager} to the next item
     */
    public void scrollToNextItem() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        if (adapter != null) {
            int count = adapter.getCount();
            // With zero or one page there is nothing to move to.
            if (count <= 1) {
                return;
            }
            // Direction 0 steps back; any other value steps forward.
            currentItem = (direction == 0) ? currentItem - 1 : currentItem + 1;
            // Past either end the pager wraps only when cycle is on, and otherwise stays put.
            // Wraps use borderAnimation, while ordinary steps always animate.
            if (currentItem < 0) {
                if (cycle) {
                    setCurrentItem(count - 1, borderAnimation);
                }
            } else if (currentItem == count) {
                if (cycle) {
                    setCurrentItem(0, borderAnimation);
                }
            } else {
                setCurrentItem(currentItem, true);
            }
        }
    }

    /**
     * if user touch the screen, pause scroll on DOWN, and restart scroll on
     * UP
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // DOWN pauses a running auto scroll and UP restarts it. With stopOnTouch off, touches
        // never affect the timer.
        if (this.stopOnTouch == true) {
            if (action == MotionEvent.ACTION_DOWN && scrolling) {
                resumeOnRelease = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    && resumeOnRelease == true) {
                resumeOnRelease = false;
                startAutoScroll();
            }
        }
        // Modes 1 and 2 compare the DOWN x with the current x to tell the drag direction at the
        // first and last page.
        if (this.slideBorderMode == 2 || this.slideBorderMode == 1) {
            {
                this.lastX = ev.getX();
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    this.downX = this.lastX;
                }
                int currentItem = getCurrentItem();
                PagerAdapter pagerAdapter = getAdapter();
                int pageCount = pagerAdapter == null ? 0 : pagerAdapter
                        .getCount();
                // The pager keeps the touch unless it is on the first page dragging right or on
                // the last page dragging left. On the DOWN event both x values match, so the
                // pager keeps it.
                if (((currentItem != 0) || (this.downX >= this.lastX))
                        && ((currentItem != (pageCount - 1))
                        || (this.downX <= this.lastX))) {
                    this.setParentDisallowIntercept(true);
                } else {
                    if (this.slideBorderMode == 2) {
                        this.setParentDisallowIntercept(false);
                    } else {
                        // Maps the first page to the last and back: with 5 pages, 0 becomes 4 and
                        // 4 becomes 0. A single page is left alone.
                        if (pageCount > 1) {
                            this.setCurrentItem(pageCount - currentItem - 1,
                                    this.borderAnimation);
                        }
                        this.setParentDisallowIntercept(true);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Other modes always keep the touch from the parent.
        this.setParentDisallowIntercept(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * get the {@code AutoScrollViewPager}'s slide border mode
     */
    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * set the {@code AutoScrollViewPager}'s slide border mode
     *
     * @see #getSlideBorderMode()
     */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * get the auto scroll direction, 0 or 1
     */
    public int getDirection() {
        // Any nonzero direction reads back as 1.
        return (direction == 0) ? 0 : 1;
    }

    /**
     * get duration in millis from one slide to next
     */
    public long getInterval() {
        return interval;
    }

    /**
     * Clearing first keeps at most one scroll pending, so repeated starts do not stack.
     */
    private void scheduleScroll(long delayTimeInMills) {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    /**
     * True stops the parent, and parentView if set, from intercepting. Each call also writes 150
     * into parentView's mTouchSlop through reflection, whatever the argument. If parentView is not
     * a SwipeRefreshLayout, set throws IllegalArgumentException, which is only logged.
     */
    private void setParentDisallowIntercept(boolean intercept) {
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(intercept);
            // raise the touch slop of the parent refresh layout
            Field f = null;
            try {
                f = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
                f.setAccessible(true);
                f.set(parentView, 150);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        getParent().requestDisallowInterceptTouchEvent(intercept);
    }

    private void init() {
        handler = new AutoScrollHandler(this);
        initScroller();
    }

    /**
     * Null until initScroller builds it; startAutoScroll reads it.
     */
    PagerScroller scroller = null;

    /**
     * override the Scroller instance, to manipulate the duration of item
     * scrolling
     */
    private void initScroller() {
        // Swaps ViewPager's private mScroller for a PagerScroller built with ViewPager's static
        // sInterpolator, which is why get takes null. Any failure is only logged. If it happens
        // before the PagerScroller is built, scroller stays null and the default scroller remains.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField =
                    ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller =
                    new PagerScroller(getContext(),
                            (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the factor by which the scroller's duration is divided when
     * computing the auto scroll delay
     */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        autoScrollDurationFactor = scrollFactor;
    }

    /**
     * set whether jumping between the first and last item is animated,
     * default is true
     */
    public void setBorderAnimation(boolean animation) {
        borderAnimation = animation;
    }

    /**
     * set whether automatic cycle when auto scroll reaching the last or first
     * item, default is true
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** set the scroll direction, 0 to the previous item, otherwise to the next */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** set how long the duration from one slide to next */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** set whether the auto scrolling should stop on touch */
    public void setStopScrollWhenTouch(boolean stopOnTouch) {
        this.stopOnTouch = stopOnTouch;
    }

    private ViewGroup parentView;

    /**
     * Read only by setParentDisallowIntercept and may stay null.
     */
    public void setParent(ViewGroup view) {
        parentView = view;
    }


    /**
     * Multiplies the scroller-duration term of the delay in startAutoScroll. It takes effect at
     * the next start.
     */
    public void setSwipeScrollDurationFactor(double swipeScrollDurationFactor) {
        this.swipeScrollDurationFactor = swipeScrollDurationFactor;
    }

}
