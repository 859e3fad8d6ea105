/*
 * Runnable that fetches the "splash" ads from AdRepository. When the first ad's first set entry
 * has an image URL, it starts an asynchronous download with SplashImageListener.
 */
package com.xd.keywifi;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.common.util.LogUtils;
import com.xd.keywifi.bean.AdResultBean;

import java.util.List;

/**
 * 下载开关屏图片的任务。
 * 
 */
class SplashImageLoader implements Runnable {
    final SplashActivity activity;

    SplashImageLoader(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<AdResultBean> list = AdRepository.getInstance().fetchAds("splash");
        // The checks run left to right, so each get(0) is reached only after its list proved
        // non-empty; any failure logs and gives up.
        if ((list == null || list.isEmpty() || list.get(0).adSetJson.isEmpty() || TextUtils
            .isEmpty(list.get(0).adSetJson.get(0).img))) {
            LogUtils.e("SplashActivity", ">>>>> get the splash image has error!");
            return;
        }

        // 异步加载
        final String url = list.get(0).adSetJson.get(0).img;
        LogUtils.i("SplashActivity", "start download the splash image,url:" + url);
        ImageLoader.getInstance().loadImage(url, new SplashImageListener(this, url, list));
    }
}
