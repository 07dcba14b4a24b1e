package com.quanoto.rpm.datastoragemodule.api.storage;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;

/**
 * Used to encapsulate index accessor functionality.
 */
public class IndexAccessor {
    private final FileIndexDao indexHelper;
    private final UploadPipeline pipeline;

    /**
     * @param indexHelper allows to interact with the storage index
     * @param pipeline    upload pipeline
     */
    public IndexAccessor(FileIndexDao indexHelper, UploadPipeline pipeline) {
        // The index helper is checked before the pipeline. Either null throws
        // IllegalArgumentException, so no instance exists with a missing final field.
        if (indexHelper == null) {
            throw new IllegalArgumentException("No database index helper provided");
        }
        if (pipeline == null) {
            throw new IllegalArgumentException("No pipeline provided");
        }

        this.indexHelper = indexHelper;
        this.pipeline = pipeline;
    }
}
