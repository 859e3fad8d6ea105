/*
 * Mutable model of one app listing plus its local download state. Some setters derive cached
 * values: setDownloadCount formats the count text, setFileSize formats the size when it is
 * positive, and setDownloadTask copies the task's status and positive total size. Natural order is
 * ascending rank, and equality rests on apkName once productId is set.
 */
package com.xd.keywifi.find.model;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.xd.keywifi.App;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.info.DownloadInfo;

public class AppInfo implements Comparable {
    private String name;                 //应用名
    private String iconUrl;              //icon图片地址

    private long fileSize;               //文件大小（字节）
    /**
     * Set by setFileSize only for positive sizes, or directly by setFileSizeText; a zero size
     * leaves the old text.
     */
    private String fileSizeText;
    /**
     * Cache filled by setDownloadCount, or lazily by getDownloadCountText when empty.
     */
    private String downloadCountText;

    /**
     * Raw download status; toString names it through DownloadManager.getStatusName, and
     * setDownloadTask overwrites it from the task.
     */
    private int status;

    private String productId;
    private String downloadUrl;

    private long downloadCount;           //总下载次数
    private int rank;                   //排名
    private int score;                  //评分

    private String versionCode;         //版本号
    private String versionName;         //版本名

    private String shortIntro;          //短描述
    private String completeIntro;       //完整描述
    private String author;              //提供方
    private String updateTime;          //更新时间
    private String productVersion;      //软件版本信息
    /**
     * JSON array text of screenshot URLs; AppDetailActivity.bindAppInfo parses it into thumbnails.
     */
    private String introUrls;

    /**
     * AppDetailActivity looks up a download record only when this is above 0; the app_info column
     * defaults to 0.
     */
    private long localId;

    private int isNotifyInstall;
    private int appType;
    private DownloadInfo downloadTask;//下载任务

    private String apkName;
    private int rowId;

    private String viewId;

    public AppInfo() {
    }

    /**
     * Rank difference, so lower ranks sort first: rank 2 against rank 5 gives 2 - 5 = -3.
     */
    public int compareRank(AppInfo that) {
        return this.rank - that.getRank();
    }

    public String getApkName() {
        return this.apkName;
    }

    public void setRowId(int id) {
        this.rowId = id;
    }

    /**
     * Keeps the formatted text in step with the number.
     */
    public void setDownloadCount(long count) {
        this.downloadCount = count;
        this.downloadCountText = AppInfoManager.formatDownloadCount(count);
    }

    /**
     * Null clears the task but keeps status and size; a task reporting 0 total bytes updates
     * status only, leaving the current fileSize.
     */
    public void setDownloadTask(DownloadInfo downloadTask) {
        this.downloadTask = downloadTask;
        if (this.downloadTask != null) {
            this.status = downloadTask.getStatus();
            if (downloadTask.getTotalBytes() > 0) {
                setFileSize(downloadTask.getTotalBytes());
            }
        }
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * A size of 0 or less is stored but leaves fileSizeText unchanged.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
        if (fileSize > 0) {
            this.fileSizeText = Formatter.formatFileSize(App.getAppContext(), fileSize);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /**
     * Casts, so comparing with anything other than an AppInfo throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        return compareRank((AppInfo) other);
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public int getRank() {
        return this.rank;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * With a null productId here, any AppInfo whose productId is also null is equal; otherwise
     * only apkName is compared and the other object's productId is not checked, so two entries
     * with different product ids but the same apkName are equal.
     */
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null && o instanceof AppInfo) {
            AppInfo that = (AppInfo) o;
            if (this.productId == null) {
                result = that.productId == null;
            } else {
                if (this.apkName == null) {
                    result = that.getApkName() == null;
                } else {
                    result = this.apkName.equals(that.getApkName());
                }
            }
        }
        return result;
    }

    public DownloadInfo getDownloadTask() {
        return downloadTask;
    }

    public void setIsNotifyInstall(int isNotifyInstall) {
        this.isNotifyInstall = isNotifyInstall;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setCompleteIntro(String completeIntro) {
        this.completeIntro = completeIntro;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCompleteIntro() {
        return completeIntro;
    }

    public void setIntroUrls(String introUrls) {
        this.introUrls = introUrls;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public int getAppType() {
        return appType;
    }

    public void setFileSizeText(String fileSizeText) {
        this.fileSizeText = fileSizeText;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setViewId(String id) {
        this.viewId = id;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroUrls() {
        return introUrls;
    }

    public long getLocalId() {
        return localId;
    }

    public int getStatus() {
        return status;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getFileSizeText() {
        return fileSizeText;
    }

    public int getIsNotifyInstall() {
        return isNotifyInstall;
    }

    public String getViewId() {
        return viewId;
    }

    public int hashCode() {
        // Built from what equals compares, so equal objects share a hash code.
        int result = 0;
        // Adds apkName's hash only when both productId and apkName are set; otherwise the hash is
        // 0.
        if (productId != null && apkName != null) {
            result += this.apkName.hashCode();
        }
        return result;
    }

    /**
     * Multi-line dump for logging. Status goes through DownloadManager.getStatusName rather than
     * the raw int.
     */
    public String toString() {
        StringBuffer strb = new StringBuffer();

        strb.append("       ---- appinfo ----\n");
        strb.append("name            :").append(name);
        strb.append("\n");
        strb.append("viewId          :").append(viewId);
        strb.append("\n");
        strb.append("productId       :").append(productId);
        strb.append("\n");
        strb.append("locId           :").append(localId);
        strb.append("\n");
        strb.append("status          :").append(DownloadManager.getStatusName(status));
        strb.append("\n");
        strb.append("versionName     :").append(versionName);
        strb.append("\n");
        strb.append("isNotifyInstall :").append(isNotifyInstall);
        strb.append("\n");
        strb.append("rank            :").append(rank);
        strb.append("\n");
        strb.append("score           :").append(score);
        strb.append("\n");
        strb.append("downloadUrl     :").append(downloadUrl);
        strb.append("\n");
        strb.append("iconUrl         :").append(iconUrl);
        strb.append("\n");
        strb.append("apkName         :").append(apkName);
        strb.append("\n");
        // Raw byte count, not fileSizeText.
        strb.append("size            :").append(fileSize);
        strb.append("\n");

        strb.append("       ---- appinfo ----");
        return strb.toString();
    }

    /**
     * Falls back to formatting downloadCount when no text is cached, storing the result for later
     * calls.
     */
    public String getDownloadCountText() {
        if (TextUtils.isEmpty(downloadCountText))
            downloadCountText = AppInfoManager.formatDownloadCount(downloadCount);
        return downloadCountText;
    }
}
