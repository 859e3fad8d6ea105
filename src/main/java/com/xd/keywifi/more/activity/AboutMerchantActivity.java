/*
 * Shows a web page inside a WebView under the app's action bar, with the URL passed in the
 * launching intent. newIntent packs the URL under the "url" extra, and onCreate reads it back.
 * onCreate then binds the views and configures the WebView with a Chrome client that drives the
 * progress bar and a web client that logs page starts. It also sets up the action bar, whose title
 * area closes the page, and loads the URL unless it is null or empty.
 */
package com.xd.keywifi.more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xd.halowifi.R;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;

/**
 * About merchant
 */
public class AboutMerchantActivity extends BaseActivity {
    private String url;

    private WebView webView;

    /**
     * Package-private so AboutMerchantChromeClient can advance or hide it as the page loads.
     */
    ProgressBar progressBar;

    private ActionBarView actionBar;

    /**
     * Building the intent here keeps the extra key the same as the one onCreate reads.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, AboutMerchantActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new AboutMerchantChromeClient(this));
        webView.setWebViewClient(new AboutMerchantWebClient(this));
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webview_news);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void setupActionBar() {
        actionBar = getActionBarView();
        getActionBarView().setNavigationMode(2);
        actionBar.setNavigationMode(4);
        actionBar.setTitle(getString(R.string.about_merchant));
        getActionBarView().setTitleIcon(R.drawable.actionbar_back);
        getActionBarView().getMoreButton().setVisibility(View.GONE);
        getActionBarView().getTitleArea().setOnClickListener(new AboutMerchantBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.layout_find_item);
        // bindViews must come first, because setupWebView dereferences webView, which is null
        // until it is bound.
        bindViews();
        setupWebView();
        setupActionBar();
        // With a null or empty URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

}
