/*
 * Upload failure whose storage error code reports failed authentication, keeping the status.
 */
package com.quanoto.rpm.commons.remote;

public class CloudAuthenticationException extends CloudHttpException {
	public CloudAuthenticationException(String message, Throwable cause, int statusCode) {
		super(message, cause, statusCode);
	}
}
