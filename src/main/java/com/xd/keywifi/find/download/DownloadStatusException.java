/*
 * Carries a download status code alongside its message, so a transfer can end with that status.
 * The code sits in a package-private field that is read directly.
 */
package com.xd.keywifi.find.download;

/**
 * Ends a transfer with a download status (code): 193 paused, 189 cancelled, an HTTP error, or a
 * network error.
 */
@SuppressWarnings("serial")
public class DownloadStatusException extends Exception {
	int code;

	public DownloadStatusException(int code, String message) {
		super(message);
		this.code = code;
	}

	public DownloadStatusException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
}
