/*
 * Receives pipeline actions from storage, each with the pipeline, the database kind, the step type
 * and a numeric value. UploadPipeline registers each listener with storage once for every time it
 * was added.
 */
package com.quanoto.rpm.datastoragemodule.api.providers;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;

public interface ActionListener {

    enum StepType {
        PrepareNewDb,
        PrepareDbForUpload
    }

    void onAction(UploadPipeline pipeline, DatabaseKind database, StepType step, long value);
}
