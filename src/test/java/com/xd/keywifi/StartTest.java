package com.xd.keywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.bean.RegDeviceBean;
import com.xd.keywifi.more.UpdateManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void startApp() throws Exception {
        TestSupport.startApp();
    }

    @Test
    public void launcherOpensMainWithTabBar() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(SplashActivity.DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        assertNotNull(main.tabBar.findViewById(R.id.tab_more));
    }

    @Test
    public void splashAdIsSavedAndShownWhileNotExpired() throws Exception {
        server.putAd("splash", System.currentTimeMillis() + 60000, server.base + "/files/splash.png");
        final SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.await("the splash image", () -> first.getSharedPreferences(SplashActivity.PREFS, 0)
            .getLong(SplashActivity.KEY_EXPIRED, 0) > 0);
        ImageView shown = (ImageView) Robolectric.buildActivity(SplashActivity.class).setup().get()
            .findViewById(R.id.iv_splash);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);

        first.getSharedPreferences(SplashActivity.PREFS, 0).edit()
            .putLong(SplashActivity.KEY_EXPIRED, System.currentTimeMillis() - 1).commit();
        shown = (ImageView) Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.iv_splash);
        assertTrue(!(shown.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void startOffersANewerVersion() throws Exception {
        server.newestVersionCode = 2;
        try {
            Robolectric.buildActivity(Main.class).setup();
            TestSupport.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Version 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            server.newestVersionCode = 1;
        }
    }

    @Test
    public void theStartChecksSilentlyAndAnAskedCheckSaysNothingIsNew() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TestSupport.awaitVersionChecks();
        String none = main.getString(R.string.no_version_update);
        assertTrue(!none.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        com.xd.keywifi.more.update.VersionManager.getInstance().checkUpdate(true);
        TestSupport.await("the checking dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        TestSupport.await("the toast", () -> none.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstStartRegistersTheDevice() throws Exception {
        server.devices.clear();
        Robolectric.buildActivity(Main.class).setup();
        // A registration left running by an earlier test may store its flag first: wait for this one.
        TestSupport.await("registration", () -> "1".equals(UpdateManager.getInstance().getString("register"))
            && server.devices.containsKey(UpdateManager.getInstance().getString("reg_device_id")));
    }

    @Test
    public void changedDetailSendsDeviceUpdate() throws Exception {
        RegDeviceBean device = new RegDeviceBean();
        server.methods.get("device.reg").call(new com.google.gson.Gson().toJsonTree(device).getAsJsonObject());
        UpdateManager prefs = UpdateManager.getInstance();
        prefs.putString("register", "1");
        prefs.putString("reg_device_id", device.getDeviceId());
        prefs.putString("appVersion", "0.1-old");
        assertNull(server.devices.get(device.getDeviceId()).get("nothing"));
        Robolectric.buildActivity(Main.class).setup();
        TestSupport.await("device.update", () -> "1".equals(prefs.getString("update_device")));
        assertEquals(device.getAppVersion(), server.devices.get(device.getDeviceId()).get("appVersion").getAsString());
    }
}
