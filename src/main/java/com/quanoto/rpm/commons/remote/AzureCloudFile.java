/*
 * Wraps one Azure blob reference so content can be uploaded into it and its content MD5 read back.
 * Upload failures are traced to the underlying StorageException, and its error code or HTTP status
 * picks the most specific CloudException subclass.
 */
package com.quanoto.rpm.commons.remote;

import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.BlobRequestOptions;
import com.microsoft.azure.storage.blob.CloudBlob;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class AzureCloudFile implements CloudFile {

	private CloudBlob blob;

	/**
	 * Package-private, so only code in this package, such as AzureCloudClient, can create handles.
	 */
	AzureCloudFile(CloudBlob blob) {
		this.blob = blob;
	}
	
	@Override
	public String getContentMD5() {
		// Reads the locally held blob properties; no request is made here.
		return this.blob.getProperties().getContentMD5();
	}
	
	@Override
	public void upload(InputStream is, long length, boolean overwrite, Map<String, String> metaData) throws CloudException {
		try {
			BlobRequestOptions symetricRequestOptions = new BlobRequestOptions();
			symetricRequestOptions.setStoreBlobContentMD5(true);
			// With overwrite false, an if-not-exists condition makes the service reject an
			// existing blob, which surfaces below as BlobAlreadyExists; null leaves the upload
			// unconditional.
			com.microsoft.azure.storage.AccessCondition ac = overwrite ? null : com.microsoft.azure.storage.AccessCondition.generateIfNotExistsCondition();
			if (metaData != null && metaData.size() > 0) {
				for (Map.Entry<String, String> e : metaData.entrySet()) {
					// Entries are merged into the reference's metadata map, replacing values for
					// repeated keys and keeping the others.
					blob.getMetadata().put(e.getKey(), e.getValue());
				}
			}
			blob.upload(is, length, ac, symetricRequestOptions, null);
		} catch (StorageException | IOException e) {
			// The storage error may arrive wrapped in an IOException, so the cause chain is
			// searched. Named error codes are tested before the 400–599 range, so a 503 with
			// another code becomes CloudHttpException carrying 503.
			StorageException se = findStorageException(e);
			if (se != null) {
				int status = se.getHttpStatusCode();
				if ("BlobAlreadyExists".equals(se.getErrorCode())) {
					throw new CloudFileExistsException("File already exists and cannot be overwritten", e, status);
				} else if ("Md5Mismatch".equals(se.getErrorCode())) {
					throw new CloudFileMD5MismatchException("The MD5 value specified in the request did not match with the MD5 value calculated by the server.", e);
				} else if ("AuthenticationFailed".equals(se.getErrorCode())) { 
					throw new CloudAuthenticationException("Unable to authenticate", e, status);
				} else if ("ContainerNotFound".equals(se.getErrorCode())) { 
					throw new CloudContainerNotFoundException("Container not found", e, status);
				} else if (status>=400 && status<=599) {
					throw new CloudHttpException("Error uploading the file to azure container with response code ["+status+"]", e, status);
				} 
			}
			// Reached when no StorageException is found or its status lies outside 400–599.
			throw new CloudException("Error uploading the file to azure container", e);
		}
	}
	
	private StorageException findStorageException(Throwable t) {
		if (t instanceof StorageException)
			return (StorageException)t;
		if (t.getCause() != null)
			return findStorageException(t.getCause());
		return null;
	}
}
