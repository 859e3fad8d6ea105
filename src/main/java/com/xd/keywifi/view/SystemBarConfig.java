package com.xd.keywifi.view;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The sizes and place of the system bars, read from the platform's dimensions.
 */
class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        navigationAtBottom = metrics.widthPixels < metrics.heightPixels;
        statusBarHeight = dimension(res, "status_bar_height");
        navigationBarHeight = dimension(res, "navigation_bar_height");
        navigationBarWidth = dimension(res, "navigation_bar_width");
        hasNavigationBar = !"1".equals(SystemBarHelper.mainKeysProperty)
            && (navigationAtBottom ? navigationBarHeight : navigationBarWidth) > 0;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }
}
