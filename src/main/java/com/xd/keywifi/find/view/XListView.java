/*
 * A ListView that drives a RefreshHeader and a LoadMoreFooter from raw touch movement. Moving down
 * at the top grows the header by half the distance, and moving up at the end raises the footer's
 * bottom margin by half. On release, a header past PULL_DISTANCE starts a refresh and a footer
 * past it starts a load. The refreshing and loadingMore flags stop either request from firing
 * again until stopRefresh or stopLoadMore clears them. The list stays its own scroll listener and
 * forwards scroll events to the listener a caller sets.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling the header down far
 * enough and releasing calls onPullRefresh; tapping the footer, pulling it up, or (with auto load)
 * scrolling to the last row calls onLoadMore. stopLoadMore ends a load.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Pixels of header height or footer margin past which a release triggers. States set here are
     * 0 below it or after a stop, 1 past it, and 2 while refreshing or loading.
     */
    private static final int PULL_DISTANCE = 50;
    private final RefreshHeader header;
    private final LoadMoreFooter footer;
    private AbsListView.OnScrollListener scrollListener;
    private XListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean autoLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;
    /**
     * -1 between gestures. ACTION_DOWN sets it to the finger's raw Y.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list registers itself through super, because the override below only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        header = new RefreshHeader(context);
        addHeaderView(header);
        footer = new LoadMoreFooter(context);
        footer.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, on the first setAdapter, and before the adapter is set.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The caller's listener is only stored here. onScrollStateChanged and onScroll feed it,
        // while the list stays the real scroll listener.
        scrollListener = listener;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Disabling refresh also collapses a header that was showing.
            header.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            footer.showFooter();
            footer.setState(0);
        } else {
            footer.hideFooter();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    /** Shows the footer loading and asks the listener for more. */
    public void startLoadMore() {
        // Calls are ignored while a load is in flight or loading is disabled, so onLoadMore runs
        // once per load until stopLoadMore.
        if (loadingMore || !pullLoadEnabled) {
            return;
        }
        loadingMore = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setState(0);
    }

    public void stopRefresh() {
        refreshing = false;
        // The header closes at once rather than animating.
        header.setState(0);
        header.setVisibleHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down. Raw screen Y is used, so resizing
                // the header does not shift the reference point.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling down at the top, or moving while the header already shows, resizes the
                // header, and moving back up shrinks it. Growth is half the movement, so more than
                // 100 px of pull from zero is needed to pass 50.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                    && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.setVisibleHeight((int) (header.getVisibleHeight() + deltaY / 2));
                    header.setState(header.getVisibleHeight() > PULL_DISTANCE ? 1 : 0);
                } else if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    footer.setBottomMargin((int) (footer.getBottomMargin() - deltaY / 2));
                    footer.setState(footer.getBottomMargin() > PULL_DISTANCE ? 1 : 0);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture and reset lastY.
                lastY = -1;
                // Releasing past the distance starts exactly one refresh, and the header stays
                // open until stopRefresh.
                if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > PULL_DISTANCE) {
                    refreshing = true;
                    header.setState(2);
                    if (listener != null) {
                        listener.onPullRefresh();
                    }
                } else if (!refreshing) {
                    // A short pull snaps the header shut. A header that is already refreshing is
                    // left as it is.
                    header.setVisibleHeight(0);
                }
                // startLoadMore applies its own loading and enabled checks.
                if (footer.getBottomMargin() > PULL_DISTANCE) {
                    startLoadMore();
                }
                // The footer margin always returns to 0 on release, whether or not a load started.
                footer.setBottomMargin(0);
                break;
        }
        // The event still reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Rows beyond the header and footer must be there before reaching the end loads more.
        if (autoLoadEnabled && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
            && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Reaching the end with auto load on calls this on every scroll callback, but the
            // loadingMore check lets only the first call through.
            startLoadMore();
        }
    }
}
