/*
 * Runnable that FindFragment.startLoadingTask hands to AppUtils.mExecutor. It fetches the category
 * list into the fragment's categories field and builds the static pageTitles from each entry's
 * subtitle. It then reports the result by sending a message to the fragment's handler.
 */
package com.xd.keywifi.find;

import com.xd.keywifi.find.appinfo.AppInfoManager;

class DataLoadTask implements Runnable {
    final FindFragment fragment;

    DataLoadTask(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loading = true;

        try{
            fragment.categories = AppInfoManager.getInstance().fetchViewList();
            fragment.loading = false;

            // With a null or empty list, no message is sent.
            if (fragment.categories != null && fragment.categories.size() > 0)
            {
                FindFragment.pageTitles = new String[fragment.categories.size()];
                for (int i = 0, max = fragment.categories.size(); i < max; i++)
                {
                    FindFragment.pageTitles[i] = fragment.categories.get(i).getSubtitle();
                }
                fragment.handler.sendEmptyMessage(FindFragment.msgDataLoaded);
            }
        } catch (Exception ex) {
            // Any exception, including one thrown by fetchViewList, posts msgLoadFailed;
            // FindHandler then clears loading.
            fragment.handler.sendEmptyMessage(FindFragment.msgLoadFailed);
        }

    }
}
