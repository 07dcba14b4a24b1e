/*
 * Gives the platform, app name and app version that UploadPipeline hands to storage.
 */
package com.quanoto.rpm.datastoragemodule.api.providers;

public interface IdentityInfo {
    String getPlatform();
    String getAppName();
    String getAppVersion();
}
