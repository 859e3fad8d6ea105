/*
 * Runs one download on its own thread. run first prepares the local file and the stored sizes,
 * then hands over to the subclass's transfer. Shared helpers let subclasses fetch the length with
 * a HEAD request and read the response, turning I/O failures into status exceptions. They also
 * stop at the next checkAborted call once another thread sets paused or stopped. Progress, totals
 * and statuses are written to the download's content URI and passed to the listeners that
 * DownloadManager holds for the download id.
 */
package com.xd.keywifi.find.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.xd.keywifi.find.download.info.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;

public abstract class AbstractDownloadTask extends Thread {
	protected Context context;
	protected DownloadInfo info;
	/**
	 * stopped and paused are set by other threads through pause, setControl or checkAborted and
	 * read by the download thread, so they are volatile to make each change visible.
	 */
	protected volatile boolean stopped = false;
	protected volatile Boolean paused = false;
	protected int progress;
	/**
	 * The request connection is kept on the task so transfer's cleanup can disconnect it on every
	 * exit.
	 */
	protected HttpURLConnection connection;

	public AbstractDownloadTask(Context context, DownloadInfo info) {
		super();
		this.context = context;
		this.info = info;
	}
	
	private int getNetworkErrorCode() {
		// getNetworkType decides the code: no active network gives 195, a live network gives 495.
		return (this.getNetworkType() == null) ? 195 : 495;
	}

	// for pause status
	public abstract void setControl(int control);

	public abstract void pause();

	// fetch file content length,
	protected int fetchContentLength(String url) {
		// Stays 0 when any step fails. getContentLength gives -1 when the server sends no length,
		// so callers must treat 0 or less as unknown.
		int contentLength = 0;
		HttpURLConnection contentLengthConnection = null;
		try {
			contentLengthConnection = (HttpURLConnection) new URL(url).openConnection();
			// Only a connect timeout is set. getContentLength is the call that actually sends the
			// HEAD request.
			contentLengthConnection.setConnectTimeout(5000);
			contentLengthConnection.setRequestProperty("Accept-Encoding", "musixmatch");
			contentLengthConnection.setRequestMethod("HEAD");
			contentLength = contentLengthConnection.getContentLength();
		} catch (MalformedURLException e) {
			DownloadLogger.logError("DownloadTask", e.getMessage());
		} catch (ProtocolException e) {
			DownloadLogger.logError("DownloadTask", e.getMessage());
		} catch (IOException e) {
			DownloadLogger.logError("DownloadTask", e.getMessage());
		} finally {
			if (contentLengthConnection != null) {
				// The connection is released whether or not the length was read.
				contentLengthConnection.disconnect();
			}
		}
		return contentLength;
	}
	
	protected int readResponse(byte[] buf, InputStream stream) throws DownloadStatusException {
		try {
			return stream.read(buf);
		} catch (IOException ex) {
			// Before throwing, the bytes written so far are saved as current_bytes, so the stored
			// row matches the file at the moment of failure.
			ContentValues values = new ContentValues();
			values.put("current_bytes", info.getBytesDownloaded());
			context.getContentResolver().update(info.getContentUri(), values, null, null);
			throw new DownloadStatusException(this.getNetworkErrorCode(), "while reading response: " + ex.toString(), ex);
		}
	}
	
	protected InputStream getResponseStream(HttpResponse response) throws DownloadStatusException {
		try {
			return response.getEntity().getContent();
		} catch (IOException ex) {
			throw new DownloadStatusException(this.getNetworkErrorCode(), "while getting entity: " + ex.toString(), ex);
		}
	}

	public abstract void transfer();
	
	protected void notifyListeners(int type, int arg) {
		// Listeners are looked up again on each call, so changes to the set show up at the next
		// event, and a null or empty set sends nothing. Types 1 to 6 call onStarted, onProgress,
		// onFinished, onFailed, onCompleted and onCancelled. Only type 4 passes arg, and any other
		// type is ignored.
		Set<DownloadListener> downloadListeners = DownloadManager.getInstance(context).getListeners(info.getDownloadId());
		if (downloadListeners != null && downloadListeners.size() > 0) {
			Iterator<DownloadListener> iterator = downloadListeners.iterator();
			while (iterator.hasNext()) {
				DownloadListener listener = iterator.next();
				switch (type) {
				case 1:
					listener.onStarted(info.getDownloadId());
					break;
				case 2:
					listener.onProgress(info);
					break;
				case 3:
					listener.onFinished(info);
					break;
				case 4:
					listener.onFailed(info.getDownloadId(), arg);
					break;
				case 5:
					listener.onCompleted(info);
					break;
				case 6:
					listener.onCancelled(info.getDownloadId());
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Returns currently active network type. If there is no active network,
	 * returns null.
	 */
	public Integer getNetworkType() {
		ConnectivityManager connectivity =
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		Integer networkType = null;
		if (connectivity == null) {
			DownloadLogger.logWarn("DownloadManager", "couldn't get connectivity manager");
			networkType = null;
		} else {
			NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
			if (activeInfo == null) {
				DownloadLogger.logVerbose("DownloadManager", "network is not available");
				networkType = null;
			} else {
				networkType = activeInfo.getType();
			}
		}
		return networkType;
	}
	
	/**
	 * Builds a file path in the download directory from the URL's file name and makes it
	 * unique by appending -1, -2, etc. if a file with that name already exists.
	 */
	protected String generateFilename() throws DownloadException {
		// The path joins the manager's download directory and the file name taken from the URL.
		// Parent directories are created before the uniqueness check.
		String filename = DownloadManager.getInstance(context).getDownloadDirectory() + "/" + this.info.getUrlFileName();
		FileUtils.makeParentDirs(filename);
	    // Splits at the file name's last dot: "a.tar.gz" gives base "a.tar" and extension ".gz". A
	    // name without a dot has no extension, whatever dots the directories hold.
	    int dot = filename.lastIndexOf(".");
	    if (dot <= filename.lastIndexOf("/")) {
	    	dot = filename.length();
	    }
	    return FileUtils.generateUniqueFilename(filename.substring(0, dot),
	    	filename.substring(dot));
	}

	public DownloadInfo getInfo() {
		return info;
	}
	
	protected void checkAborted() throws DownloadStatusException {
		// paused is a Boolean and is unboxed here. Setting stopped before throwing keeps isStopped
		// true after an abort.
		if (this.paused || this.stopped) {
			int code = 193;
			// control 2 marks the download for deletion
			if (info.getErrorCode() == 2) {
				code = 189;
			}
			this.stopped = true;
			throw new DownloadStatusException(code, "app stoped the task.");
		}
	}
	
	public boolean isStopped() {
		return this.stopped;
	}

	protected void prepareDownload() {
		 // Tell the listeners that this has started.
        notifyListeners(1, 0);
        
        // Collects the columns that the finally block writes in one update.
        ContentValues values = new ContentValues();
        // Resolve the local file, create it if needed and store its size and path.
        File file = null;
        try {
	        if (TextUtils.isEmpty(info.getFilePath())) {
	            // need to generate path
	            String path = generateFilename();
	            file = new File(path);
	            if (!file.exists()) {
	            	file.createNewFile();
	            }
	            values.put("file_path", path);
	        } else {
	        	file = new File(info.getFilePath());
	        	if (!file.exists()) {
	        		FileUtils.makeParentDirs(file.getAbsolutePath());
	        		file.createNewFile();
	        	} else {
	        		// An existing file whose total is -1 is emptied and recreated, so the download
	        		// restarts at byte 0 instead of resuming.
	        		if (info.getTotalBytes() == -1) {
	        			file.delete();
	        			file.createNewFile();
	        		}
	        	}
	        }
	        
	        // The file length becomes the resume offset used by transfer for both the Range header
	        // and the seek. A 3000-byte partial file gives a request for bytes=3000-.
	        info.setBytesDownloaded(file.length());
	        info.setFilePath(file.getAbsolutePath());
		} catch(DownloadException ex) {
			ex.printStackTrace();
			// A fresh values object holds only the status. The return below still runs the finally
			// block, which may fetch the length and write these values again.
			values = new ContentValues();
			values.put("status", ex.code);
			context.getContentResolver().update(info.getContentUri(), values, null, null);
			info.setStatus(ex.code);
			notifyListeners(4, ex.code);
			return;
		} catch(IOException ex) {
			ex.printStackTrace();

			values = new ContentValues();
			values.put("status", 492);
			context.getContentResolver().update(info.getContentUri(), values, null, null);
			info.setStatus(492);
			notifyListeners(4, 492);
			return;
		} finally {
			// A stored total of 0 or less triggers a HEAD request. For example, a stored -1 with a
			// server reply of 2048 saves 2048 both on info and in total_bytes. A failed request
			// returns 0 and changes nothing.
			int total = (int) (info.getTotalBytes() <= 0 ? this.fetchContentLength(info.getUrl()) : info.getTotalBytes());
			if (total > 0 && info.getTotalBytes() != total) {
				info.setTotalBytes(total);
				values.put("total_bytes", total);
			}
			// Skips the provider call when there is nothing to write.
			if (values.size() > 0) {
				context.getContentResolver().update(info.getContentUri(), values, null, null);
			}
		}
	}
	
	@Override
	public void run() {
		super.run();
		// prepareDownload sets the file path and byte count that transfer then reads, so the order
		// matters.
		this.prepareDownload();
		this.transfer();
	}
}
