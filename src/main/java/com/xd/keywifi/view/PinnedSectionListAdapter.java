/*
 * Adapter that also reports which view types are pinned section headers.
 */
package com.xd.keywifi.view;

import android.widget.ListAdapter;

public interface PinnedSectionListAdapter extends ListAdapter {
    public boolean isItemViewTypePinned(int viewType);
}
