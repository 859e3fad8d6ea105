/*
 * Chained setters collect request settings; build copies them into a new DownloadRequest, so later
 * builder changes don't reach it.
 */
package com.xd.keywifi.find.download.info;

public class DownloadRequestBuilder {


    public boolean enabled = true;
    public int priority;
    public String url;

    public DownloadRequest build(){
       return new DownloadRequest(this);
    }

    public DownloadRequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequestBuilder setEnabled(boolean enabled){
        this.enabled = enabled;
        return this;
    }
}
