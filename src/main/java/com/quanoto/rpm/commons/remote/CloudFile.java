/*
 * Handle to one remote file that can be uploaded to and can report its content MD5.
 */
package com.quanoto.rpm.commons.remote;

import java.io.InputStream;
import java.util.Map;

public interface CloudFile {
	
	public void upload(InputStream is, long length, boolean overwrite, Map<String, String> metaData) throws CloudException;
	public String getContentMD5();
}
