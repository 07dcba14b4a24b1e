/*
 * Upload refused because the blob exists and overwriting was not allowed.
 */
package com.quanoto.rpm.commons.remote;

public class CloudFileExistsException extends CloudHttpException {
	CloudFileExistsException(String message, Throwable cause, int statusCode) {
		super(message, cause, statusCode);
	}
}
