/*
 * Turns one page's image download progress into a percentage for the DownloadProgressView at the
 * same index in ViewImageActivity's pageViews.
 */
package com.xd.keywifi.find.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.xd.keywifi.find.view.DownloadProgressView;

class ImageProgressListener implements ImageLoadingProgressListener {
    final int position;
    final ImagePageChangeListener parent;

    ImageProgressListener(ImagePageChangeListener parent, int position){
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Integer percent, truncated: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
        int progress = current * 100 / total;
        ((DownloadProgressView) parent.activity.pageViews.get(position)).setProgress(progress);
    }
}
