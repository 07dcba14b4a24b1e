/*
 * Creates an UploadPipeline.Builder from a storage manager, a file index DAO and an upload
 * counter. The module keeps no state, so each call returns a separate builder.
 */
package com.quanoto.rpm.datastoragemodule.api.provider;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;

public class PipelineModule {
    // Provides a builder to configure the upload pipeline.
    public UploadPipeline.Builder createPipeline(StorageManager storageManager, FileIndexDao indexHelper, UploadCounter uploadCounter) {
        return new UploadPipeline.Builder(storageManager, indexHelper, uploadCounter);
    }
}
