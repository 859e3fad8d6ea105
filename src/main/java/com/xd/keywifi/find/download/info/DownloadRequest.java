/*
 * Request values copied field by field from a DownloadRequestBuilder through a package-private
 * constructor.
 */
package com.xd.keywifi.find.download.info;

public class DownloadRequest {
    public boolean enabled = true;
    public int priority;

    public String url;

    DownloadRequest(DownloadRequestBuilder builder){
        enabled = builder.enabled;
        url = builder.url;
        priority = builder.priority;
    }
}
