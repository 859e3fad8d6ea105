/*
 * Checks FindFragment on the find tab: which URL each pager page's WebView loads and when, the
 * switch to the cn addresses by locale, pull to refresh online and offline, loading once the
 * network returns, and the startup ad's timeout. openFindTab builds Main through a kept
 * controller, opens the tab and picks the fragment out of the support fragment manager. Tests then
 * read the fragment's itemViews, pager, swipeRefresh, startupAdView and adWebView fields directly.
 * The After method sets the default locale back to US because one test changes it for the whole
 * process.
 */
package com.xd.keywifi.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.xd.halowifi.R;
import com.xd.keywifi.Main;
import com.xd.keywifi.TestSupport;
import com.xd.keywifi.analytics.PageTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Kept so a test can drive lifecycle steps, such as pause and resume, on the same Main.
     */
    org.robolectric.android.controller.ActivityController<Main> controller;
    Main main;
    FindFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    private void openFindTab() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_find).performClick();
        ShadowLooper.idleMainLooper();
        // The last FindFragment found is kept. fragment stays null, and later calls fail, if the
        // tab added none.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                fragment = (FindFragment) f;
            }
        }
    }

    /**
     * itemViews holds one view per pager page, each with its own WebView, so page(i) is page i's
     * WebView.
     */
    private WebView page(int i) {
        return (WebView) ((View) fragment.itemViews.get(i)).findViewById(R.id.webview_news);
    }

    @Test
    public void firstPageLoadsAtStartAndTheNextWhenShown() {
        openFindTab();
        assertEquals(main.getString(R.string.news_url), shadowOf(page(0)).getLastLoadedUrl());
        assertNull(shadowOf(page(1)).getLastLoadedUrl());
        assertTrue(PageTracker.getEvents().contains("find_news"));

        // Selecting page 1 loads its URL and records find_video both in PageTracker and in
        // MobclickAgent.
        fragment.pager.setCurrentItem(1);
        assertEquals(main.getString(R.string.video_url), shadowOf(page(1)).getLastLoadedUrl());
        assertTrue(PageTracker.getEvents().contains("find_video"));
        assertTrue(MobclickAgent.recorded().contains("event find_video"));
    }

    @Test
    public void chinaGetsTheCnAddresses() {
        // The locale is set before Main is built, so the addresses are chosen while the fragment
        // is set up.
        Locale.setDefault(Locale.CHINA);
        openFindTab();
        assertEquals(main.getString(R.string.news_url_cn), shadowOf(page(0)).getLastLoadedUrl());
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field by reflection and calls it directly,
     * acting as a pull without touch events. Renaming that field in the support library breaks
     * this helper.
     */
    private void pull() throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefresh)).onRefresh();
    }

    @Test
    public void pullReloadsTheShownPageAndOfflineShowsNoNetwork() throws Exception {
        openFindTab();
        pull();
        // Online, a pull reloads the current page once rather than loading its URL again.
        assertEquals(1, shadowOf(page(0)).getReloadInvocations());

        // Offline, showing page 2 hides its WebView, sets no_network_pic as the page background
        // and loads nothing. A pull then toasts and ends the refreshing state, and once back
        // online a pull loads the page's URL.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        fragment.pager.setCurrentItem(2);
        assertEquals(View.GONE, page(2).getVisibility());
        assertEquals(R.drawable.no_network_pic,
            shadowOf(((View) fragment.itemViews.get(2)).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(page(2)).getLastLoadedUrl());
        pull();
        assertEquals(main.getString(R.string.check_internet_state),
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!fragment.swipeRefresh.isRefreshing());
        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(true);
        pull();
        assertEquals(main.getString(R.string.music_url), shadowOf(page(2)).getLastLoadedUrl());
    }

    @Test
    public void aPageShownOfflineLoadsWhenTheNetworkIsBackAndTheAppResumes() {
        // The network is switched off on the application's manager before Main exists, so page 0
        // is first shown offline and left unloaded.
        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        openFindTab();
        assertNull(shadowOf(page(0)).getLastLoadedUrl());
        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(true);
        // Pausing and resuming the same controller is what loads the page once the network is
        // back.
        controller.pause().resume();
        assertEquals(main.getString(R.string.news_url), shadowOf(page(0)).getLastLoadedUrl());
    }

    @Test
    public void startupAdShowsThenHidesAfterTenSeconds() {
        openFindTab();
        assertEquals(View.VISIBLE, fragment.startupAdView.getVisibility());
        assertEquals("http://promo.example/dock/v/app-startupad.html", shadowOf(fragment.adWebView).getLastLoadedUrl());
        // Advancing the looper clock ten seconds runs the delayed hide of the ad.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, fragment.startupAdView.getVisibility());
    }
}
