/*
 * Holds the state of one download as a plain mutable record: source URL, local file path, byte
 * counts, progress, status and error codes, retry count, priority and request headers. Two setters
 * derive extra fields: setDownloadId builds the row's content URI from
 * DownloadContract.CONTENT_URI, and setUrl fills urlFileName from the URL's last path segment. No
 * setter checks or recomputes any other field, so progress, bytesDownloaded and totalBytes agree
 * only if callers set them together.
 */
package com.xd.keywifi.find.download.info;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import com.xd.keywifi.find.download.DownloadContract;

import java.util.HashMap;
import java.util.Map;

public class DownloadInfo {
    private String url;
    private String fileName;
    private long bytesDownloaded;
    private int progress;
    private long lastModified;
    private Uri contentUri;
    private String filePath;
    private String mimeType;
    private String description;
    private int status;
    private int errorCode;
    private long totalBytes;
    private String urlFileName;
    private int retryCount;
    private int priority;
    /**
     * Raw map, created on the first addHeader call or replaced whole by setHeaders; getHeaders
     * hands back this same instance.
     */
    private Map headers;
    private long downloadId;
    /** 0 while the file is there, 1 when it is gone. */
    private int fileStatus;

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        // Ids of zero or below leave contentUri unchanged, so it stays null until a positive id is
        // set.
        if(downloadId > 0){
            contentUri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, downloadId);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        if(!TextUtils.isEmpty(url)){
            urlFileName = url.substring(url.lastIndexOf("/") + 1);
        }
    }

    public void addHeader(String key, String value){
        if(headers == null){
            headers = new HashMap();
        }
        // A repeated key replaces its earlier value.
        headers.put(key, value);
    }

    public void setHeaders(Map headers) {
        // Later addHeader calls write into this map, or create a new one if null is passed.
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUrlFileName(String urlFileName) {
        this.urlFileName = urlFileName;
    }

    public int getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProgress() {
        return progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUrlFileName() {
        return urlFileName;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public Map getHeaders() {
        return headers;
    }
}
