/*
 * PagerAdapter that reuses destroyed page views. destroyItem files each removed view in a
 * ViewRecycler by position and view type, and instantiateItem offers a scrap view to
 * instantiateView, which subclasses implement. Pages whose type is ITEM_VIEW_TYPE_IGNORE are never
 * recycled and always receive null.
 */
package com.xd.keywifi.find.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ViewRecycler recycler;

	public RecyclingPagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclingPagerAdapter(ViewRecycler recycler) {
		this.recycler = recycler;
		// getPageCount serves as the view type count and is called from the constructor, so
		// overrides must not rely on subclass fields.
		recycler.setViewTypeCount(getPageCount());
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int viewType = getViewType(position);
		if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			recycler.addScrapView(view, position, viewType);
		}
	}

	public int getPageCount() {
		return 1;
	}

	public int getViewType(int index) {
		return 0;
	}

	public abstract View instantiateView(int index, View object, ViewGroup parent);

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int viewType = getViewType(position);
		View view = instantiateView(position, viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE ? recycler.getScrapView(position, viewType)
				: null, container);
		container.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		recycler.reclaimViews();
		super.notifyDataSetChanged();
	}

}
