package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng's analytics agent, whose SDK is not served here: it sends nothing and keeps
 * what it was told, in order, as "page_start NAME", "page_end NAME", "resume", "pause" and
 * "event NAME".
 */
public class MobclickAgent {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(String page) {
        RECORDED.add("page_start " + page);
    }

    public static void onPageEnd(String page) {
        RECORDED.add("page_end " + page);
    }

    /**
     * The context is ignored here, where Umeng's agent uses it for its session statistics.
     */
    public static void onResume(Context context) {
        RECORDED.add("resume");
    }

    public static void onPause(Context context) {
        RECORDED.add("pause");
    }

    public static void onEvent(Context context, String event) {
        RECORDED.add("event " + event);
    }

    /** What the agent was told so far. */
    public static List<String> recorded() {
        return RECORDED;
    }
}
