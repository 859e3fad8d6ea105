/*
 * Runs the UI side of FindFragment's four message codes: a finished load, showing the current
 * page, a download-count refresh and a failed load. The first three return from inside the switch.
 * msgLoadFailed ends the switch without returning and so reaches the failure statements after it,
 * which unknown codes skip by returning early.
 */
package com.xd.keywifi.find;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xd.halowifi.R;

/**
 * Handles FindFragment's messages on the looper of the thread that created it.
 */
class FindHandler extends Handler {
    final FindFragment fragment;

    FindHandler(FindFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case FindFragment.msgPageShown:
                // Relies on a view existing at currentIndex; this message is only sent once pages
                // exist.
                this.fragment.categoryViews
                        .get(this.fragment.currentIndex).loadOnce();
                if (this.fragment.currentIndex == 0)
                    this.fragment.categoryViews
                            .get(this.fragment.currentIndex)
                            .setIsNeedShowADImage(true);
                return;
            case FindFragment.msgRefreshCount:
                this.fragment.refreshDownloadCount();
                return;
            case FindFragment.msgDataLoaded:
                // Resets the index and clears old views, so a reload does not append a second set
                // in onDataLoaded.
                this.fragment.currentIndex = 0;
                this.fragment.categoryViews.clear();
                this.fragment.loadingText.setVisibility(View.GONE);
                this.fragment.loadingImage.setVisibility(View.GONE);
                this.fragment.loadingDrawable.stop();
                this.fragment.onDataLoaded();

                return;
            case FindFragment.msgLoadFailed:

        }
        // Clearing loading lets a retry through NetworkRetryListener start a new task.
        this.fragment.loading = false;
        this.fragment.loadingText.setVisibility(View.VISIBLE);
        this.fragment.loadingText.setText(R.string.no_data);
        this.fragment.loadingDrawable.stop();
        if (Build.VERSION.SDK_INT > 15)
            this.fragment.loadingText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        else
            this.fragment.loadingText.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.fragment.loadingImage.setVisibility(View.GONE);
    }
}
