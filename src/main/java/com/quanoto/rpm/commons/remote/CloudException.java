/*
 * Base checked exception for cloud storage failures; its constructors are package-private.
 */
package com.quanoto.rpm.commons.remote;

public class CloudException extends Exception {
	CloudException(String message, Throwable cause) {
		super(message, cause);
	}
	
	CloudException(Throwable cause) {
		super(cause);
	}
}
