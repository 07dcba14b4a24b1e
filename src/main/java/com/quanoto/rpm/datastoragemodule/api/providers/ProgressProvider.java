package com.quanoto.rpm.datastoragemodule.api.providers;

import io.reactivex.l;

/**
 * Required; each emitted value either clears or resets throttle storage.
 */
public interface ProgressProvider {
    l<Boolean> isInProgress();
}
