/*
 * Caches the child views of one list row so a recycled row can be refilled without calling
 * findViewById again. Header rows use only pinnedName.
 */
package com.xd.keywifi.connect.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ApViewHolder {
    TextView internalName;
    ImageView icon;
    TextView level;
    TextView name;
    ImageView moreIcon;
    ImageView detailMark;
    View divider;
    TextView pinnedName;
    final ApAdapter adapter;

    ApViewHolder(ApAdapter adapter) {
        this.adapter = adapter;
    }
}
