package com.quanoto.rpm.monitoring.service;

import android.os.Binder;
import android.os.IBinder;

public class MonitoringService extends MonitoringServiceBase {
    @Override
    protected void onBeginService() {
        // no data implementation needed beyond the base class implementation
    }

    /**
     * Each onBind call returns a new binder that adds no methods of its own to Binder.
     */
    @Override
    protected IBinder createBinder() {
        return new LocalBinder();
    }

    /**
     * Binder handed to clients that bind to this service.
     */
    public class LocalBinder extends Binder {}
}
