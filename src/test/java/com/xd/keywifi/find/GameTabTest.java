/*
 * Drives the Main activity's game tab under Robolectric against the server from StandInServer. The
 * tests check that categories become pager tabs, and that paging, pull refresh, offline retry,
 * banners, row downloads, the download badge and install prompts behave as the list and download
 * code promises. Each test starts the app and the server in setUp, then opens the tab through
 * openGameTab, which also finds the FindFragment. Most tests then wait in awaitFirstPage before
 * reading rows. Tests that change the server's products or ads put them back in finally blocks,
 * and fullSpeed resets the throttle after every test.
 */
package com.xd.keywifi.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xd.halowifi.R;
import com.xd.keywifi.Main;
import com.xd.keywifi.TestSupport;
import com.xd.keywifi.analytics.PageTracker;
import com.xd.keywifi.find.activity.DownloadListActivity;
import com.xd.keywifi.find.download.DownloadContract;
import com.xd.keywifi.find.view.AppInfoItem;
import com.xd.keywifi.find.view.AppListView;
import com.xd.keywifi.find.view.DownloadBadgeView;
import com.xd.keywifi.find.view.TabPageIndicator;
import com.xd.keywifi.find.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameTabTest {
    /**
     * Server whose products, files, ads, throttle and request log the tests read and change.
     */
    StandInServer server;
    /**
     * Kept so a test can walk Main through pause, stop, restart and resume after opening it.
     */
    org.robolectric.android.controller.ActivityController<Main> screen;
    Main main;
    /**
     * The FindFragment found in openGameTab; null until that runs.
     */
    FindFragment game;

    @Before
    public void setUp() throws Exception {
        // Starts the app state and the server before each test; no screen is opened here, so each
        // test calls openGameTab itself.
        TestSupport.startApp();
        server = StandInServer.start();
    }

    @After
    public void fullSpeed() {
        // Sets the throttle back to 0, the value the tests use to let downloads run unthrottled,
        // so a test that stops mid-download does not leave the next one slowed.
        server.bytesPerSecond = 0;
    }

    /**
     * Builds Main through setup, taps the game tab, runs the work that posted, then keeps the
     * FindFragment among the attached fragments.
     */
    private void openGameTab() {
        screen = Robolectric.buildActivity(Main.class).setup();
        main = screen.get();
        main.findViewById(R.id.tab_game).performClick();
        // Runs the work the tab click posted to the main looper before the fragments are listed.
        ShadowLooper.idleMainLooper();
        // If several FindFragment instances are attached, the last one listed wins; if none is,
        // game stays null and later calls fail.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                game = (FindFragment) f;
            }
        }
    }

    /**
     * Category page i cast to AppListView; the cast fails if that category view is of another
     * type.
     */
    private AppListView page(int i) {
        return (AppListView) game.categoryViews.get(i);
    }

    /**
     * Waits for three categories and then for 12 items on the first page, the size the tests treat
     * as one loaded page.
     */
    private void awaitFirstPage() throws Exception {
        TestSupport.await("the categories", () -> game.categoryViews.size() == 3);
        TestSupport.await("the first page", () -> page(0).getCount() == 12);
    }

    /**
     * Builds the view of the position-th data row of the first page, offset past the header views,
     * so position 0 is the first app and not a header.
     */
    private View row(int position) {
        XListView list = (XListView) page(0).findViewById(R.id.listview);
        // A null convertView makes a new view each call, so it shows the adapter's data at that
        // moment.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    @Test
    public void categoriesBecomeTabsAndTheFirstPageFills() throws Exception {
        openGameTab();
        awaitFirstPage();
        TabPageIndicator tabs = (TabPageIndicator) game.getView().findViewById(R.id.indicator);
        // The first tab label is read from the first TextView found inside the indicator.
        assertEquals("Hot", TestSupport.find(tabs, TextView.class).getText().toString());
        assertEquals("Games", ((ViewPager) game.getView().findViewById(R.id.pager)).getAdapter().getPageTitle(2));
        assertEquals("Hot app 0", ((TextView) row(0).findViewById(R.id.app_name_tx)).getText().toString());
        assertEquals(0, page(1).getCount());
    }

    @Test
    public void loadMoreAddsTheNextPageStopsAtTheTotalAndWorksAgainAfterAPull() throws Exception {
        openGameTab();
        awaitFirstPage();
        XListView list = (XListView) page(0).findViewById(R.id.listview);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position, after the data rows; the same view object is
        // tapped again below.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        footer.performClick();
        TestSupport.await("the next page", () -> page(0).getCount() == 15);
        footer.performClick();
        // Advances the looper 1100 ms instead of awaiting, because here the count is expected to
        // stay at 15.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(main.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(15, page(0).getCount());

        // onRefresh is called directly in place of a pull gesture.
        page(0).onRefresh();
        TestSupport.await("the pulled first page", () -> page(0).getCount() == 12);
        footer.performClick();
        TestSupport.await("the next page after the pull", () -> page(0).getCount() == 15);
    }

    @Test
    public void anEmptyPageOfMoreKeepsTheListAndLoadMore() throws Exception {
        openGameTab();
        awaitFirstPage();
        java.util.List<java.util.Map<String, Object>> hot = server.products.get("hot");
        // Copies the three items first, because clearing the subList view removes them from hot
        // itself.
        java.util.List<java.util.Map<String, Object>> last = new java.util.ArrayList<java.util.Map<String, Object>>(hot.subList(12, 15));
        hot.subList(12, 15).clear();
        try {
            XListView list = (XListView) page(0).findViewById(R.id.listview);
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
            View footer = adapter.getView(adapter.getCount() - 1, null, list);
            footer.performClick();
            // Waits for the toast of the empty page; its text is not checked here.
            TestSupport.await("the empty page", () -> ShadowToast.shownToastCount() > 0);
            int toasts = ShadowToast.shownToastCount();
            footer.performClick();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            // The second tap must add exactly one toast.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(main.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(12, page(0).getCount());
        } finally {
            // Appends the three products back so the list again holds 15.
            hot.addAll(last);
        }
    }

    @Test
    public void offlineShowsTheRetryTextAndATapLoadsOnceOnline() throws Exception {
        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        openGameTab();
        View retry = game.getView().findViewById(R.id.loading_tx);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, game.categoryViews.size());

        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(true);
        retry.performClick();
        awaitFirstPage();
        assertEquals(View.VISIBLE, game.getView().findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void theFirstCategoryShowsTheGameBanner() throws Exception {
        openGameTab();
        awaitFirstPage();
        final View banner = page(0).findViewById(R.id.banner_layout);
        TestSupport.await("the banner", () -> banner.getVisibility() == View.VISIBLE);
        final ViewPager pager = (ViewPager) page(0).findViewById(R.id.banner_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View dots = page(0).findViewById(R.id.banner_dot_view);
        int twoDots = dots.getWidth();
        assertTrue(twoDots > 0);
        try {
            // The expiry is now plus 86,400,000 ms, one day; the third ad reuses the first image
            // URL.
            server.putAd("game", System.currentTimeMillis() + 24 * 3600 * 1000L, server.base + "/files/banner-1.png",
                server.base + "/files/banner-2.png", server.base + "/files/banner-1.png");
            page(0).onRefresh();
            TestSupport.await("three ads", () -> pager.getAdapter().getCount() == 3);
            // Gives the dot view 100 ms of looper time to lay out again before its width is
            // compared.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertTrue(dots.getWidth() > twoDots);
        } finally {
            restoreAds();
        }
    }

    /**
     * Puts back the two-ad list for the game key that theFirstCategoryShowsTheGameBanner expects
     * at start, with the same one-day expiry.
     */
    private void restoreAds() {
        server.putAd("game", System.currentTimeMillis() + 24 * 3600 * 1000L, server.base + "/files/banner-1.png",
            server.base + "/files/banner-2.png");
    }

    @Test
    public void aBannerWhoseImagesFailStillTurns() throws Exception {
        server.putAd("game", System.currentTimeMillis() + 24 * 3600 * 1000L, server.base + "/files/gone-1.png",
            server.base + "/files/gone-2.png");
        try {
            openGameTab();
            awaitFirstPage();
            final ViewPager pager = (ViewPager) page(0).findViewById(R.id.banner_viewpager);
            // The adapter may be null until the ads arrive, so it is checked before its count.
            TestSupport.await("the banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            TestSupport.await("the banner turning", () -> pager.getCurrentItem() == 1);
        } finally {
            restoreAds();
        }
    }

    @Test
    public void aRowOfAnAppWithoutASizeShowsItsDownload() throws Exception {
        java.util.Map<String, Object> p1 = server.products.get("hot").get(1);
        p1.put("fileSize", 0);
        try {
            openGameTab();
            awaitFirstPage();
            // 2 KiB per second keeps the download running while the row is read and tapped again.
            server.bytesPerSecond = 2 * 1024;
            AppInfoItem item = (AppInfoItem) row(1);
            item.findViewById(R.id.download_btn).performClick();
            // 200 ms of looper time lets the row show its new status text.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(main.getString(R.string.downloading), ((TextView) item.findViewById(R.id.status_text)).getText().toString());
            item.findViewById(R.id.download_btn).performClick();
            // The download id is the local id the click saved on p1's app record.
            final long id = com.xd.keywifi.find.appinfo.AppInfoManager.getInstance().getAppInfoByProductId("p1").getLocalId();
            TestSupport.await("the paused download", () ->
                new com.xd.keywifi.find.download.DownloadTaskLookup(main).getDownloadInfo(id).getStatus() == 193);
        } finally {
            // Restores the size from the server's bytes for p1.apk.
            p1.put("fileSize", server.files.get("p1.apk").length);
        }
    }

    /** The status of the product's row among the app_info rows (-1 when absent); closes them. */
    private int savedStatus(android.database.Cursor rows, String productId) {
        // -1 remains when no row has the product id; with several matches, the last one read wins.
        int status = -1;
        while (rows.moveToNext()) {
            if (productId.equals(rows.getString(rows.getColumnIndex("product_id")))) {
                status = rows.getInt(rows.getColumnIndex("status"));
            }
        }
        // Closes the cursor it was given, so the caller must not use it afterwards.
        rows.close();
        return status;
    }

    @Test
    public void aRowDownloadsPausesAndResumesItsAppTheBadgeCountsItAndTheFinishedAppAsksToInstallOnce() throws Exception {
        openGameTab();
        awaitFirstPage();
        server.bytesPerSecond = 4 * 1024;
        AppInfoItem item = (AppInfoItem) row(1);
        item.findViewById(R.id.download_btn).performClick();
        final DownloadBadgeView badge = TestSupport.find(game.getView().findViewById(R.id.actionbar), DownloadBadgeView.class);
        TestSupport.await("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        item.findViewById(R.id.download_btn).performClick();
        // Each poll runs a fresh queryNotFinished, and savedStatus closes it.
        TestSupport.await("the paused row saved", () -> savedStatus(
            com.xd.keywifi.find.appinfo.AppInfoManager.getInstance().queryNotFinished(), "p1") == 193);
        item.findViewById(R.id.download_btn).performClick();
        // The throttle is lifted after the resume tap so the rest of the file arrives quickly.
        server.bytesPerSecond = 0;
        final long id = com.xd.keywifi.find.appinfo.AppInfoManager.getInstance().getAppInfoByProductId("p1").getLocalId();
        final com.xd.keywifi.find.download.DownloadTaskLookup lookup = new com.xd.keywifi.find.download.DownloadTaskLookup(main);
        TestSupport.await("the download", () -> lookup.getDownloadInfo(id).getStatus() == 200);
        assertEquals(server.files.get("p1.apk").length, new java.io.File(lookup.getDownloadInfo(id).getFilePath()).length());
        TestSupport.await("the badge back to 0", () -> badge.getVisibility() == View.GONE);
        // peek leaves the intent queued so the next line can take it.
        TestSupport.await("the install prompt", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(lookup.getDownloadInfo(id).getFilePath(), install.getData().getPath());
        // After one more second of looper time, no second install activity may have started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(200, savedStatus(com.xd.keywifi.find.appinfo.AppInfoManager.getInstance().queryInstalled(), "p1"));
    }

    @Test
    public void theDownloadButtonOpensTheDownloadList() throws Exception {
        openGameTab();
        game.getView().findViewById(R.id.ib_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tabSwitchesAreTrackedAndInstallsRefreshTheRows() throws Exception {
        openGameTab();
        awaitFirstPage();
        ((ViewPager) game.getView().findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(PageTracker.getPages().contains("New"));
        assertTrue(MobclickAgent.recorded().contains("page_start New"));

        // Leaving Main and coming back keeps one registration of each listener.
        screen.pause().stop().restart().start().resume();
        screen.pause().resume();
        int receivers = 0;
        // Counts receivers of that class among all those registered on the application.
        for (org.robolectric.shadows.ShadowApplication.Wrapper each : shadowOf(TestSupport.app()).getRegisteredReceivers()) {
            receivers += each.getBroadcastReceiver() instanceof PackageChangeReceiver ? 1 : 0;
        }
        assertEquals(1, receivers);
        int observers = 0;
        for (android.database.ContentObserver each : shadowOf(main.getContentResolver()).getContentObservers(DownloadContract.CONTENT_URI)) {
            observers += each instanceof ProviderObserver ? 1 : 0;
        }
        assertEquals(1, observers);

        PackageInfo installed = new PackageInfo();
        // The package name is that of the first row's app, whose button is checked below.
        installed.packageName = "com.example.app0";
        installed.versionCode = 1;
        shadowOf(main.getPackageManager()).installPackage(installed);
        // The broadcast is sent directly so the registered receiver hears the add.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app0")));
        // Idling delivers the broadcast and any row refresh it posts.
        ShadowLooper.idleMainLooper();
        XListView list = (XListView) page(0).findViewById(R.id.listview);
        // A new row view is built so it reflects the adapter's current data.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(main.getString(R.string.launch), ((TextView) row.findViewById(R.id.download_btn)).getText().toString());
    }
}
