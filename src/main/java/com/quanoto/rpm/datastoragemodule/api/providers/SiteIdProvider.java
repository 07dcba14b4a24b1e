/*
 * Gives a site id. UploadPipeline hands this provider to storage on start.
 */
package com.quanoto.rpm.datastoragemodule.api.providers;

public interface SiteIdProvider {
    String getSiteId();
}
