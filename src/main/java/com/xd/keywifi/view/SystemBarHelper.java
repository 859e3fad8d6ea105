/*
 * Adds tint views behind a translucent status bar and navigation bar and lets callers color and
 * show them. The constructor decides translucency from the theme attributes and the window flags.
 * It then builds a SystemBarConfig for bar sizes and placement and adds a view to the decor for
 * each translucent bar. The setters change views only for bars found translucent; for the others
 * they just store the flag. A static block reads a system property by reflection once per class
 * load.
 */
package com.xd.keywifi.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarHelper {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarHelper(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // Below KitKat both flags stay false, so no tint views are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] attrs = {android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation};
            // Theme attributes are read first and window flags after; either source alone marks a
            // bar translucent.
            TypedArray a = activity.obtainStyledAttributes(attrs);
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNavigation = true;
            }
        }

        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        // With no navigation bar there is nothing to tint, so the nav view is skipped.
        if (!config.hasNavigationBar()) {
            translucentNavigation = false;
        }

        // The navigation decision above must come first, because the status view's right margin
        // depends on it.
        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }

        if (translucentNavigation) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // With a side navigation bar, the status tint stops short of it by the bar's width.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(DEFAULT_SYSTEM_BAR_TINT_COLOR);
        // Starts hidden until setStatusBarShown makes it visible.
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar gets a full-width strip of the bar's height; otherwise the view is a
        // full-height strip of the bar's width on the right.
        if (config.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(DEFAULT_SYSTEM_BAR_TINT_COLOR);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    private final SystemBarConfig config;
    private boolean translucentStatus;
    private boolean translucentNavigation;

    private View statusBarView;
    private View navBarView;

    private boolean statusBarShown;
    private boolean navBarShown;


    /**
     * Holds the qemu.hw.mainkeys property value, or null when the lookup fails or the SDK is below
     * KitKat.
     */
    static String mainKeysProperty;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is not public API, so its get method is found and invoked by
                // reflection; any failure is caught and leaves null.
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getDeclaredMethod("get", new Class[]{String.class});
                method.setAccessible(true);
                mainKeysProperty = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable throwable) {
                mainKeysProperty = null;
            }
        }
    }

    /**
     * Without translucent status there is no tint view, so the color is ignored.
     */
    public void setStatusBarColor(int color) {
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Initial background of both tint views until a color is set.
     */
    private static final int DEFAULT_SYSTEM_BAR_TINT_COLOR = 0x1fffffff;

    /**
     * The flag is stored even when there is no tint view to change.
     */
    public void setStatusBarShown(boolean statusBarShown) {
        this.statusBarShown = statusBarShown;
        if (translucentStatus) {
            statusBarView.setVisibility(statusBarShown ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavBarShown(boolean navBarShown) {
        this.navBarShown = navBarShown;
        if (translucentNavigation) {
            navBarView.setVisibility(navBarShown ? View.VISIBLE : View.GONE);
        }
    }
}
