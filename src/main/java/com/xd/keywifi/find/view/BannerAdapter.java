/*
 * Supplies the banner's pages, one ImageView per ad. It reuses a recycled view when one is passed
 * in and loads the ad's img address into it with FindFragment's shared display options. setAds
 * swaps in the new list and tells the pager to rebuild its pages.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.keywifi.bean.AdResultBean;
import com.xd.keywifi.find.FindFragment;

import java.util.List;

/**
 * The banner's pages: one image per ad, loaded by the image loader.
 */
class BannerAdapter extends RecyclingPagerAdapter {
    final AppListView appListView;
    private final Context context;
    /**
     * A raw list whose elements must be AdResultBean.ADBean, because instantiateView casts each
     * one. getCount calls size on it, so it must not be null.
     */
    private List ads;

    BannerAdapter(AppListView appListView, Context context, List ads) {
        this.appListView = appListView;
        this.context = context;
        this.ads = ads;
    }

    void setAds(List ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public View instantiateView(int index, View object, ViewGroup parent) {
        // A recycled view is assumed to be an ImageView, and the scale type is set again in both
        // cases.
        ImageView image = object != null ? (ImageView) object : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(((AdResultBean.ADBean) ads.get(index)).img, image,
            FindFragment.displayOptions, new BannerImageListener(this));
        return image;
    }
}
