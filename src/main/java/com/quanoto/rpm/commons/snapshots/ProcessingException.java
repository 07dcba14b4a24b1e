/*
 * Checked wrapper for a failure while processing one input file.
 */
package com.quanoto.rpm.commons.snapshots;

public class ProcessingException extends Exception {
	public ProcessingException(String message, Throwable cause) {
		super(message, cause);
	}
}
