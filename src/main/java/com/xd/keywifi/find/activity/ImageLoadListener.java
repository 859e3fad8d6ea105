package com.xd.keywifi.find.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.xd.keywifi.find.view.DownloadProgressView;

/**
 * Only the completion callback does anything; the others are left empty.
 */
class ImageLoadListener implements com.b.a.b.f.a_2 {

    final ViewImageActivity activity;

    ImageLoadListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void b(String s, View view) {
    }

    @Override
    public void a(String s, View view, com.b.a.b.a.b failReason) {
    }

    /**
     * Marks the page at startIndex fully loaded. That index is set on each page selection.
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        ((DownloadProgressView) activity.pageViews.get(activity.startIndex)).setProgress(100);
    }

}
