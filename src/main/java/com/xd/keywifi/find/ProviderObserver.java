/*
 * Watches the download provider URI and debounces refreshes: each change cancels any pending
 * msgRefreshCount and schedules a new one 28 ms later, so a burst yields one refresh.
 */
package com.xd.keywifi.find;

import android.database.ContentObserver;
import android.os.Handler;

final class ProviderObserver extends ContentObserver {
    final FindFragment fragment;
    
    public ProviderObserver(FindFragment fragment) {
        super(new Handler());
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        fragment.handler.removeMessages(FindFragment.msgRefreshCount);
        fragment.handler.sendEmptyMessageDelayed(FindFragment.msgRefreshCount, 28);
    }
}
