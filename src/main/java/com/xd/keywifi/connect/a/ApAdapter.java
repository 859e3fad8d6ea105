/*
 * Feeds a pinned-section list of access points. Each entry is either a pinned section header (type
 * 1) or an access point row (type 0), and each kind has its own layout, so a recycled row always
 * matches its type. setItems copies the list and refreshes the list view. getView fills the row
 * for each position, picks its icon and decides whether a divider follows it.
 */
package com.xd.keywifi.connect.a;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.connect.MobileDataUtils;
import com.xd.keywifi.connect.c.AccessPoint;
import com.xd.keywifi.view.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApAdapter extends BaseAdapter implements PinnedSectionListAdapter {
	/**
	 * Holds the copy made in setItems. It stays null until the first non-null list arrives, and
	 * getCount reports 0 while it is null.
	 */
	private List<AccessPoint> items;
	private Context context;

	public ApAdapter(Activity context) {
		this.context = context;
	}

	public AccessPoint getEntry(int position) {
		return this.items.get(position);
	}

	/**
	 * A null argument is ignored, so the current rows stay and no refresh happens. Because the
	 * list is copied, later additions or removals in the caller's list do not reach the adapter.
	 */
	public void setItems(final List<AccessPoint> items) {
		if (items != null) {
			this.items = new ArrayList<AccessPoint>(items);
			this.notifyDataSetChanged();
		}
	}

	// view type 1 is the section header
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return (this.items == null || this.items.isEmpty()) ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return this.getEntry(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getType returns, 0 and 1, so ListView keeps a separate recycle
		// pool for each kind of row.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccessPoint item = items.get(position);
		if (item.getType() == 1) {
			ApViewHolder holder;
			// ListView passes a convertView only from the pool of the same view type, so a
			// non-null one carries a holder set up for a header.
			if (convertView == null) {
				holder = new ApViewHolder(this);
				convertView = LayoutInflater.from(this.context).inflate(R.layout.ap_listview_pinnedview,
						null);
				holder.pinnedName = (TextView) convertView.findViewById(R.id.pinned_name);
				convertView.setTag(holder);
			} else {
				holder = (ApViewHolder) convertView.getTag();
			}
			holder.pinnedName.setText(item.getSectionTitle());
		} else if (item.getType() == 0) {
			ApViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_apinfo, null);
				holder = new ApViewHolder(this);
				holder.name = (TextView) convertView.findViewById(R.id.ap_name);
				holder.internalName = (TextView) convertView.findViewById(R.id.ap_iname);
				holder.icon = (ImageView) convertView.findViewById(R.id.ap_icon);
				holder.level = (TextView) convertView.findViewById(R.id.ap_level);
				holder.moreIcon = (ImageView) convertView.findViewById(R.id.ap_more);
				holder.detailMark = (ImageView) convertView.findViewById(R.id.ap_detail_mark);
				holder.divider = convertView.findViewById(R.id.ap_divider);
				convertView.setTag(holder);
			} else {
				holder = (ApViewHolder) convertView.getTag();
			}
			holder.name.setText(item.getName()); 
			holder.level.setText(item.getLevel() + "%");
			// Index 1 of getCompoundDrawables is the top drawable. Its level is set to the same
			// value the text shows as a percentage.
			holder.level.getCompoundDrawables()[1].setLevel(item.getLevel());
			// Icons are chosen in this order: an entry with a share key shows the share icon, any
			// other non-open security type shows the password icon, and the rest show the default
			// icon.
			if (!TextUtils.isEmpty(item.getShareKey())) {
				holder.icon.setImageResource(R.drawable.wifi_type_share);
			} else if (MobileDataUtils.getSecurityType(item.getCapabilities()) != 3) { // 3: open network
				holder.icon.setImageResource(R.drawable.wifi_type_password);
			} else {
				holder.icon.setImageResource(R.drawable.wifi_type_default);
			}
			// A divider is shown only when the next entry is another access point row. It is
			// hidden before a header and on the last row.
			if (position + 1 < this.getCount()) {
				if (this.getEntry(position + 1).getType() == 0) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
			} else {
				holder.divider.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
