package com.xd.keywifi.find.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Interface definition for a callback to be invoked when the list or grid has
 * been scrolled.
 */
public interface OnListScrollListener extends AbsListView.OnScrollListener {
    /**
     * Callback method to be invoked when the list or grid has been scrolled.
     *
     * @param view
     *            The scrolled view
     */
    public void onViewScroll(View view);
}
