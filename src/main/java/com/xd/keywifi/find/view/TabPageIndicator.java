/*
 * Shows a scrollable row of TabItemView children built from the ViewPager's adapter, each taking
 * an equal share of the width. setViewPager makes the indicator the pager's page-change listener,
 * so page changes run through onPageSelected, which updates the tabs and forwards the event
 * outward. setCurrentItem is the one place that moves the pager, marks the selected tab and
 * scrolls the strip. setViewPager must come before notifyDataSetChanged or setCurrentItem, since
 * both read viewPager.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per page of its ViewPager, titled with the adapter's page titles. A tap
 * selects the page; the pager's events select the tab and are handed on to the listener set with
 * setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /** Hears a tap on the tab that is already selected. */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Stored in sp. setTabTitleTextSize changes only this value, and tabs that already exist are
     * not touched here.
     */
    int tabTextSize = 16;
    int minTabWidth;
    ViewPager viewPager;
    OnTabReselectedListener tabReselectedListener;
    private final LinearLayout tabLayout;
    /**
     * One click listener instance is shared by all tabs.
     */
    private final TabClickListener tabClickListener = new TabClickListener(this);
    private ViewPager.OnPageChangeListener listener;
    /**
     * Kept across rebuilds, so notifyDataSetChanged can restore the selection.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the tab row to the scroll view's width when the tabs are
        // narrower.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 11 dp gives
        // 16.5 + 0.5 = 17.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabTitleTextSize(int sp) {
        tabTextSize = sp;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Passing the same pager again rebuilds nothing.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // Clearing the old pager's listener stops its events from reaching this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        // This replaces any page-change listener already on the new pager. Callers keep hearing
        // events through setOnPageChangeListener on the indicator.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets an empty tab row.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TabItemView tab = new TabItemView(this, getContext());
            tab.index = i;
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            tab.setTitle(title == null ? "" : title);
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (count > 0) {
            // Clamping keeps the selection valid after the adapter shrinks, so a saved index of 5
            // with 3 pages selects page 2.
            setCurrentItem(Math.min(selectedIndex, count - 1));
        }
        requestLayout();
    }

    /**
     * The index must name an existing tab. Otherwise getChildAt returns null and the setTitle call
     * throws.
     */
    public void setTabTitle(int index, CharSequence title) {
        ((TabItemView) tabLayout.getChildAt(index)).setTitle(title);
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // The pager is told first, then each tab's selected state is set to whether its index
        // equals item.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
        // This guards an index beyond the tabs, such as one set before any tabs exist.
        if (item < tabLayout.getChildCount()) {
            smoothScrollTo(tabLayout.getChildAt(item).getLeft(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator updates its own state first, and then the outside listener hears the
        // event.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
