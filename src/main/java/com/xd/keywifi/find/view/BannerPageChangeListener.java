package com.xd.keywifi.find.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's dots to the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppListView outer;

    BannerPageChangeListener(AppListView outer) {
        this.outer = outer;
    }

    @Override
    public void onPageSelected(int position) {
        outer.dotView.setIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
