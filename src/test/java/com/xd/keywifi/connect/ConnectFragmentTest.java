package com.xd.keywifi.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.Main;
import com.xd.keywifi.TestSupport;
import com.xd.keywifi.service.CrackServerBinder;
import com.xd.keywifi.service.WifiCrackServer;
import com.xd.keywifi.view.PinnedSectionListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest {
    static StandInServer server;
    Main main;
    ConnectFragment fragment;

    @BeforeClass
    public static void serve() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
            ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -50, 2412),
            ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -70, 2437),
            ShadowScanResult.newInstance("Office", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -60, 2462)));
        main = Robolectric.buildActivity(Main.class).setup().get();
        fragment = (ConnectFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private View row(int position) {
        ListAdapter adapter = list().getAdapter();
        return adapter.getView(position, null, list());
    }

    private PinnedSectionListView list() {
        return (PinnedSectionListView) fragment.getView().findViewById(R.id.ap_list);
    }

    private int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ap_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanResultsShowInSectionsAndAgainAfterAPull() throws Exception {
        ListAdapter adapter = list().getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals("Open networks", ((TextView) row(0).findViewById(R.id.pinned_name)).getText().toString());
        assertEquals("Cafe", ((TextView) row(1).findViewById(R.id.ap_name)).getText().toString());
        assertEquals(R.drawable.wifi_type_default, icon(row(1)));
        assertEquals(View.GONE, row(1).findViewById(R.id.ap_divider).getVisibility());
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(R.drawable.wifi_type_password, icon(row(3)));
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.ap_divider).getVisibility());
        TextView level = (TextView) row(3).findViewById(R.id.ap_level);
        assertEquals(WifiManager.calculateSignalLevel(-70, 101) + "%", level.getText().toString());
        assertEquals(WifiManager.calculateSignalLevel(-70, 101), level.getCompoundDrawables()[1].getLevel());

        WifiManager wifi = fragment.wifiManager;
        shadowOf(wifi).setScanResults(Arrays.asList(
            ShadowScanResult.newInstance("Library", "00:00:00:00:00:04", "[WEP][ESS]", -40, 2412)));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.ap_refresh);
        pull.setRefreshing(true);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertEquals(2, adapter.getCount());
        assertEquals("Library", ((TextView) row(1).findViewById(R.id.ap_name)).getText().toString());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void switchTurnsWifiOffAndOnAndTheListFollows() {
        View wifiSwitch = fragment.getView().findViewById(R.id.wifi_switch);
        wifiSwitch.performClick();
        assertFalse(fragment.wifiManager.isWifiEnabled());
        main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(0, list().getAdapter().getCount());
        assertEquals("Turn Wi-Fi on", ((TextView) wifiSwitch).getText().toString());

        wifiSwitch.performClick();
        assertTrue(fragment.wifiManager.isWifiEnabled());
        main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(5, list().getAdapter().getCount());
    }

    /** Runs the speed test, standing in for the device's traffic counter, until it ends. */
    private void runSpeedTest() throws Exception {
        View button = fragment.getView().findViewById(R.id.speed_test);
        button.performClick();
        assertFalse(button.isEnabled());
        long end = System.currentTimeMillis() + 20000;
        while (!button.isEnabled() && System.currentTimeMillis() < end) {
            ShadowTrafficStats.setTotalRxBytes((int) server.bytesSent.get());
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(button.isEnabled());
    }

    @Test
    public void speedTestAgainstTheStandInEndsWithAPositiveAverage() throws Exception {
        server.bytesPerSecond = 200 * 1024;
        try {
            runSpeedTest();
        } finally {
            server.bytesPerSecond = 0;
        }
        String speed = ((TextView) fragment.getView().findViewById(R.id.speed_view)).getText().toString();
        assertTrue(speed, speed.endsWith("KB/s") && !speed.startsWith("-") && !speed.startsWith("0.0"));
        assertEquals("Average speed", ((TextView) fragment.getView().findViewById(R.id.speed_status)).getText().toString());
    }

    @Test
    public void speedTestOfAMissingFileEndsAsFailed() throws Exception {
        byte[] file = server.files.remove("weixin_1140.apk");
        try {
            runSpeedTest();
        } finally {
            server.files.put("weixin_1140.apk", file);
        }
        assertEquals("--", ((TextView) fragment.getView().findViewById(R.id.speed_view)).getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.speed_status).getVisibility());
    }

    @Test
    public void crackServerIsDeclaredAndBindsItsBinder() throws Exception {
        assertNotNull(main.getPackageManager().getServiceInfo(new ComponentName(main, WifiCrackServer.class), 0));
        WifiCrackServer service = Robolectric.buildService(WifiCrackServer.class).create().get();
        assertTrue(service.onBind(new Intent(main, WifiCrackServer.class)) instanceof CrackServerBinder);
    }
}
