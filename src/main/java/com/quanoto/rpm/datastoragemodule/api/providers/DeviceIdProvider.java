/*
 * Gives the device id that UploadPipeline passes to storage.start on each start.
 */
package com.quanoto.rpm.datastoragemodule.api.providers;

public interface DeviceIdProvider {
    String getId();
}
