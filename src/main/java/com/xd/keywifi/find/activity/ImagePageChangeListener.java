/*
 * Page change handler for the image viewer. It records the selected page and starts loading that
 * page's image the first time the page is selected.
 */
package com.xd.keywifi.find.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.support.v4.view.ViewPager;

import com.xd.keywifi.find.view.DownloadProgressView;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ViewImageActivity activity;

    ImagePageChangeListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.startIndex = position;

        // A URL is marked in loadedUrls as soon as its display starts, not when it finishes, so a
        // page whose load fails is not requested again on reselect.
        if (!activity.loadedUrls.contains(activity.imageUrls.get(position))) {
            // The page's own image view is the target, with the activity's shared display options
            // and completion listener, plus an ImageProgressListener given this listener and the
            // position.
            ImageLoader.getInstance().displayImage(activity.imageUrls.get(position), ((DownloadProgressView) activity.pageViews.get(position)).getImageView(),
                    activity.displayOptions, activity.loadingListener, new ImageProgressListener(this, position));

            activity.loadedUrls.add(activity.imageUrls.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
