/*
 * Downloads the URL over HttpURLConnection into the local file. It resumes from the bytes already
 * on disk with a Range request and writes each 4 KB chunk at its offset. After each chunk it
 * stores the byte count through the content resolver and tells listeners about progress. Every
 * exit closes the connection and the file and stores a final status. pause and setControl set
 * paused from another thread, and transfer sees it at the next checkAborted before a read.
 */
package com.xd.keywifi.find.download;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.xd.keywifi.find.download.info.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpDownloadTask extends AbstractDownloadTask {

	public HttpDownloadTask(Context context, DownloadInfo info) {
		super(context, info);
	}

	private static HttpEntity toHttpEntity(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream content;
		try {
			// getInputStream throws for error responses, so the error stream is used instead to
			// keep the body readable.
			content = connection.getInputStream();
		} catch (IOException ex) {
			content = connection.getErrorStream();
		}
		entity.setContent(content);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	private HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection connection = openConnection(url);
		// 连接超时为15秒
		connection.setConnectTimeout(15000);
		// 读取超时为15秒
		connection.setReadTimeout(15000);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		return connection;
	}

	protected HttpURLConnection openConnection(URL url) throws IOException {
		// Subclasses can override this to change how the connection is opened.
		return (HttpURLConnection) url.openConnection();
	}

	private void addRequestHeaders(Map headers) {
		if (headers != null && headers.size() > 0) {
			Iterator ite = headers.keySet().iterator();
			String key = null;
			while (ite.hasNext()) {
				key = (String) ite.next();
				// addRequestProperty adds a value next to any already set under the same key
				// rather than replacing it.
				connection.addRequestProperty(key, (String) headers.get(key));
			}
		}
	}

	private HttpResponse requestRange(long start) throws IOException {
		try {
			connection = this.createConnection(new URL(this.info.getUrl()));
			this.addRequestHeaders(info.getHeaders());
			// Asks for everything from start onward. For example, start 3000 gives "bytes=3000-".
			connection.setRequestProperty("RANGE", "bytes=" + start + "-");
			// This replaces the 15-second connect timeout set by createConnection; the 15-second
			// read timeout stays.
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
			final int responseCode = connection.getResponseCode();
			// HttpURLConnection returns -1 when the reply is not valid HTTP.
			if (responseCode == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			// The status line always says HTTP/1.1, whatever version the server used.
			BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
			HttpResponse response = new BasicHttpResponse(responseStatus);
			response.setEntity(toHttpEntity(connection));
			return response;
		} catch (IOException ex) {
	    	throw (ex);
	    }
	}
	
	@Override
	public void transfer() {
		byte[] buffer = new byte[4096];
		int readedBytes;
		// This is the file length set by prepareDownload. The same value is used for the Range
		// header, the seek and the final length check.
		long beginningBytes = info.getBytesDownloaded();
		long lastNotifyBytes = info.getBytesDownloaded();
		long last = System.currentTimeMillis();

		int status = 491;
		long finalBytes = 0;
		long contentLengthExpected = 0;
		File temp = null;
		RandomAccessFile file = null;

    	try {
    		HttpResponse response = this.requestRange(beginningBytes);
    		// An HTTP error (a missing file gives 404) ends the download with that status.
    		int httpStatus = response.getStatusLine().getStatusCode();
    		if (httpStatus >= 400) {
    			throw new DownloadStatusException(httpStatus, "HTTP status " + httpStatus);
    		}
    		// The length the server announces for the requested range, or -1 when unknown.
    		contentLengthExpected = response.getEntity().getContentLength();
        	ContentValues values = new ContentValues();
        	InputStream entityStream = getResponseStream(response);

        	// Needed when prepareDownload did not set a path. generateFilename may throw
        	// DownloadException.
        	if (TextUtils.isEmpty(info.getFilePath())) {
        		info.setFilePath(this.generateFilename());
        	}
    		temp = new File(info.getFilePath());
    		// Mode "rwd" writes content to storage on each write. The seek places new bytes after
    		// the ones already on disk.
    		file = new RandomAccessFile(temp, "rwd");
    		file.seek(beginningBytes);

        	info.setStatus(192);
        	status = 491;

        	while (true) {
        		// A pause or stop throws here before each read, so it takes effect at most one
        		// chunk later and goes to the DownloadStatusException handler.
        		this.checkAborted();
        		readedBytes = this.readResponse(buffer, entityStream);
            	status = 192;
        		
        		if (readedBytes == -1) {
            		finalBytes = info.getBytesDownloaded();
            		break;
            	}
            	file.write(buffer, 0, readedBytes);
                
                // One provider update is sent per chunk, so the stored current_bytes follows the
                // file.
                info.setBytesDownloaded(info.getBytesDownloaded() + readedBytes);
                values = new ContentValues();
                values.put("current_bytes", info.getBytesDownloaded());
    			context.getContentResolver().update(info.getContentUri(), values, null, null);
                
                if (info.getTotalBytes() > 0) {
                	// A percentage of the total: 512 of 2048 bytes gives 25.
                	final int progress = (int) ((info.getBytesDownloaded() * 100) / info.getTotalBytes());
                    if (this.progress == 0 || this.progress != progress) {
                    	notifyListeners(2, 0);
                    }
                } else {
                	// 重新请求文件长度
                	int total = (int) (info.getTotalBytes() <= 0 ? this.fetchContentLength(this.info.getUrl()) : info.getTotalBytes());
                	// While the total is unknown, a HEAD request is retried after every chunk
                	// until the server reports a length.
                	if (total > 0 && info.getTotalBytes() != total) {
                		info.setTotalBytes(total);
                		values = new ContentValues();
                		values.put("total_bytes", total);
                		context.getContentResolver().update(info.getContentUri(), values, null, null);
                	} else if (info.getBytesDownloaded() - lastNotifyBytes > 100 * 1024) {
                    	lastNotifyBytes = info.getBytesDownloaded();
                    	notifyListeners(2, 0);
                    }
                }
            }
        	
        	// fewer bytes than announced means the connection was lost
            if (finalBytes - beginningBytes < contentLengthExpected) {
            	status = 495;
            } else {
            	status = 200;
            	info.setStatus(200);
            	notifyListeners(5, 0); 
            	// The task is removed from the manager only on success.
            	DownloadManager.getInstance(context).removeTask(info.getDownloadId());
            }
    	} catch (IOException ioe) {
    		DownloadLogger.logError("FLSDownloadTask", ioe.getMessage());
            // Socket errors store 496; any other I/O error stores 492. Both notify onFailed.
            if (ioe instanceof SocketException){
            	status = 496;
            	info.setStatus(status);
            } else {
            	status = 492;
            }
    		notifyListeners(4, status);
    	} catch (DownloadStatusException ex) {
            status = ex.code;
            // Code 189 comes from checkAborted when the control is 2. The row is marked deleted,
            // the partial file removed, and listeners get onCancelled.
            if (189 == status){
            	status = 189;
            	info.setStatus(189); 
            	
            	ContentValues values = new ContentValues();
            	values.put("deleted", 1);
            	context.getContentResolver().update(info.getContentUri(), values, null, null);
            	
            	info.setProgress(1);
            	if (temp != null) temp.delete();
            	notifyListeners(6, 2); 
            	DownloadLogger.logVerbose("FLSDownloadTask", ">>>>> mark delete which id of download is " + info.getDownloadId());
            } else if (193 == status){
            	status = 193;
            	info.setStatus(193); 
            	notifyListeners(3, 1);
            }
            else {
            	info.setStatus(status); 
            	notifyListeners(4, status);
            }
        } catch (DownloadException ex) {
        	status = ex.code;
            info.setStatus(ex.code); 
            notifyListeners(4, ex.code);
        } finally {
            // Runs on every exit: the connection and the file are closed, the final status is
            // stored, and isStopped then returns true.
            if (connection != null) {
            	connection.disconnect();
            }
            try {
            	if (file != null) file.close();
            } catch (IOException e) {
            	DownloadLogger.logError("FLSDownloadTask", e.getMessage());
            }
    	
	    	ContentValues finalValues = new ContentValues();
	        finalValues.put("status", status);
			context.getContentResolver().update(info.getContentUri(), finalValues, null, null);
	        info.setStatus(status);
			this.stopped = true;
        }
	}
	
	@Override
	public void setControl(int control) {
		// The control is kept as the error code so checkAborted can tell deletion (2) from a
		// pause. It is also stored in the control column.
		this.paused = true;
        info.setErrorCode(control);
        
        ContentValues values = new ContentValues();
		values.put("control", control);
		context.getContentResolver().update(info.getContentUri(), values, null, null);
	}
	
	@Override
	public void pause() {
		// Only sets the flag. The loop ends at its next check with code 193, unless the error code
		// is already 2.
		this.paused = true;
	}
}
