/*
 * Exposes parts of one UploadPipeline as separate API types; each provider method only calls one
 * pipeline getter, so a caller receives the object that pipeline already holds.
 */
package com.quanoto.rpm.datastoragemodule.api.provider;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;

public class ApiModule {
    public StreamSender provideStreamSender(UploadPipeline pipeline) {
        return pipeline.getDeleteWorker();
    }

    public UploadController provideUploadController(UploadPipeline pipeline) {
        return pipeline.getThrottle();
    }

    /**
     * Returns the pipeline's session as the counter observer.
     */
    public UploadCounterObserver provideUploadManager(UploadPipeline pipeline) {
        return pipeline.getSession();
    }
}
