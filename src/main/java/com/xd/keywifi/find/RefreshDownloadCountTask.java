package com.xd.keywifi.find;

import com.xd.keywifi.find.view.AppListView;

import java.util.List;

final class RefreshDownloadCountTask implements Runnable {
    final FindFragment outer;
    final boolean refresh;

    RefreshDownloadCountTask(FindFragment outer, boolean refresh) {
        this.outer = outer;
        this.refresh = refresh;
    }

    /**
     * Only when the unfinished-download count changed, this refreshes the category views that
     * already have items. The action bar count is always updated.
     */
    @Override
    public void run() {
        if (refresh && outer.categoryViews.size() > 0){
            for (AppListView category : (List<AppListView>)outer.categoryViews) {
                if (category.getCount() > 0)
                    category.refreshAdapterItems();
            }
        }
        this.outer.actionBar.setDownloadCount(this.outer.downloadCount);
    }
}
