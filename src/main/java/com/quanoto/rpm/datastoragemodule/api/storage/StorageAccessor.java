/*
 * Holds a storage manager and an upload pipeline. Both are checked at construction, so neither
 * final field is ever null afterwards.
 */
package com.quanoto.rpm.datastoragemodule.api.storage;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

public class StorageAccessor {
    private final StorageManager storageManager;
    private final UploadPipeline pipeline;

    public StorageAccessor(StorageManager storageManager, UploadPipeline pipeline) {
        // The storage manager is checked first, so if both arguments are null the exception
        // message names it.
        if (storageManager == null) {
            throw new IllegalArgumentException("No storage manager provided");
        }
        if (pipeline == null) {
            throw new IllegalArgumentException("No pipeline provided");
        }

        this.storageManager = storageManager;
        this.pipeline = pipeline;
    }


}
