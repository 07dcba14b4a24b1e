/*
 * Streams availability. UploadPipeline requests an index rebuild on each true value.
 */
package com.quanoto.rpm.datastoragemodule.api.providers;

import io.reactivex.Observable;

public interface AvailabilityProvider {
    Observable<Boolean> observeAvailability();
}
