/*
 * Checks the app detail screen, the screenshot viewer and the download list under Robolectric.
 * Each test starts the app and the StandInServer, and all share a DownloadTaskLookup for reading
 * download rows. The detail tests reach AppDetailActivity as a user would: they tap product p2's
 * row in the game tab and build the activity from the intent that tap started. The viewer tests
 * inspect ViewImageActivity's pageViews. The list test seeds downloads through download, then
 * reads DownloadListActivity's two pages, tab titles and cursors.
 */
package com.xd.keywifi.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xd.halowifi.R;
import com.xd.keywifi.Main;
import com.xd.keywifi.TestSupport;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.DownloadRequestBuilder;
import com.xd.keywifi.find.download.DownloadTaskLookup;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.find.model.RankedItem;
import com.xd.keywifi.find.view.DownloadProgressView;
import com.xd.keywifi.find.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailViewerAndListTest {
    StandInServer server;
    /**
     * Reads download rows by local id for the waits in every test.
     */
    DownloadTaskLookup lookup;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = StandInServer.start();
        lookup = new DownloadTaskLookup(TestSupport.app());
    }

    @After
    public void fullSpeed() {
        // Resets the throttle to 0 after each test so a slowed download does not carry into the
        // next.
        server.bytesPerSecond = 0;
    }

    /** Opens the Game tab and taps the row of product p2, as a user reaches its detail. */
    private AppDetailActivity openDetailFromARow() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.tab_game).performClick();
        // A one-slot array lets the await lambda keep the pager it found, since a local assigned
        // inside a lambda must be effectively final.
        final ViewPager[] pages = new ViewPager[1];
        // Waits until the pager exists, has a page, and that page's list adapter has more than 12
        // entries; those entries include any header and footer views as well as rows.
        TestSupport.await("the app list", () -> (pages[0] = (ViewPager) main.findViewById(R.id.pager)) != null
            && pages[0].getChildCount() > 0
            && TestSupport.find(pages[0].getChildAt(0), XListView.class).getAdapter().getCount() > 12);
        XListView apps = TestSupport.find(pages[0].getChildAt(0), XListView.class);
        // Touches data row 2, after the headers, which must start the detail for p2.
        TestSupport.touchRow(apps, apps.getHeaderViewsCount() + 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("p2", intent.getStringExtra("productId"));
        return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailFillsFromTheStandInAndItsButtonDownloads() throws Exception {
        final AppDetailActivity detail = openDetailFromARow();
        assertEquals("Hot app 2", ((TextView) detail.findViewById(R.id.app_name_tx)).getText().toString());
        TestSupport.await("the detail", () -> "The full introduction of app 2.".equals(
            ((TextView) detail.findViewById(R.id.app_introduction_tx)).getText().toString()));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.app_screenshot_layout)).getChildCount());
        String version = ((TextView) detail.findViewById(R.id.version_info_tx)).getText().toString();
        assertTrue(version, version.contains("Version: 1.2"));

        detail.findViewById(R.id.download_tx).performClick();
        final long id = AppInfoManager.getInstance().getAppInfoByProductId("p2").getLocalId();
        assertTrue(id > 0);
        TestSupport.await("the download", () -> lookup.getDownloadInfo(id).getStatus() == 200);
    }

    @Test
    public void viewerOpensOnTheTappedScreenshotAndLoadsEachImageOnce() throws Exception {
        final AppDetailActivity detail = openDetailFromARow();
        TestSupport.await("the screenshots", () ->
            ((LinearLayout) detail.findViewById(R.id.app_screenshot_layout)).getChildCount() == 2);
        ((LinearLayout) detail.findViewById(R.id.app_screenshot_layout)).getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        final ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_img_pager);
        assertEquals(1, pager.getCurrentItem());
        final ImageView shown = TestSupport.find(viewer.pageViews.get(1), ImageView.class);
        TestSupport.await("the screenshot", () -> shown.getDrawable() instanceof BitmapDrawable);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        int requests = 0;
        // Counts over a copy of the call log, so calls logged meanwhile do not disturb the loop.
        for (String call : server.calls.toArray(new String[0])) {
            requests += call.startsWith("GET p2-shot1.png") ? 1 : 0;
        }
        assertEquals(1, requests);
    }

    @Test
    public void anImageThatLoadsAfterASwipeCompletesOnlyItsOwnPage() throws Exception {
        server.bytesPerSecond = 256;
        java.util.ArrayList<String> urls = new java.util.ArrayList<String>(java.util.Arrays.asList(
            server.base + "/files/gone-shot.png", server.base + "/files/p9-shot1.png"));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
            ViewImageActivity.newIntent(TestSupport.app(), urls, 1)).setup().get();
        ((ViewPager) viewer.findViewById(R.id.view_img_pager)).setCurrentItem(0);
        DownloadProgressView shown = (DownloadProgressView) viewer.pageViews.get(0);
        final DownloadProgressView loaded = (DownloadProgressView) viewer.pageViews.get(1);
        TestSupport.await("the image of page 1", () -> loaded.getImageView().getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, loaded.getProgressTx().getVisibility());
        assertEquals(View.VISIBLE, shown.getProgressTx().getVisibility());
    }

    /** Downloads a product as a row does: enqueue, then the row's record of it and its status. */
    private AppInfo download(String productId, int status) throws Exception {
        AppInfo app = AppInfoManager.getInstance().getAppInfoByProductId(productId);
        // Enqueues with no listener, with the product's download URL as the request title.
        long id = DownloadManager.getInstance(TestSupport.app()).enqueue(
            new DownloadRequestBuilder().setTitle(app.getDownloadUrl()).build(), null);
        // Saving the local id and the given status leaves the record as a row's tap would.
        app.setLocalId(id);
        app.setStatus(status);
        AppInfoManager.getInstance().saveOrUpdate(app);
        return app;
    }

    /**
     * Taps the positive button of the dialog shown last; it fails if no dialog was shown.
     */
    private void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    }

    @Test
    public void listShowsTasksAndFinishedAndLongPressesRemoveOrDelete() throws Exception {
        // Fetches the products of a RankedItem titled hot so that p3 and p4 have records to read.
        AppInfoManager.getInstance().fetchProductList(0, new Gson().fromJson("{\"title\":\"hot\"}", RankedItem.class));
        final AppInfo finished = download("p3", 200);
        TestSupport.await("the finished download", () -> lookup.getDownloadInfo(finished.getLocalId()).getStatus() == 200);
        server.bytesPerSecond = 2 * 1024;
        // Saved with status 190, and throttled at 2 KiB per second so it is still unfinished when
        // the list opens.
        final AppInfo running = download("p4", 190);
        final long runningId = running.getLocalId();

        org.robolectric.android.controller.ActivityController<DownloadListActivity> screen =
            Robolectric.buildActivity(DownloadListActivity.class).setup();
        DownloadListActivity list = screen.get();
        ListView tasks = (ListView) list.pageViews.get(0);
        ListView done = (ListView) list.pageViews.get(1);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals(1, done.getAdapter().getCount());
        // tabTitles is static and read from the class, after this activity has set the counts.
        assertEquals("Task(1)", DownloadListActivity.tabTitles[0]);
        assertEquals("Finished(1)", DownloadListActivity.tabTitles[1]);

        TestSupport.touchRow(tasks, 0, 1000);
        confirmLatestDialog();
        assertNull(lookup.getDownloadInfo(runningId));
        assertEquals(0, tasks.getAdapter().getCount());

        // The path is read before the delete, and the file at that path is checked afterwards.
        String path = lookup.getDownloadInfo(finished.getLocalId()).getFilePath();
        TestSupport.touchRow(done, 0, 1000);
        confirmLatestDialog();
        assertFalse(new File(path).exists());

        screen.pause().stop().destroy();
        // Both cursors are read from the activity fields after destroy.
        assertTrue(list.taskCursor.isClosed() && list.finishedCursor.isClosed());
    }
}
