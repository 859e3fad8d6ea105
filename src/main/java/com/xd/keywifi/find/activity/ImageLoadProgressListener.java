/*
 * Progress callback for the image viewer that turns bytes loaded into a whole percentage with
 * integer division, e.g. 1 of 3 gives 33. It shows the value on the first view in the activity's
 * page list.
 */
package com.xd.keywifi.find.activity;

import android.view.View;

import com.xd.keywifi.find.view.DownloadProgressView;

class ImageLoadProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

    final ViewImageActivity activity;

    ImageLoadProgressListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // percentage of the image loaded so far
        int progress = current * 100 / total;
        ((DownloadProgressView) activity.pageViews.get(0)).setProgress(progress);
    }

}
