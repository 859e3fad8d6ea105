/*
 * Full-screen screenshot viewer opened through newIntent with a URL list and a start index.
 * initImages builds one DownloadProgressView page per URL before initPager runs, because
 * ViewImagePagerAdapter reads imageUrls and pageViews for its count and pages. Images come through
 * the shared ImageLoader with loadingListener and a progress listener, and loadedUrls records URLs
 * whose load onCreate has started.
 */
package com.xd.keywifi.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xd.halowifi.R;
import com.xd.keywifi.find.view.DownloadProgressView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewImageActivity extends Activity {
    DisplayImageOptions displayOptions;

    /**
     * Page to open first, from the "index" extra; 0 when absent.
     */
    int startIndex;
    List<String> imageUrls;
    List<View> pageViews = new ArrayList<View>();
    /**
     * A set, so recording the same URL twice keeps one entry.
     */
    Set<String> loadedUrls = new HashSet<String>();
    private ViewPager viewPager;
    private ViewImagePagerAdapter pagerAdapter;
    ImageLoadingListener loadingListener = new ImageLoadListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener(this);

    public static Intent newIntent(Context context, ArrayList<String> urls, int index) {

        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("index", index);

        return intent;
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_img_pager);
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.view_img_pager);
        pagerAdapter = new ViewImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void initImages() {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        imageUrls = getIntent().getStringArrayListExtra("urls");
        startIndex = getIntent().getIntExtra("index", 0);
        // Exactly one page per URL, so page i shows imageUrls.get(i).
        for (int i = 0, count = imageUrls.size(); i < count; i++) {
            DownloadProgressView progressView = new DownloadProgressView(this);
            // MATCH_PARENT so each page fills the pager.
            progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(progressView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewimage);
        initImages();
        findViews();
        initPager();
        viewPager.setCurrentItem(startIndex);
        // Setting page 0 on a new pager does not change the page, so no selection is reported and
        // the first image is started here; any other start index does change the page and reaches
        // pageChangeListener.
        if (startIndex == 0) {
            ImageLoader.getInstance().displayImage(imageUrls.get(0), ((DownloadProgressView) pageViews.get(0)).getImageView(), displayOptions, loadingListener, new ImageLoadProgressListener(this));
            loadedUrls.add(imageUrls.get(0));
        }
    }
}
