/*
 * Upload failure raised when the target container does not exist, keeping the status.
 */
package com.quanoto.rpm.commons.remote;

public class CloudContainerNotFoundException extends CloudHttpException {
	CloudContainerNotFoundException(String message, Throwable cause, int statusCode) {
		super(message, cause, statusCode);
	}
}
