package com.quanoto.rpm.datastoragemodule.api.storage;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

import io.reactivex.Observable;

/**
 * Writes streams of records to storage once the pipeline is started.
 */
public class StreamSender {
    private final StorageManager storageManager;
    private final UploadPipeline pipeline;

    public StreamSender(StorageManager storageManager, UploadPipeline pipeline) {
        if (storageManager == null) {
            throw new IllegalArgumentException("No storage manager provided");
        }
        if (pipeline == null) {
            throw new IllegalArgumentException("No pipeline provided");
        }

        this.storageManager = storageManager;
        this.pipeline = pipeline;
    }

    /**
     * Starts writing the specified stream of records to storage.
     *
     * @param stream             stream of records
     * @param batched            whether the storage manager batches the writes
     * @throws IllegalArgumentException if there is no stream provided
     * @throws IllegalStateException    if pipeline not started
     */
    public void writeStream(Observable<Record> stream, boolean batched) {
        // The null check runs before the started check, so a null stream fails with
        // IllegalArgumentException even when the pipeline is not started.
        if (stream == null) {
            throw new IllegalArgumentException("No stream provided");
        }
        if (!pipeline.isStarted()) {
            throw new IllegalStateException("Pipeline not started");
        }

        // Both preconditions have passed here, and the flag reaches the storage manager unchanged.
        storageManager.observeStatus(stream, batched);
    }

    /**
     * Starts writing the specified stream of records to storage.
     *
     * @param stream stream of records
     * @throws IllegalStateException if pipeline not started
     */
    public void writeStreamDefault(Observable<Record> stream) {
        // The started state is the only check made before delegating. The storage manager gets
        // batching turned on, as for a record stream that is reattached on restart.
        if (!pipeline.isStarted()) {
            throw new IllegalStateException("Pipeline not started");
        }

        storageManager.observeStatus(stream, true);
    }
}
