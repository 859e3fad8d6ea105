/*
 * Drives the entries of Main's more tab under Robolectric against a StandInServer, checking what
 * each entry shows, which activity it starts and what that activity then displays. openMoreTab
 * builds a fresh Main, switches to the more tab and returns the window's root view.
 * clickAndGetIntent must come after it, because it reads the main field that openMoreTab sets.
 * Tests that depend on stored data write shared preferences or the server's maps before building
 * the activity that reads them. Work that finishes later is polled with TestSupport.await rather
 * than assumed done.
 */
package com.xd.keywifi.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.Main;
import com.xd.keywifi.TestSupport;
import com.xd.keywifi.more.activity.AboutMerchantActivity;
import com.xd.keywifi.more.activity.CouponActivity;
import com.xd.keywifi.more.activity.CouponDetailActivity;
import com.xd.keywifi.more.activity.DemoCouponActivity;
import com.xd.keywifi.more.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreEntriesTest {
    /**
     * Reassigned from StandInServer.start() before every test, so each test works on the instance
     * it started.
     */
    StandInServer server;
    /**
     * Overwritten by every openMoreTab call, so it always refers to the most recently built Main.
     */
    Main main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = StandInServer.start();
    }

    /**
     * Each call builds and sets up a new Main. Idling the main looper after the tab click runs
     * anything that click posted before tv_check_version is looked up. Returning that view's root
     * lets later findViewById calls search the whole window.
     */
    private View openMoreTab() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.tab_more).performClick();
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.tv_check_version).getRootView();
    }

    /**
     * getNextStartedActivity removes the intent from Main's started queue, so each click's intent
     * is read once. It returns null if the click started nothing.
     */
    private Intent clickAndGetIntent(View more, int id) {
        more.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void accountShowsTheFirstLoginIdWhenLoginDataIsStored() {
        // With no login_data stored, the entry keeps its default text.
        View more = openMoreTab();
        assertEquals("My account", ((TextView) more.findViewById(R.id.tv_my_account)).getText().toString());

        // The JSON nests the phone under params.loginIds, and the test expects that value, not
        // label, to replace the default text. commit writes synchronously, so the value is in
        // place before the next Main is built.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
            .putString("login_data", "{\"label\":\"me\",\"params\":{\"loginIds\":{\"phone\":\"13800000000\"}}}").commit();
        more = openMoreTab();
        assertEquals("13800000000", ((TextView) more.findViewById(R.id.tv_my_account)).getText().toString());
    }

    @Test
    public void myCouponsOpensTheDemoCouponsEmptyUntilGained() {
        // The same intent is reused for both builds below, so only the preference write differs
        // between them.
        Intent intent = clickAndGetIntent(openMoreTab(), R.id.tv_my_coupon);
        assertEquals(DemoCouponActivity.class.getName(), intent.getComponent().getClassName());
        DemoCouponActivity empty = Robolectric.buildActivity(DemoCouponActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_coupon).getVisibility());

        // The flag lives in its own COUPON_PREFERENCES file, opened in mode 0 (private). With it
        // set to true, a newly built activity hides the empty text and shows the coupon image.
        main.getSharedPreferences("COUPON_PREFERENCES", 0).edit().putBoolean("HAS_GAIN_COUPON", true).commit();
        DemoCouponActivity gained = Robolectric.buildActivity(DemoCouponActivity.class, intent).setup().get();
        assertEquals(View.GONE, gained.findViewById(R.id.tv_empty).getVisibility());
        assertNotNull(((ImageView) gained.findViewById(R.id.imageButton3)).getDrawable());
    }

    /**
     * Builds one coupon as the string map the server returns for a device. days and both times are
     * fixed and far ahead so no coupon is out of date, and only code, status and productName vary.
     */
    private static Map<String, String> coupon(String code, String status, String name) {
        Map<String, String> coupon = new HashMap<String, String>();
        coupon.put("code", code);
        coupon.put("status", status);
        coupon.put("productName", name);
        coupon.put("days", "3");
        coupon.put("validateTime", "2099-01-01 00:00:00");
        coupon.put("endTime", "2099-01-01 00:00:00");
        return coupon;
    }

    @Test
    public void couponHistorySplitsTheTabsAndARowOpensItsDetailWithTheQrCode() throws Exception {
        // Coupons are keyed by the device id the app computes, so they are registered under the
        // same id the app sends.
        String deviceId = AppUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // Status 0 appears twice and status 1 once. The first tab should hold C-100 then C-300,
        // and the second tab C-200 alone.
        server.coupons.put(deviceId, Arrays.asList(coupon("C-100", "0", "Coffee"), coupon("C-200", "1", "Tea"),
            coupon("C-300", "0", "Cake")));
        CouponActivity history = Robolectric.buildActivity(CouponActivity.class).setup().get();
        final ViewPager pager = (ViewPager) history.findViewById(R.id.coupon_pager);
        // The list arrives asynchronously, so the test polls until the pager has two pages and the
        // first list holds both status-0 coupons.
        TestSupport.await("the coupons", () -> pager.getAdapter().getCount() == 2
            && ((ListView) pager.getChildAt(0)).getAdapter().getCount() == 2);
        ListView valid = (ListView) pager.getChildAt(0);
        assertEquals(1, ((ListView) pager.getChildAt(1)).getAdapter().getCount());

        // Position 1 of the first list is the second status-0 coupon, C-300 "Cake", which the
        // detail screen must then show.
        View row = valid.getAdapter().getView(1, null, valid);
        valid.performItemClick(row, 1, 1);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        final CouponDetailActivity shown = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
        assertEquals("Cake", ((TextView) shown.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("C-300", ((TextView) shown.findViewById(R.id.tv_coupon_code)).getText().toString());
        assertEquals("Valid", ((TextView) shown.findViewById(R.id.tv_coupon_status)).getText().toString());
        // The QR image is filled in later, so the test waits until it is a BitmapDrawable. The
        // next line checks that the merchant.gift.qrcode call was made.
        TestSupport.await("the QR image", () ->
            ((ImageView) shown.findViewById(R.id.qr_code_img)).getDrawable() instanceof BitmapDrawable);
        assertTrue(server.calls.contains("merchant.gift.qrcode"));
    }

    @Test
    public void feedbackSentShowsInTheConversation() {
        // The same intent, with its conversation_id, is used for all three launches below, so
        // every instance sees one conversation.
        Intent intent = clickAndGetIntent(openMoreTab(), R.id.tv_feedback);
        assertNotNull(intent.getStringExtra("conversation_id"));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The form is container's first child, and its children are taken by index: 0 the
        // conversation list, 1 the text field, 2 the send button. Reordering that layout breaks
        // these casts.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(R.id.container)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("The Wi-Fi list is great");
        ((Button) form.getChildAt(2)).performClick();
        ListView conversation = (ListView) form.getChildAt(0);
        assertEquals("The Wi-Fi list is great", conversation.getAdapter().getItem(0));

        // A fresh instance with the same intent must list the sent message exactly once, neither
        // lost nor doubled.
        org.robolectric.android.controller.ActivityController<FeedbackActivity> again =
            Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        ViewGroup reopened = (ViewGroup) ((ViewGroup) again.get().findViewById(R.id.container)).getChildAt(0);
        assertEquals(1, ((ListView) reopened.getChildAt(0)).getAdapter().getCount());
        // Recreated, as after a rotation, then launched once more.
        again.recreate();
        // newIntent delivers the same intent to the live, recreated instance. The count staying at
        // 1 shows neither step adds the message a second time.
        again.newIntent(intent);
        reopened = (ViewGroup) ((ViewGroup) again.get().findViewById(R.id.container)).getChildAt(0);
        assertEquals(1, ((ListView) reopened.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aboutMerchantLoadsItsAddress() {
        // Nothing is awaited, so the URL has to be requested while the activity is being set up.
        Intent intent = clickAndGetIntent(openMoreTab(), R.id.tv_about_merchant);
        AboutMerchantActivity about = Robolectric.buildActivity(AboutMerchantActivity.class, intent).setup().get();
        assertEquals("http://merchant.example/dock/v/merchant-about.html",
            shadowOf((WebView) about.findViewById(R.id.webview_news)).getLastLoadedUrl());
    }

    @Test
    public void wifiConnectBindsTheBssidAtTheStandIn() throws Exception {
        // Main is built without opening any tab. The Wi-Fi and connectivity shadows are set to
        // report a connected Wi-Fi network with this BSSID before the broadcast.
        main = Robolectric.buildActivity(Main.class).setup().get();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:aa:01");
        shadowOf(main.getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(main.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        // Idling the looper delivers the broadcast to registered receivers. The binding request
        // that follows is awaited on the server side.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        TestSupport.await("the binding", () -> server.merchantBindings.containsKey("02:00:00:00:aa:01"));
        // The server stores each binding's body under its BSSID, and its funboxId must equal
        // server.funboxId.
        assertEquals(server.funboxId, server.merchantBindings.get("02:00:00:00:aa:01").get("funboxId").getAsString());
    }
}
