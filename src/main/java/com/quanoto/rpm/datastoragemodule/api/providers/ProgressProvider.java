/*
 * Streams whether work is in progress. In UploadPipeline, true holds backups and false releases
 * them.
 */
package com.quanoto.rpm.datastoragemodule.api.providers;

import io.reactivex.Observable;

public interface ProgressProvider {
    Observable<Boolean> isInProgress();
}
