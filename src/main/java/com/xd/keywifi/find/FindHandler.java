package com.xd.keywifi.find;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xd.halowifi.R;
import com.xd.keywifi.find.view.AppListView;

/**
 * Handles messages on the looper of the thread that created it. The case values equal
 * FindFragment's msg constants.
 */
class FindHandler extends Handler {
    final FindFragment outer;

    FindHandler(FindFragment outer) {
        this.outer = outer;
    }

    public void handleMessage(Message paramAnonymousMessage) {
        switch (paramAnonymousMessage.what) {
            default:
                return;
            // msgPageShown loads the current page once; page 0 also shows its ad image.
            case 163842:
                ((AppListView) this.outer.categoryViews
                        .get(this.outer.currentIndex)).loadOnce();
                if (this.outer.currentIndex == 0)
                    ((AppListView) this.outer.categoryViews
                            .get(this.outer.currentIndex))
                            .setIsNeedShowADImage(true);
                return;
            case 163844:
                this.outer.refreshDownloadCount();
                return;
            // msgDataLoaded resets currentIndex to 0 and clears the old views before onDataLoaded
            // rebuilds them, so the index stays within the new list.
            case 163841:
                this.outer.currentIndex = 0;
                this.outer.categoryViews.clear();
                this.outer.loadingText.setVisibility(View.GONE);
                this.outer.loadingImage.setVisibility(View.GONE);
                this.outer.loadingDrawable.stop();
                this.outer.onDataLoaded();

                return;
            // msgLoadFailed falls through to the failure display below; every other case returns
            // before reaching it.
            case 163843:

        }
        this.outer.loading = false;
        this.outer.loadingText.setVisibility(View.VISIBLE);
        this.outer.loadingText.setText(R.string.no_data);
        this.outer.loadingDrawable.stop();
        if (Build.VERSION.SDK_INT > 15)
            this.outer.loadingText.setBackground(new ColorDrawable(0));
        else
            this.outer.loadingText.setBackgroundDrawable(new ColorDrawable(0));
        this.outer.loadingImage.setVisibility(View.GONE);
    }
}
