package com.quanoto.rpm.monitoring.service;

/**
 * Callbacks from {@link StartController} to the service that hosts it.
 */
interface ServiceCallbacks {

    /**
     * StartController calls this at most once, on the first start request that carries an intent.
     */
    void startService();
    void stopService(int startId);
    void acquireWakeLock();
    void releaseWakeLock();
}
