/*
 * Exercises the version check behind tv_check_version on the more tab. It covers the update dialog
 * and red dot when the StandInServer offers a newer version code, and the toasts when there is no
 * update or no network. It also covers the APK download, the install intent, the retry offer and
 * the forced-update paths. setUp builds Main, waits for the launch-time version checks and then
 * opens the tab; the After method puts the server back to version 1 with no forced update.
 * checkAndAwaitDialog is the shared entry point: it clicks the check and returns the first new
 * dialog that is not a progress dialog.
 */
package com.xd.keywifi.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.Main;
import com.xd.keywifi.TestSupport;
import com.xd.keywifi.view.DownloadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    StandInServer server;
    Main main;
    View more;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = StandInServer.start();
        main = Robolectric.buildActivity(Main.class).setup().get();
        // The launch-time checks finish before the tab is used, so later dialogs and toasts come
        // from each test's own click.
        TestSupport.awaitVersionChecks();
        main.findViewById(R.id.tab_more).performClick();
        ShadowLooper.idleMainLooper();
        more = main.findViewById(R.id.tv_check_version).getRootView();
    }

    /**
     * Puts back the two server values that tests raise, so a test that sets neither sees no update
     * and no forced update.
     */
    @After
    public void newestIsInstalled() {
        server.newestVersionCode = 1;
        server.forceUpdate = false;
    }

    /**
     * The dialog shown before the click is captured, so the wait ends only on a newer one. A
     * ProgressDialog shown during the check is skipped, so the update dialog itself is returned.
     */
    private Dialog checkAndAwaitDialog() throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_check_version).performClick();
        TestSupport.await("the update dialog", () -> ShadowDialog.getLatestDialog() != before
            && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsTheDialogAndTheRedDot() throws Exception {
        // Code 2 against the running build, whose label ends in 1.0, makes the check offer an
        // update. The red dot on the tab must also become visible.
        server.newestVersionCode = 2;
        assertTrue(((TextView) more.findViewById(R.id.tv_check_version)).getText().toString().endsWith("1.0"));
        Dialog dialog = checkAndAwaitDialog();
        assertEquals("Version 2", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("A new version is ready.\nUpdate now.", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.remind_update_red_dot).getVisibility());
    }

    @Test
    public void noNewVersionOrNoNetworkOnlyToasts() throws Exception {
        // With the default newest version the check only toasts no_version_update, and the red dot
        // stays hidden.
        more.findViewById(R.id.tv_check_version).performClick();
        TestSupport.await("the toast", () -> main.getString(R.string.no_version_update).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, more.findViewById(R.id.remind_update_red_dot).getVisibility());

        // With the default network inactive, the toast is checked with no await, so the check
        // stops before any request is made.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        more.findViewById(R.id.tv_check_version).performClick();
        assertEquals(main.getString(R.string.check_internet_state), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsTheApkAndSendsTheInstallIntent() throws Exception {
        server.newestVersionCode = 2;
        // The positive button starts the APK download. The awaited intent is an ACTION_VIEW with
        // the package-archive type, pointing at a file ending in halowifi-update.apk.
        checkAndAwaitDialog().findViewById(R.id.positive_btn).performClick();
        TestSupport.await("the install intent", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("halowifi-update.apk"));

        // A download that already finished installs at once, without fetching the APK again.
        int fetched = server.calls.size();
        // Here the intent is read without an await. The loop checks only the calls logged after
        // the earlier count for a GET of the APK.
        checkAndAwaitDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        for (String call : server.calls.subList(fetched, server.calls.size())) {
            assertFalse(call.startsWith("GET halowifi-update.apk"));
        }
    }

    @Test
    public void aFailedUpdateDownloadOffersRetry() throws Exception {
        server.newestVersionCode = 2;
        // Removing the APK from the server's files makes the download fail. The finally block puts
        // it back even when an assertion throws, so later steps and tests still find it.
        byte[] apk = server.files.remove("halowifi-update.apk");
        try {
            checkAndAwaitDialog().findViewById(R.id.positive_btn).performClick();
            TestSupport.await("the retry offer", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog
                && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.download_failed_retry),
                ((TextView) offer.findViewById(R.id.tv_message)).getText().toString());
            assertEquals(main.getString(R.string.retry_download),
                ((TextView) offer.findViewById(R.id.positive_btn)).getText().toString());
        } finally {
            server.files.put("halowifi-update.apk", apk);
        }
        // With the file back, the offer's retry button starts a new download that now reaches the
        // install intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        TestSupport.await("the install intent", () -> shadowOf(main).peekNextStartedActivity() != null);
    }

    @Test
    public void forcedUpdateShowsAProgressDialogThatOutsideTouchesDoNotCancel() throws Exception {
        server.newestVersionCode = 2;
        // forceUpdate makes the offer immune to outside touches. Its positive button opens a
        // DownloadDialog at once, and that dialog can be cancelled neither by back nor by an
        // outside touch.
        server.forceUpdate = true;
        Dialog dialog = checkAndAwaitDialog();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.positive_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadDialog);
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelableOnTouchOutside());
        assertFalse(shadowOf(progress).isCancelable());
        TestSupport.await("the install intent", () -> shadowOf(main).peekNextStartedActivity() != null);
    }

    @Test
    public void aForcedUpdateDownloadCancelsOffline() throws Exception {
        server.newestVersionCode = 2;
        server.forceUpdate = true;
        // A limited rate keeps the download running, so the button can be pressed while it is in
        // progress.
        server.bytesPerSecond = 4 * 1024;
        checkAndAwaitDialog().findViewById(R.id.positive_btn).performClick();
        final DownloadDialog progress = (DownloadDialog) ShadowDialog.getLatestDialog();
        // With the network off, the progress dialog's positive button must close it immediately.
        // The download record's status is then polled through DownloadTaskLookup using the
        // dialog's download id.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        progress.findViewById(R.id.positive_btn).performClick();
        server.bytesPerSecond = 0;
        assertFalse(progress.isShowing());
        final com.xd.keywifi.find.download.DownloadTaskLookup lookup = new com.xd.keywifi.find.download.DownloadTaskLookup(main);
        TestSupport.await("the cancelled download", () -> lookup.getDownloadInfo(progress.getDownloadId()).getStatus() == 189);
    }
}
