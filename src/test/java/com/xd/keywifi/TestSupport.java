package com.xd.keywifi;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Waits for work that the app does on its own threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the stand-in server (before the app reads its address) and points UpdateManager,
     * which keeps the preferences of the first application it saw for the life of the class
     * loader, at this test's application.
     */
    public static void startApp() throws Exception {
        standin.StandInServer.start();
        // Work that an earlier test left on the app's background threads ends first.
        final java.util.concurrent.ThreadPoolExecutor background =
            (java.util.concurrent.ThreadPoolExecutor) com.xd.common.util.AppUtils.mExecutor;
        await("earlier background work", () -> background.getActiveCount() == 0);
        awaitVersionChecks();
        Class<?> holder = Class.forName("com.xd.keywifi.more.UpdateManagerHolder");
        Object instance = holder.getEnumConstants()[0];
        java.lang.reflect.Constructor<?> make = Class.forName("com.xd.keywifi.more.UpdateManager").getDeclaredConstructor();
        make.setAccessible(true);
        java.lang.reflect.Field field = holder.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(instance, make.newInstance());
        // AppInfoManager likewise holds the first application's database.
        java.lang.reflect.Field appInfo = Class.forName("com.xd.keywifi.find.appinfo.AppInfoManager").getDeclaredField("instance");
        appInfo.setAccessible(true);
        appInfo.set(null, null);
    }

    /** Waits for the version checks that run on their own threads (Main starts one). */
    public static void awaitVersionChecks() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("UpdateCheckThread")) {
                thread.join(15000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The first view of this type under root, or null. */
    public static <T> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list to its row at position (headers counted); a finger holds it, then lifts. */
    public static void touchRow(android.widget.AbsListView list, int position, long holdMillis) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 4f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + holdMillis, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The main looper's clock moves on with real time, so that delayed messages run too.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
