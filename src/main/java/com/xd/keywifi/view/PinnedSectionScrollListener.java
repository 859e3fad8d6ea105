/*
 * Scroll listener for PinnedSectionListView. It first forwards every event to the list's delegate
 * listener, then decides which section header to pin at the top. On each scroll it either shows
 * the shadow for the current section or clears it.
 */
package com.xd.keywifi.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

    final PinnedSectionListView list;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.list = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (list.delegateOnScrollListener != null) {
            list.delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = list.getAdapter();
        // With no adapter or no visible rows there is nothing to pin, so the current shadow is
        // left as it is.
        if (adapter == null || visibleItemCount == 0) {
            return;
        }

        if (PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem))) {
            // the first visible item is a section itself
            if (list.getChildAt(0).getTop() == list.getPaddingTop()) {
                list.clearPinnedShadow();
            } else {
                list.showPinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            int headerPosition = list.findSectionPosition(firstVisibleItem);
            // A negative result means no section was found for the first visible row, so nothing
            // is pinned.
            if (headerPosition > -1) {
                list.showPinnedShadow(headerPosition, firstVisibleItem, visibleItemCount);
            } else {
                list.clearPinnedShadow();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (list.delegateOnScrollListener != null) {
            list.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
