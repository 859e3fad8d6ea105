package com.xd.keywifi.find;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.model.RankedItem;

class DataLoadTask implements Runnable {
    final FindFragment outer;

    DataLoadTask(FindFragment outer) {
        this.outer = outer;
    }

    /**
     * Runs on the executor thread. pageTitles is filled before msgDataLoaded is sent. A null or
     * empty list sends no message, and any exception sends msgLoadFailed.
     */
    @Override
    public void run() {
        outer.loading = true;

        try{
            outer.categories = AppInfoManager.getInstance().fetchViewList();
            outer.loading = false;

            if (outer.categories != null && outer.categories.size() > 0)
            {
                FindFragment.pageTitles = new String[outer.categories.size()];
                for (int i = 0, max = outer.categories.size(); i < max; i++)
                {
                    FindFragment.pageTitles[i] = ((RankedItem)outer.categories.get(i)).getSubtitle();
                }
                outer.handler.sendEmptyMessage(163841);
            }
        } catch (Exception ex) {
            outer.handler.sendEmptyMessage(163843);
        }

    }
}
