/*
 * Universal Image Loader callback for the image viewer in which only completion acts. It finds the
 * loaded URI's index in the activity's URL list and sets the page view at that index to 100.
 * Start, cancel and failure are ignored, so a failed load leaves its page's progress unchanged.
 * The lookup relies on imageUrls and pageViews sharing one order.
 */
package com.xd.keywifi.find.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.xd.keywifi.find.view.DownloadProgressView;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ViewImageActivity activity;

    ImageLoadListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    /**
     * Marks the page of the loaded image fully loaded, whichever page is shown now.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((DownloadProgressView) activity.pageViews.get(activity.imageUrls.indexOf(imageUri))).setProgress(100);
    }

}
