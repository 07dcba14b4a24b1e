package com.quanoto.rpm.monitoring.service;

import android.app.Service;
import android.content.Intent;

/**
 * For use by our service(s) to manage common tasks
 */
class StartController {

    private final static String TAG = StartController.class.getSimpleName();

    private ServiceCallbacks callbacks;
    /**
     * Keeps startService from running again when further start requests arrive.
     */
    private boolean started;

    StartController(ServiceCallbacks serviceCallbacks) {
        callbacks = serviceCallbacks;
    }

    void initialize() {
        callbacks.acquireWakeLock();
    }

    /**
     * Stops the service when restarted without an intent, otherwise begins it once.
     */
    int handleStart(Intent intent, int flags, int startId) {

        timber.log.Timber.tag(TAG).d("onStart");

        // A sticky service that the system recreates after killing it receives a null intent here.
        if (intent == null) {
            timber.log.Timber.tag(TAG).d("null intent so stopping service");
            callbacks.stopService(startId);
        } else {
            if (!started) {
                timber.log.Timber.tag(TAG).d("not already started, so call service.begin");
                started = true;
                callbacks.startService();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent branch above.
        return Service.START_STICKY;
    }

    /**
     * Do the ending things, like resetting references
     */
    void shutdown() {
        callbacks.releaseWakeLock();
        // callbacks is null from here on, so no further calls are expected after shutdown.
        callbacks = null;
    }
}
