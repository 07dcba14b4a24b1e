package com.quanoto.rpm.commons.remote;

/**
 * Hands out CloudFile handles for names relative to a storage container.
 */
public interface CloudClient {
	
	/**
	 * gets CloudFile by relative name to container uri.
	 */
	public CloudFile getFile(String name) throws CloudException;
	
	public CloudFile getFileInContainer(String fileName, String containerName) throws CloudException;

}
