/*
 * Hands out CloudFile handles for blobs in one Azure blob container whose URI is fixed at
 * construction. Lookups build local references to block blobs and wrap them in AzureCloudFile.
 * Storage errors become CloudException, and malformed blob names become an unchecked
 * IllegalArgumentException.
 */
package com.quanoto.rpm.commons.remote;

import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.RetryExponentialRetry;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlobDirectory;

import java.net.URI;
import java.net.URISyntaxException;

public class AzureCloudClient implements CloudClient {

	private CloudBlobContainer container;

	/**
	 * A malformed URI string fails in URI.create with an unchecked IllegalArgumentException before
	 * any storage call. The exponential retry policy is set on the service client's default
	 * request options, so later requests through this container retry with backoff.
	 */
	public AzureCloudClient(String containerUri) throws CloudException {
		URI containerReferenceUri = URI.create(containerUri);
		try {
			this.container = new CloudBlobContainer(containerReferenceUri);
			this.container.getServiceClient().getDefaultRequestOptions().setRetryPolicyFactory(new RetryExponentialRetry(30000, 1000));
		} catch (StorageException e) {
			throw new CloudException("Couldn't create container reference due to azure storage service error", e);
		}
	}
	
	@Override
	public CloudFile getFile(String cloudUri) throws CloudException {
		return getFile(cloudUri, false);
	}
	
	/**
	 * Both lookups give a block blob, the one blob type whose upload stores the content MD5 that
	 * the uploader checks; the one-argument form passes false.
	 */
	public CloudFile getFile(String cloudUri, boolean blockBlob) throws CloudException {
		try {
			CloudBlob b;
			if (blockBlob)
				b = container.getBlockBlobReference(cloudUri);
			else
				b = container.getBlockBlobReference(cloudUri);
			return new AzureCloudFile(b);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		} catch (StorageException e) {
			throw new CloudException("Error creating azure CloudFile with name: "+cloudUri, e);
		}
	}

	@Override
	public CloudFile getFileInContainer(String cloudUri, String containerName) throws CloudException {
		try {
			// The directory is a virtual folder inside this same container, so the blob name is
			// prefixed by containerName rather than looked up in another container.
			CloudBlobDirectory dir = container.getDirectoryReference(containerName);	
			return new AzureCloudFile(dir.getBlockBlobReference(cloudUri));
		} catch (StorageException | URISyntaxException e) {
			// Both failure kinds are wrapped without a message.
			throw new CloudException(e);
		}
	}

}
