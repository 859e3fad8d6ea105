package com.xd.keywifi.find;

import android.database.ContentObserver;
import android.os.Handler;

final class ProviderObserver extends ContentObserver {
    final FindFragment outer;
    
    public ProviderObserver(FindFragment outer) {
        super(new Handler());
        this.outer = outer;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        // Removing the pending refresh first turns a burst of changes into one refresh, 28 ms
        // after the last change.
        outer.handler.removeMessages(163844);
        outer.handler.sendEmptyMessageDelayed(163844, 28);
    }
}
