/*
 * Upload rejected because the server's MD5 differs from the request's; it carries no status.
 */
package com.quanoto.rpm.commons.remote;

public class CloudFileMD5MismatchException extends CloudException {

	public CloudFileMD5MismatchException(String message, Throwable cause) {
		super(message, cause);
	}
}
