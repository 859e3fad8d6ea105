/*
 * Exercises DownloadManager against files served by StandInServer. It covers completion, duplicate
 * names, pause and ranged resume, failure and restart, cancel and remove, lookups, and provider
 * change notices. The server and its two random payloads are set up once for the class, and each
 * test gets the manager and a DownloadTaskLookup. The listener appends one word per event to
 * heard; tests search that list and wait on it for events that arrive later.
 */
package com.xd.keywifi.find.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;

import com.xd.keywifi.TestSupport;
import com.xd.keywifi.find.download.info.DownloadInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    static StandInServer server;
    /**
     * 50 KiB, small enough to finish quickly at full speed.
     */
    static final byte[] SMALL = new byte[50 * 1024];
    /**
     * 3 MiB, which takes about 12 s at 256 KiB per second, long enough to pause or cancel mid-way.
     */
    static final byte[] BIG = new byte[3 * 1024 * 1024];

    DownloadManager manager;
    DownloadTaskLookup lookup;
    /**
     * A copy-on-write list, so the listener can append while a test reads it.
     */
    final List<String> heard = new CopyOnWriteArrayList<String>();
    final DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadStarted(long id) {
            heard.add("started");
        }

        @Override
        public void onDownloadProgress(DownloadInfo info) {
            heard.add("progress");
        }

        @Override
        public void onDownloadUpdated(DownloadInfo info) {
            // Records the status with the event, so a test can look for one value such as updated
            // 200.
            heard.add("updated " + info.getStatus());
        }

        @Override
        public void onDownloadComplete(DownloadInfo info) {
            heard.add("complete");
        }

        @Override
        public void onDownloadError(long id, int code) {
            // The code becomes part of the word, for example error 404 in the missing-file test.
            heard.add("error " + code);
        }

        @Override
        public void onDownloadRemoved(long id) {
            heard.add("removed");
        }
    };

    @BeforeClass
    public static void serve() throws Exception {
        server = StandInServer.start();
        // The fixed seeds 1 and 2 give the same contents on every run, so byte comparisons repeat.
        new Random(1).nextBytes(SMALL);
        new Random(2).nextBytes(BIG);
        server.files.put("small.apk", SMALL);
        server.files.put("big.apk", BIG);
    }

    @org.junit.After
    public void fullSpeed() {
        server.bytesPerSecond = 0;
    }

    @Before
    public void setUp() {
        manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        lookup = new DownloadTaskLookup(RuntimeEnvironment.getApplication());
    }

    /**
     * Passes the full URL as the request title, attaches listener and returns the new download id.
     */
    long enqueue(String name) {
        return manager.enqueue(new DownloadRequestBuilder().setTitle(server.base + "/files/" + name).build(), listener);
    }

    void awaitStatus(final long id, final int status) throws Exception {
        TestSupport.await("status " + status, () -> lookup.getDownloadInfo(id).getStatus() == status);
    }

    @Test
    public void downloadCompletesWithTheFileAndEvents() throws Exception {
        final long id = enqueue("small.apk");
        awaitStatus(id, 200);
        DownloadInfo info = lookup.getDownloadInfo(id);
        assertEquals(SMALL.length, info.getBytesDownloaded());
        assertEquals(SMALL.length, info.getTotalBytes());
        assertEquals(0, info.getFileStatus());
        assertTrue(info.getFilePath().startsWith(manager.getDownloadDirectory()));
        assertArrayEquals(SMALL, Files.readAllBytes(new File(info.getFilePath()).toPath()));
        // The completion also reaches the listeners of updates, with the finished status.
        TestSupport.await("completion events", () -> heard.contains("complete") && heard.contains("updated 200"));
        assertEquals("started", heard.get(0));
        assertTrue(heard.contains("progress"));
        TestSupport.await("the file closed", () -> !isOpen(info.getFilePath()));
    }

    /** Whether this process holds a descriptor on the file. */
    static boolean isOpen(String path) throws Exception {
        // Relies on /proc/self/fd, a Linux directory whose entries are links to the files the
        // process holds open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // Each entry's link target is compared as a string with the given path.
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(path)) {
                    return true;
                }
            } catch (java.io.IOException gone) {
                // closed while listed
            }
        }
        return false;
    }

    @Test
    public void nameWithoutExtensionDownloadsAgainBesideTheFirst() throws Exception {
        server.files.put("plain", SMALL);
        final long first = enqueue("plain");
        awaitStatus(first, 200);
        final long second = enqueue("plain");
        awaitStatus(second, 200);
        String path = lookup.getDownloadInfo(second).getFilePath();
        assertEquals(lookup.getDownloadInfo(first).getFilePath() + "-1", path);
        assertArrayEquals(SMALL, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void pauseThenResumeContinuesWithRangeToAWholeFile() throws Exception {
        server.bytesPerSecond = 256 * 1024;
        final long id = enqueue("big.apk");
        TestSupport.await("some bytes", () -> lookup.getDownloadInfo(id).getBytesDownloaded() > 0);
        manager.pauseDownload(id);
        awaitStatus(id, 193);
        // The throttle is lifted before resuming so the rest finishes quickly.
        server.bytesPerSecond = 0;
        long reached = lookup.getDownloadInfo(id).getBytesDownloaded();
        assertTrue(reached > 0 && reached < BIG.length);
        assertEquals(reached, new File(lookup.getDownloadInfo(id).getFilePath()).length());

        manager.resumeDownload(id, listener);
        awaitStatus(id, 200);
        assertTrue(server.calls.contains("GET big.apk bytes=" + reached + "-"));
        assertArrayEquals(BIG, Files.readAllBytes(new File(lookup.getDownloadInfo(id).getFilePath()).toPath()));
    }

    @Test
    public void missingFileFailsWithItsStatusThenRestartRunsAgain() throws Exception {
        final long id = enqueue("later.apk");
        awaitStatus(id, 404);
        TestSupport.await("error event", () -> heard.contains("error 404"));

        server.files.put("later.apk", SMALL);
        manager.restartDownload(id, listener);
        awaitStatus(id, 200);
        assertArrayEquals(SMALL, Files.readAllBytes(new File(lookup.getDownloadInfo(id).getFilePath()).toPath()));
    }

    @Test
    public void cancelMarksDeletedAndRemoveDeletesRowAndFile() throws Exception {
        server.bytesPerSecond = 256 * 1024;
        final long running = enqueue("big.apk");
        TestSupport.await("some bytes", () -> lookup.getDownloadInfo(running).getBytesDownloaded() > 0);
        String path = lookup.getDownloadInfo(running).getFilePath();
        manager.cancel(running);
        awaitStatus(running, 189);
        server.bytesPerSecond = 0;
        assertFalse(new File(path).exists());
        TestSupport.await("removed event", () -> heard.contains("removed"));

        final long done = enqueue("small.apk");
        awaitStatus(done, 200);
        path = lookup.getDownloadInfo(done).getFilePath();
        // Clears earlier events so the removed check below belongs to this remove.
        heard.clear();
        manager.remove(done);
        assertNull(lookup.getDownloadInfo(done));
        assertFalse(new File(path).exists());
        assertTrue(heard.contains("removed"));
    }

    @Test
    public void lookupReadsRowAndFileStatus() throws Exception {
        // An id with no row gives null.
        assertNull(lookup.getDownloadInfo(12345));
        final long id = enqueue("small.apk");
        awaitStatus(id, 200);
        DownloadInfo info = lookup.getDownloadInfo(id);
        assertEquals(server.base + "/files/small.apk", info.getUrl());
        // With the file deleted, the row remains and its file status reads 1.
        new File(info.getFilePath()).delete();
        assertEquals(1, lookup.getDownloadInfo(id).getFileStatus());
    }

    @Test
    public void providerObserversHearChanges() throws Exception {
        final int[] changes = {0};
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(
            DownloadContract.CONTENT_URI, true, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    changes[0]++;
                }
            });
        final long id = enqueue("small.apk");
        awaitStatus(id, 200);
        assertTrue(changes[0] > 2);
    }
}
