/*
 * Image loading callback for the splash picture. On completion it passes the bitmap, its URL and
 * the first ad's expiry time to SplashActivity.saveSplashImage. Failures are only logged, and
 * start and cancel are ignored.
 */
package com.xd.keywifi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xd.common.util.LogUtils;
import com.xd.keywifi.bean.AdResultBean;

import java.util.List;

/**
 * 图片加载监听器
 * 
 */

class SplashImageListener implements ImageLoadingListener {
    private final SplashImageLoader loader;
    private final String url;
    private final List<AdResultBean> list;

    SplashImageListener(SplashImageLoader loader, String url, List<AdResultBean> list) {
        this.loader = loader;
        this.url = url;
        this.list = list;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        LogUtils.e("SplashActivity", ">>>>>> download splash image faile <<<<<<");
    }

    /**
     * Left empty, like onLoadingStarted().
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // get(0) is present because SplashImageLoader returns before loading when the list is null
        // or empty. expiredTime is unboxed, so it must not be null.
        this.loader.activity.saveSplashImage(this.url, loadedImage, this.list.get(0).expiredTime
            .longValue());
    }
}
