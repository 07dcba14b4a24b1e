package com.quanoto.rpm.monitoring.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * An extendable Android service that holds a partial wake lock while it exists and
 * hands start requests to a {@link StartController}.
 *
 * Subclasses provide the binder returned to bound clients and the work done when the
 * service is started for the first time.
 */
abstract class MonitoringServiceBase extends Service implements ServiceCallbacks {

    /**
     * Created in onCreate; onStartCommand and onDestroy both assume it is already set.
     */
    private StartController controller;
    /**
     * Set only in acquireWakeLock; releaseWakeLock expects it to have been acquired first.
     */
    private PowerManager.WakeLock wakeLock;

    // BINDING
    @Override
    public IBinder onBind(Intent intent) {
        return createBinder(); // For someone who has called bindService to acquire us
    }

    protected abstract IBinder createBinder();

    // CREATING
    @Override
    public void onCreate() {
        controller = new StartController(this);
        // Acquires the wake lock here, so it is held from creation until onDestroy releases it.
        controller.initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The returned mode decides whether the system recreates the service after killing it.
        return controller.handleStart(intent, flags, startId);
    }

    // ENDING
    @Override
    public void onDestroy() {
        controller.shutdown();
    }

    // ServiceCallbacks
    @Override
    public void stopService(int startId) {
        // stopSelf with an id stops the service only if no newer start request has arrived since.
        stopSelf(startId);
    }

    @Override
    public void startService() {
        onBeginService();
    }

    protected abstract void onBeginService();

    @Override
    public void acquireWakeLock() {
        // keep the CPU running while the service exists
        String name = getClass().getSimpleName();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The simple class name tags the lock, so each subclass shows up under its own name.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
        // No timeout is given, so the CPU stays awake until release is called.
        wakeLock.acquire();
    }

    @Override
    public void releaseWakeLock() {
        wakeLock.release();
    }
}
