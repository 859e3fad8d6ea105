package com.xd.keywifi.more.bean;

/**
 * The answer to "device.version.check": status "0" none, "1" optional, "2" forced; the dialog's
 * title and content; the new APK's address. downloadId is the local download of that APK.
 */
public class VersionInfo {
    private String status;
    private String title;
    private String content;
    private String url;
    private String versionName;
    private long downloadId;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
