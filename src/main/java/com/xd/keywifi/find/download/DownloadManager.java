/*
 * Turns requests into rows of the downloads provider and running HttpDownloadTask objects, with
 * one manager per application context. enqueue inserts a PENDING row (190), registers the
 * listener, announces the addition and starts a task. Resume, retry and restart read the row again
 * through DownloadTaskLookup and start a fresh task unless one is still running. Tasks and
 * listener sets live in concurrent maps keyed by download id. Pausing or cancelling a live task
 * only sets its control value, while cancelling a stopped download and remove change the row and
 * file here directly.
 */
package com.xd.keywifi.find.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.xd.keywifi.find.download.info.DownloadInfo;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Starts, pauses, resumes, retries, restarts, cancels and removes downloads: one row each in
 * DownloadProvider, one HttpDownloadTask while it runs, and the listeners of each download id.
 * The address to download is the request's title.
 */
public class DownloadManager extends DownloadContextHolder {
	private static DownloadManager instance;

	/**
	 * Tasks by download id. An entry stays until removeTask or remove drops it, even after the
	 * task stops, so run and cancel test isStopped rather than presence.
	 */
	private final Map<Long, AbstractDownloadTask> tasks = new ConcurrentHashMap<Long, AbstractDownloadTask>();
	/**
	 * Listener sets by download id. CopyOnWriteArraySet lets callbacks iterate while listeners are
	 * added or removed, and it holds a duplicate listener only once.
	 */
	private final Map<Long, Set<DownloadListener>> listeners = new ConcurrentHashMap<Long, Set<DownloadListener>>();

	private DownloadManager(Context context) {
		this.context = context;
	}

	/** One manager for the application. */
	public static synchronized DownloadManager getInstance(Context context) {
		// Only the application context is kept. A call that yields a different application context
		// builds a fresh manager with empty task and listener maps.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DownloadManager(app);
		}
		return instance;
	}

	public String getDownloadDirectory() {
		// getExternalFilesDir returns null when external storage is unavailable, and a download
		// folder under internal files is used instead.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		return (dir != null ? dir : new File(context.getFilesDir(), "download")).getAbsolutePath();
	}

	/**
	 * Stores a row for the request's address and starts downloading it.
	 *
	 * @return the download id
	 */
	public long enqueue(DownloadRequest request, DownloadListener listener) {
		ContentValues values = new ContentValues();
		values.put("url", request.title);
		// A new row starts PENDING (190) with control 0, no bytes, and total -1, meaning the
		// length is still to be fetched.
		values.put("status", 190);
		values.put("control", 0);
		values.put("current_bytes", 0);
		values.put("total_bytes", -1);
		values.put("lastmod", System.currentTimeMillis());
		// The provider returns CONTENT_URI with the new row id appended, and parseId reads that id
		// back.
		Uri uri = context.getContentResolver().insert(DownloadContract.CONTENT_URI, values);
		long id = ContentUris.parseId(uri);
		// The listener is registered before onDownloadAdded, so it hears that event too. A null
		// listener adds nothing.
		addListener(id, listener);
		// This info is built in memory rather than read back, so it carries the request headers to
		// listeners and to the task.
		DownloadInfo info = new DownloadInfo();
		info.setDownloadId(id);
		info.setUrl(request.title);
		info.setHeaders(request.headers);
		info.setStatus(190);
		info.setTotalBytes(-1);
		for (DownloadListener l : getListeners(id)) {
			l.onDownloadAdded(info);
		}
		start(info);
		return id;
	}

	/**
	 * The new task replaces any earlier task for the same id in the map before it starts.
	 */
	private void start(DownloadInfo info) {
		AbstractDownloadTask task = new HttpDownloadTask(context, info);
		tasks.put(info.getDownloadId(), task);
		task.start();
	}

	/** Runs the download again from its row: resumes after the bytes in its file. */
	private void run(long id, DownloadListener listener, boolean fromZero) {
		// Listeners are added even when the row turns out to be missing, so they hear the failure
		// below.
		addListener(id, listener);
		DownloadInfo info = new DownloadTaskLookup(context).getDownloadInfo(id);
		// When no row exists, listeners get onDownloadFailed with status 404 and no task starts.
		if (info == null) {
			info = new DownloadInfo();
			info.setDownloadId(id);
			info.setStatus(404);
			for (DownloadListener l : getListeners(id)) {
				l.onDownloadFailed(info);
			}
			return;
		}
		AbstractDownloadTask running = tasks.get(id);
		// A task that has not stopped is left alone, so repeated resume calls never start a second
		// task for the same id.
		if (running != null && !running.isStopped()) {
			return;
		}
		// Without fromZero only status and control change, so current_bytes and total_bytes keep
		// their values and the download continues after the bytes already stored.
		ContentValues values = new ContentValues();
		values.put("status", 190);
		values.put("control", 0);
		if (fromZero) {
			// -1 makes the task empty the file and fetch the length again.
			info.setTotalBytes(-1);
			info.setBytesDownloaded(0);
			values.put("total_bytes", -1);
			values.put("current_bytes", 0);
		}
		context.getContentResolver().update(info.getContentUri(), values, null, null);
		// The info mirrors the row update. Its error code, which DownloadTaskLookup filled from
		// the control column, is cleared.
		info.setStatus(190);
		info.setErrorCode(0);
		start(info);
	}

	public void pauseDownload(long id) {
		AbstractDownloadTask task = tasks.get(id);
		if (task != null) {
			// Only a task in the map is asked to pause, through control 1. An id without a task
			// does nothing.
			task.setControl(1);
		}
	}

	public void resumeDownload(long id, DownloadListener listener) {
		run(id, listener, false);
	}

	public void retryDownload(long id) {
		// Retry passes no listener, so it relies on the listeners already registered for the id.
		run(id, null, false);
	}

	public void restartDownload(long id, DownloadListener listener) {
		// Restart discards the stored byte counts and fetches from zero.
		run(id, listener, true);
	}

	/** Stops the download at 189: its row is marked deleted and its file removed. */
	public void cancel(long id) {
		AbstractDownloadTask task = tasks.get(id);
		// A live task is only asked to cancel through control 2. The row, the file and the
		// listeners are left to that path.
		if (task != null && !task.isStopped()) {
			task.setControl(2);
			return;
		}
		// With no live task the cancel happens here. A missing row makes it a no-op in which no
		// listener hears anything.
		DownloadInfo info = new DownloadTaskLookup(context).getDownloadInfo(id);
		if (info == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("status", 189);
		values.put("deleted", 1);
		context.getContentResolver().update(info.getContentUri(), values, null, null);
		deleteFile(info);
		for (DownloadListener l : getListeners(id)) {
			// onCancelled defaults to onDownloadRemoved. The listener set stays registered, unlike
			// in remove.
			l.onCancelled(id);
		}
	}

	/** Stops the download and deletes its row and file. */
	public void remove(long id) {
		// The task leaves the map before pause is called on it.
		AbstractDownloadTask task = tasks.remove(id);
		if (task != null) {
			task.pause();
		}
		DownloadInfo info = new DownloadTaskLookup(context).getDownloadInfo(id);
		if (info != null) {
			deleteFile(info);
			context.getContentResolver().delete(info.getContentUri(), null, null);
		}
		// Listeners are told even when no row existed. Then the whole set for the id is dropped,
		// so they hear nothing more about it.
		for (DownloadListener l : getListeners(id)) {
			l.onDownloadRemoved(id);
		}
		listeners.remove(id);
	}

	private static void deleteFile(DownloadInfo info) {
		// A null or empty path skips deletion. The result of File.delete is not checked, so a
		// failed delete goes unnoticed.
		if (!TextUtils.isEmpty(info.getFilePath())) {
			new File(info.getFilePath()).delete();
		}
	}

	/**
	 * Drops only the task entry; the row and the listeners stay.
	 */
	void removeTask(long id) {
		tasks.remove(id);
	}

	public void addListener(long id, DownloadListener listener) {
		if (listener == null) {
			return;
		}
		Set<DownloadListener> set = listeners.get(id);
		if (set == null) {
			set = new CopyOnWriteArraySet<DownloadListener>();
			listeners.put(id, set);
		}
		set.add(listener);
	}

	public void removeListener(long id, DownloadListener listener) {
		Set<DownloadListener> set = listeners.get(id);
		if (set != null) {
			set.remove(listener);
		}
	}

	/**
	 * An id without listeners gets a fresh empty set that is not stored, so adding to the returned
	 * set registers nothing.
	 */
	public Set<DownloadListener> getListeners(long id) {
		Set<DownloadListener> set = listeners.get(id);
		return set != null ? set : new CopyOnWriteArraySet<DownloadListener>();
	}

	/**
	 * Gives a status code a readable name. Unnamed codes of 400 and above become HTTP_ERROR_ plus
	 * the code, so 404 gives HTTP_ERROR_404. Other unnamed codes become STATUS_ plus the code.
	 */
	public static String getStatusName(int status) {
		switch (status) {
		case 189:
			return "CANCELLED";
		case 190:
			return "PENDING";
		case 192:
			return "RUNNING";
		case 193:
			return "PAUSED";
		case 195:
			return "WAITING_FOR_NETWORK";
		case 200:
			return "SUCCESS";
		case 491:
			return "UNKNOWN_ERROR";
		case 492:
			return "FILE_ERROR";
		case 495:
			return "HTTP_DATA_ERROR";
		case 496:
			return "SOCKET_ERROR";
		default:
			return status >= 400 ? "HTTP_ERROR_" + status : "STATUS_" + status;
		}
	}
}
