package com.xd.keywifi.find.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xd.halowifi.R;

import java.util.List;

/**
 * Applies load results on the thread that created it. Message codes match LoadListTask,
 * LoadMoreTask, LoadAdTask and the end-of-list message from AppListView.loadMore.
 */
class AppListHandler extends Handler {
    final AppListView outer;

    AppListHandler(AppListView appListView) {
        this.outer = appListView;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        List list;
        switch (msg.what) {
            case 1: // list loaded
                list = (List) msg.obj;
                // On a null or empty result, the placeholder shows "no data" on a transparent
                // background, replacing any no-network image.
                if (list == null || list.size() < 1) {
                    outer.loadingText.setVisibility(View.VISIBLE);
                    outer.loadingText.setText(R.string.no_data);
                    outer.loadingText.setBackgroundColor(outer.context.getResources().getColor(R.color.transparent));
                    outer.loading = false;
                } else {
                    outer.loadingText.setVisibility(View.GONE);
                    outer.dataList = list;
                    outer.adapter.setItems(outer.dataList);
                    outer.loading = false;
                    // A fresh list (also after a pull) can load more again.
                    outer.listView.setAutoLoadEnable(true);
                    outer.listView.setPullLoadEnable(true);
                    if (outer.showAdImage)
                        outer.loadBannerAds();
                }
                break;
            case 8: // all items already loaded
                outer.listView.stopLoadMore();
                outer.showToast(R.string.no_more_data);
                outer.loadingMore = false;
                // Disables both load-more modes so no further requests follow.
                outer.listView.setAutoLoadEnable(false);
                outer.listView.setPullLoadEnable(false);
                break;
            case 2: // more items loaded
                // An empty page leaves dataList as it is; otherwise, after addItems, it points at
                // the adapter's full list.
                list = (List) msg.obj;
                if (list.size() < 1) {
                    outer.showToast(R.string.no_more_data);
                    outer.listView.stopLoadMore();
                    outer.loadingMore = false;
                    return;
                }
                // Taken before addItems, so setSelection moves to position count, the old item
                // count.
                int count = outer.adapter.getCount();
                outer.adapter.addItems(list);
                outer.dataList = outer.adapter.getItems();
                outer.listView.stopLoadMore();
                outer.loadingMore = false;
                outer.listView.setSelection(count);
                break;
            case 3: // refresh failed
                outer.loading = false;
                outer.showToast(R.string.refresh_error);
                // The "no data" placeholder appears only when nothing is shown yet; an existing
                // list stays.
                if (outer.adapter != null && outer.adapter.getCount() < 1) {
                    outer.loadingText.setVisibility(View.VISIBLE);
                    outer.loadingText.setText(R.string.no_data);
                    outer.loadingText.setBackgroundColor(outer.context.getResources().getColor(R.color.transparent));
                }
                break;
            case 4: // load more failed
                outer.listView.stopLoadMore();
                outer.loadingMore = false;
                outer.showToast(R.string.loadmore_error);
                break;
            case 5: // no more data
                outer.listView.stopLoadMore();
                outer.showToast(R.string.no_more_data);
                outer.loadingMore = false;
                break;
            case 6: // banner ads loaded
                outer.setADBanner((List) msg.obj);
                break;
            default:
                break;
        }
        // Runs after every message except an empty case 2, which returns early. It stops the swipe
        // spinner and shows the list only when dataList has items.
        if (outer.refreshLayout.isRefreshing())
            outer.refreshLayout.setRefreshing(false);
        outer.listView.setVisibility((outer.dataList == null || outer.dataList.size() <= 0) ? View.INVISIBLE : View.VISIBLE);
    }

}
