/*
 * Applies a download-count refresh on the handler thread. When the count changed, it refreshes
 * each non-empty category list; it always shows the current downloadCount in the action bar.
 */
package com.xd.keywifi.find;

import com.xd.keywifi.find.view.AppListView;


final class RefreshDownloadCountTask implements Runnable {
    final FindFragment fragment;
    final boolean refresh;

    RefreshDownloadCountTask(FindFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (refresh && fragment.categoryViews.size() > 0){
            for (AppListView category : fragment.categoryViews) {
                if (category.getCount() > 0)
                    category.refreshAdapterItems();
            }
        }
        this.fragment.actionBar.setDownloadCount(this.fragment.downloadCount);
    }
}
