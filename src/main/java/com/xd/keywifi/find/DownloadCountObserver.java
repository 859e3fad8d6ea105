/*
 * ContentObserver that FindFragment adds to AppInfoManager on resume; each change asks the
 * fragment's handler for a download-count refresh, without cancelling one already pending.
 */
package com.xd.keywifi.find;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadCountObserver extends ContentObserver {
    final FindFragment fragment;
    
    DownloadCountObserver(FindFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // refreshDownloadCount runs on the fragment handler after 28 ms.
        fragment.handler.sendEmptyMessageDelayed(FindFragment.msgRefreshCount, 28);
    }
}
