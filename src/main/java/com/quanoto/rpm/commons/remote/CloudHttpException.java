/*
 * Cloud failure tied to an HTTP response; getStatusCode returns the status stored at construction.
 */
package com.quanoto.rpm.commons.remote;

public class CloudHttpException extends CloudException {
	
	private int statusCode;

	CloudHttpException(String message, Throwable cause, int statusCode) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
	
}
