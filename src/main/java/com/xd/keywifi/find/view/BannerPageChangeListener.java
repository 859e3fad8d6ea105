/*
 * Keeps the banner's dot indicator on the selected page by passing each selected position to
 * appListView's dotView. Scroll offsets and scroll-state changes are ignored.
 */
package com.xd.keywifi.find.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's dots to the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppListView appListView;

    BannerPageChangeListener(AppListView appListView) {
        this.appListView = appListView;
    }

    @Override
    public void onPageSelected(int position) {
        appListView.dotView.setIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
