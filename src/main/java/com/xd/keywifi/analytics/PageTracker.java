/*
 * Appends page and event names to two process-wide synchronized lists and logs each at info level;
 * no method here removes entries, so the lists grow for the life of the process.
 */
package com.xd.keywifi.analytics;

import com.xd.common.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own record of the pages shown and the events reported, in order, in this process.
 */
public class PageTracker {
    private static final List<String> PAGES = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void trackPage(String page) {
        PAGES.add(page);
        LogUtils.i("PageTracker", "page " + page);
    }

    public static void onEvent(String event) {
        EVENTS.add(event);
        LogUtils.i("PageTracker", "event " + event);
    }

    /**
     * Returns the live list itself, so iterating it needs a synchronized block on the list, as
     * with any Collections.synchronizedList.
     */
    public static List<String> getPages() {
        return PAGES;
    }

    public static List<String> getEvents() {
        return EVENTS;
    }
}
