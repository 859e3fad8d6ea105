/*
 * Applies the results that the background load tasks post back to AppListView, on the thread whose
 * looper this handler was created on. Each message code updates the adapter, the loadingText
 * message, the loading or loadingMore guard flag and whether the list may load more. The list
 * payload for MSG_LOAD_DATA, MSG_LOAD_MORE_DATA and MSG_BANNER_DATA travels in msg.obj. The
 * handler reads and writes AppListView's package fields directly, so the two classes share that
 * state. A common tail then stops the swipe spinner and sets the list's visibility from dataList.
 */
package com.xd.keywifi.find.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xd.halowifi.R;

import java.util.List;

class AppListHandler extends Handler {
    final AppListView appListView;

    AppListHandler(AppListView appListView) {
        this.appListView = appListView;
    }

    /**
     * msg.what picks the case; codes with no case, such as MSG_AD_FAILED, fall through to the
     * shared tail only.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        List list;
        switch (msg.what) {
            case AppListView.MSG_LOAD_DATA:
                list = (List) msg.obj;
                // A null or empty first page does not touch dataList or the adapter, so any items
                // shown before stay, and the tail keys visibility off those old items.
                if (list == null || list.size() < 1) {
                    appListView.loadingText.setVisibility(View.VISIBLE);
                    appListView.loadingText.setText(R.string.no_data);
                    appListView.loadingText.setBackgroundColor(appListView.context.getResources().getColor(R.color.transparent));
                    appListView.loading = false;
                } else {
                    appListView.loadingText.setVisibility(View.GONE);
                    // The new list replaces the old one, and dataList and the adapter now hold the
                    // same list reference.
                    appListView.dataList = list;
                    appListView.adapter.setItems(appListView.dataList);
                    appListView.loading = false;
                    // A fresh list (also after a pull) can load more again.
                    appListView.listView.setAutoLoadEnable(true);
                    appListView.listView.setPullLoadEnable(true);
                    // Banner ads are requested only after a non-empty page, which setADBanner also
                    // needs before it fills the banner.
                    if (appListView.showAdImage)
                        appListView.loadBannerAds();
                }
                break;
            // loadMore sends this after a delay once every item is shown; turning off both auto
            // and pull load-more keeps further requests away until the next MSG_LOAD_DATA turns
            // them back on.
            case AppListView.MSG_END_LOAD:
                appListView.listView.stopLoadMore();
                appListView.showToast(R.string.no_more_data);
                appListView.loadingMore = false;
                appListView.listView.setAutoLoadEnable(false);
                appListView.listView.setPullLoadEnable(false);
                break;
            case AppListView.MSG_LOAD_MORE_DATA:
                // An empty page leaves dataList as it is; otherwise, after addItems, it points at
                // the adapter's full list.
                list = (List) msg.obj;
                if (list.size() < 1) {
                    appListView.showToast(R.string.no_more_data);
                    appListView.listView.stopLoadMore();
                    appListView.loadingMore = false;
                    return;
                }
                // The count is taken before addItems so the selection moves to where the new rows
                // begin, e.g. 20 items plus a page of 10 selects position 20.
                int count = appListView.adapter.getCount();
                appListView.adapter.addItems(list);
                appListView.dataList = appListView.adapter.getItems();
                appListView.listView.stopLoadMore();
                appListView.loadingMore = false;
                appListView.listView.setSelection(count);
                break;
            // The no-data text appears only when the adapter is empty, so a failed refresh leaves
            // a list that is already shown in place.
            case AppListView.MSG_REFRESH_FAILED:
                appListView.loading = false;
                appListView.showToast(R.string.refresh_error);
                if (appListView.adapter != null && appListView.adapter.getCount() < 1) {
                    appListView.loadingText.setVisibility(View.VISIBLE);
                    appListView.loadingText.setText(R.string.no_data);
                    appListView.loadingText.setBackgroundColor(appListView.context.getResources().getColor(R.color.transparent));
                }
                break;
            // Load-more enablement is left as it was and loadingMore is cleared, so the next
            // onLoadMore can try again.
            case AppListView.MSG_LOAD_MORE_FAILED:
                appListView.listView.stopLoadMore();
                appListView.loadingMore = false;
                appListView.showToast(R.string.loadmore_error);
                break;
            case AppListView.MSG_NO_MORE:
                appListView.listView.stopLoadMore();
                appListView.showToast(R.string.no_more_data);
                appListView.loadingMore = false;
                break;
            case AppListView.MSG_BANNER_DATA:
                appListView.setADBanner((List) msg.obj);
                break;
            default:
                break;
        }
        // Runs after every message except an empty MSG_LOAD_MORE_DATA, which returns early. It
        // stops the swipe spinner and shows the list only when dataList has items.
        if (appListView.refreshLayout.isRefreshing())
            appListView.refreshLayout.setRefreshing(false);
        appListView.listView.setVisibility((appListView.dataList == null || appListView.dataList.size() <= 0) ? View.INVISIBLE : View.VISIBLE);
    }

}
