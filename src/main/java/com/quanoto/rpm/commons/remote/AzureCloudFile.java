package com.quanoto.rpm.commons.remote;

import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.a.f;
import com.microsoft.azure.storage.a.m;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * One remote file. upload maps storage error codes to specific CloudException subclasses.
 */
public class AzureCloudFile implements CloudFile {

	private m blob;

	AzureCloudFile(m blob) {
		this.blob = blob;
	}
	
	@Override
	public String getUri() {
		return this.blob.d().f();
	}
	
	@Override
	public void upload(InputStream is, long length, boolean overwrite, Map<String, String> metaData) throws CloudException {
		try {
			f symetricRequestOptions = new f();
			symetricRequestOptions.b(true);
			// Null when overwriting; otherwise an existing file makes the upload fail with
			// CloudFileExistsException.
			com.microsoft.azure.storage.a_2 ac = overwrite ? null : com.microsoft.azure.storage.a_2.a();
			// Null or empty metadata is skipped.
			if (metaData != null && metaData.size() > 0) {
				for (Map.Entry<String, String> e : metaData.entrySet()) {
					blob.c().put(e.getKey(), e.getValue());
				}
			}
			blob.b(is, length, ac, symetricRequestOptions, null);
		} catch (StorageException | IOException e) {
			// The storage error may arrive wrapped in an IOException, so the cause chain is
			// searched.
			StorageException se = findStorageException(e);
			if (se != null) {
				int status = se.c();
				if ("BlobAlreadyExists".equals(se.a())) {
					throw new CloudFileExistsException("File already exists and cannot be overwritten", e, status);
				} else if ("Md5Mismatch".equals(se.a())) {
					throw new CloudFileMD5MismatchException("The MD5 value specified in the request did not match with the MD5 value calculated by the server.", e);
				} else if ("AuthenticationFailed".equals(se.a())) { 
					throw new CloudAuthenticationException("Unable to authenticate", e, status);
				} else if ("ContainerNotFound".equals(se.a())) { 
					throw new CloudContainerNotFoundException("Container not found", e, status);
				} else if (status>=400 && status<=599) {
					throw new CloudHttpException("Error uploading the file to azure container with response code ["+status+"]", e, status);
				} 
			}
			throw new CloudException("Error uploading the file to azure container", e);
		}
	}
	
	/**
	 * Returns the first StorageException in the cause chain, or null if none.
	 */
	private StorageException findStorageException(Throwable t) {
		if (t instanceof StorageException)
			return (StorageException)t;
		if (t.getCause() != null)
			return findStorageException(t.getCause());
		return null;
	}
}
