/*
 * Pager adapter over page views the activity has already built. Pages are added to the container
 * when instantiated, removed when destroyed, and counted from the same pageViews list.
 */
package com.xd.keywifi.find.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class DownloadPagerAdapter extends PagerAdapter {

    final DownloadListActivity activity;

    DownloadPagerAdapter(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo, so with two titles position 3 gets title index 1.
        return DownloadListActivity.tabTitles[position % DownloadListActivity.tabTitles.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.pageViews.get(position));
        // The page view itself is returned as the page key, which is why isViewFromObject compares
        // by identity.
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
