/*
 * Rebuilds the list's pinned section shadow whenever the adapter reports changed or invalidated
 * data, so the pinned header follows the new contents.
 */
package com.xd.keywifi.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {

    final PinnedSectionListView list;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.list = listView;
    }

    @Override
    public void onChanged() {
        list.recreatePinnedShadow();
    }

    @Override
    public void onInvalidated() {
        list.recreatePinnedShadow();
    }
}
