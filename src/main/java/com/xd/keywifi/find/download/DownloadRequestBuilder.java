/*
 * Collects request fields and turns them into a DownloadRequest.
 */
package com.xd.keywifi.find.download;

import java.util.Map;

public class DownloadRequestBuilder {
	protected String uri;
	protected String title;
	protected int flags = 8194;
	protected Map headers;
	
	public DownloadRequest build() {
		// The builder passes itself, so the request takes whatever uri, title and headers are set
		// at this moment.
		return new DownloadRequest(this);
	}

	public DownloadRequestBuilder setTitle(String title) {
		this.title = title;
		// Returns this so calls can be chained.
		return this;
	}
}
