package com.quanoto.rpm.datastoragemodule.api.providers;

import io.reactivex.l;

/**
 * Optional; subscribed on each start() and disposed on stop().
 */
public interface AvailabilityProvider {
    l<Boolean> observeAvailability();
}
