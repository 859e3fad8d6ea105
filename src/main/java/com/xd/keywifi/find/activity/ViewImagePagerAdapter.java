/*
 * Serves the activity's prebuilt pageViews to the ViewPager: instantiateItem adds the view at that
 * position and returns the view itself as the key, so isViewFromObject is an identity check, and
 * destroyItem only detaches the view, so a page keeps its loaded image when added again.
 */
package com.xd.keywifi.find.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ViewImagePagerAdapter extends PagerAdapter {
    final ViewImageActivity activity;

    ViewImagePagerAdapter(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public int getCount()
    {
        return activity.imageUrls.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
