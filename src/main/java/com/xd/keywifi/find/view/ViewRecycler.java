/*
 * Keeps detached views as scrap, one SparseArray per view type, keyed by the position each view
 * last showed, so a pager can reuse them. addScrapView files a view, and getScrapView takes one
 * back, preferring the same position. reclaimViews moves views from activeViews into scrap, then
 * trims each type to at most activeViews.length entries. setViewTypeCount must run first, since it
 * creates the arrays.
 */
package com.xd.keywifi.find.view;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

	/**
	 * scrapViews aliases slot 0 of scrapViewsByType and is used directly when there is a single
	 * type.
	 */
	private SparseArray[] scrapViewsByType;
	private SparseArray scrapViews;
	private int viewTypeCount;
	
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	/**
	 * 
	 * @param scrapViews 想要话出来的view
	 * @param position 目标位置
	 * @return 找不到对应位置的view,则 随意取一个view
	 */
	static View retrieveFromScrap(SparseArray scrapViews, int position) {
		// An exact position match is removed and returned; otherwise the entry with the highest
		// position is taken, since SparseArray keeps keys in ascending order. Example: with keys 2
		// and 5, position 5 returns the view from 5, and position 3 returns it too.
		int size = scrapViews.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				int fromPosition = scrapViews.keyAt(i);
				View view = (View) scrapViews.get(fromPosition);
				if (fromPosition == position) {
					scrapViews.remove(fromPosition);
					return view;
				}
			}
			int index = size - 1;
			View r = (View) scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return r;
		}
		return null;
	}

	private void trimScrap() {
		// Drops the highest-position entries of each type until it holds at most
		// activeViews.length views. Example: 4 scrap views and 1 active view means 3 are removed.
		int activeHeaderCount = activeViews.length;

		int typeCount = viewTypeCount;

		SparseArray[] scrapViewsByType = this.scrapViewsByType;
		for (int i = 0; i < typeCount; i++) {
			SparseArray scrap = scrapViewsByType[i];
			int scrapCount = scrap.size();
			int excess = scrapCount - activeHeaderCount;

			int extra = scrapCount - 1;
			for (int j = 0; j < excess; j++) {
				scrap.remove(scrap.keyAt(extra));
				extra--;
			}
		}
	}

	/**
	 * Returns a scrap view for the given position, or null if none is available.
	 * 
	 * @param position
	 *            The position to display
	 * @param indexInViewTypesCount
	 *            The view type of the position
	 * 
	 * @return A scrap view, or null
	 */
	View getScrapView(int position, int indexInViewTypesCount) {
		if (viewTypeCount == 1) {
			return retrieveFromScrap(scrapViews, position);
		} else {

			// An out-of-range type yields null here, whereas addScrapView needs the index to lie
			// in range.
			if (indexInViewTypesCount >= 0 && indexInViewTypesCount < scrapViewsByType.length) {
				return retrieveFromScrap(scrapViewsByType[indexInViewTypesCount], position);
			}
		}
		return null;
	}

	void reclaimViews() {
		View[] activeViews = this.activeViews;
		int[] activeViewTypes = this.activeViewTypes;
		boolean multiple = viewTypeCount > 1;
		int[] types = activeViewTypes;
		SparseArray scrapViews = this.scrapViews;
		for (int i = activeViews.length - 1; i >= 0; i--) {
			View victim = activeViews[i];
			if (victim != null) {
				int whichScrap = types[i];
				activeViews[i] = null;
				types[i] = -1;
				// Negative types are not recycled, but the active slot is cleared either way.
				if (shouldRecycleViewType(whichScrap)) {
					if (multiple) {
						scrapViews = scrapViewsByType[whichScrap];
					}
					scrapViews.put(i, victim);
					// The accessibility delegate is reset before reuse; setAccessibilityDelegate
					// requires API 14.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						victim.setAccessibilityDelegate(null);
					}

				}
			}
		}
		trimScrap();
	}

	/**
	 * 
	 * @param viewTypeCount 真正有多少种不同的Item实例
	 */
	public void setViewTypeCount(int viewTypeCount) {
		// Rebuilding the arrays discards all existing scrap.
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		}
		SparseArray[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		this.scrapViews = scrapViews[0];
		this.scrapViewsByType = scrapViews;
	}

	/**
	 * Put a view into the scrap views.
	 * 
	 * @param scrap
	 *            The view to add
	 * @param indexInViewTypesCount index in [0, viewTypes count)
	 */
	@SuppressWarnings("unchecked")
	void addScrapView(View scrap, int position, int indexInViewTypesCount) {
		if (viewTypeCount == 1) {
			this.scrapViews.put(position, scrap);
		} else {
			((SparseArray<View>[]) this.scrapViewsByType)[indexInViewTypesCount].put(position, scrap);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}

	protected boolean shouldRecycleViewType(int viewType) {
		return viewType >= 0;
	}

}
