/*
 * Carries a numeric status code with a message. Callers read code to choose the status they store.
 */
package com.xd.keywifi.find.download;

@SuppressWarnings("serial")
public class DownloadException extends Exception {
	int code;
	/**
	 * The message stays in this field and is not passed to Exception.
	 */
	String message;
	
	public DownloadException(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}
}
