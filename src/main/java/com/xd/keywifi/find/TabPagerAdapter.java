/*
 * Pager adapter whose page objects are the fragment's AppListView instances themselves, so
 * isViewFromObject is a plain identity check. The count follows categoryViews. Instantiating a
 * page adds the view to the container and records it in pageObjects for getPageView; destroying a
 * page removes it from the container.
 */
package com.xd.keywifi.find;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class TabPagerAdapter extends PagerAdapter {
    final FindFragment fragment;

    TabPagerAdapter(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.fragment.categoryViews.get(position));
    }

    @Override
    public int getCount() {
        return this.fragment.categoryViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within pageTitles; for example, position 5 with 4 titles
        // gives title 1.
        return FindFragment.pageTitles[position % FindFragment.pageTitles.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(fragment.categoryViews.get(position));
        fragment.pageObjects.put(position, fragment.categoryViews.get(position));
        return fragment.categoryViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
