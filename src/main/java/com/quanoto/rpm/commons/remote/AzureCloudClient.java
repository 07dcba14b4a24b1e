package com.quanoto.rpm.commons.remote;

import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.a.m;
import com.microsoft.azure.storage.a.o;
import com.microsoft.azure.storage.a.p;
import com.microsoft.azure.storage.l;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Azure client; every file is resolved against the one container given as a URI.
 */
public class AzureCloudClient implements CloudClient {

	private o container;

	public AzureCloudClient(String containerUri) throws CloudException {
		// A malformed URI throws IllegalArgumentException here, not CloudException.
		URI containerReferenceUri = URI.create(containerUri);
		try {
			this.container = new o(containerReferenceUri);
			this.container.b().c().a(new l(30000, 1000));
		} catch (StorageException e) {
			throw new CloudException("Couldn't create container reference due to azure storage service error", e);
		}
	}
	
	@Override
	public CloudFile getFile(String cloudUri) throws CloudException {
		return getFile(cloudUri, false);
	}
	
	/**
	 * blockBlob picks one of the container's two lookups; the one-argument form passes false.
	 */
	public CloudFile getFile(String cloudUri, boolean blockBlob) throws CloudException {
		try {
			m b;
			if (blockBlob)
				b = container.a(cloudUri);
			else
				b = container.b(cloudUri);
			return new AzureCloudFile(b);
		} catch (URISyntaxException e) {
			// A bad name is reported as a caller error, not a storage failure.
			throw new IllegalArgumentException(e);
		} catch (StorageException e) {
			throw new CloudException("Error creating azure CloudFile with name: "+cloudUri, e);
		}
	}

	@Override
	public CloudFile getFileInContainer(String cloudUri, String containerName) throws CloudException {
		try {
			p dir = container.c(containerName);	
			return new AzureCloudFile(dir.a(cloudUri));
		} catch (StorageException | URISyntaxException e) {
			throw new CloudException(e);
		}
	}

}
