/*
 * Immutable-looking value object built from a DownloadRequestBuilder's fields.
 */
package com.xd.keywifi.find.download;

import java.util.Map;

public class DownloadRequest {
	public String uri;
	public String title;
	public Map headers;

	/**
	 * Package-private, so requests come from DownloadRequestBuilder.build. The headers map is the
	 * builder's own reference.
	 */
	DownloadRequest(DownloadRequestBuilder builder) {
		this.uri = builder.uri;
		this.title = builder.title;
		this.headers = builder.headers;
	}
}
