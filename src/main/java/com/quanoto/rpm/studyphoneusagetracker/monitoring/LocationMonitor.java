/*
 * Streams device locations from the fused location provider into an RxSubject output. startSource
 * stores the output and the client, then asks for updates, and each callback result forwards its
 * latest location to the output. Without location permission, a retry trigger stream re-attempts
 * the request on each emission. onStop cancels both that retry subscription and the location
 * updates. getMonitor wraps this source in a LocationTransformer tied to a GeoPoint.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.monitoring.LocationTransformer;
import com.quanoto.rpm.monitoring.RxSubject;
import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LocationMonitor extends RxSubject<Location, Location> {

    private final GeoPoint locationSource;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;
    private PublishSubject<Location> locationEmitter;
    private Disposable requestSubscription;
    /**
     * Only getLastLocation of each result is forwarded, so a result holding several locations
     * yields one value. It writes to locationEmitter, which startSource sets before any request is
     * made. Availability changes are ignored.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            locationEmitter.onNext(locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
        }
    };
    private final Observable<SnapshotEvent> retryTrigger;
    private PermissionChecker permissions;

    /**
     * The interval is used as both the normal and the fastest interval, so updates are not
     * requested faster than it. requestPriority is passed straight to setPriority.
     */
    public LocationMonitor(long interval, int requestPriority, PermissionChecker permissions, GeoPoint locationSource,
                           Observable<SnapshotEvent> retryTrigger) {
        this.locationSource = locationSource;
        locationRequest = new LocationRequest()
                .setInterval(interval)
                .setFastestInterval(interval)
                .setPriority(requestPriority);
        this.permissions = permissions;
        this.retryTrigger = retryTrigger;
    }

    @Override
    protected Observable<Location> transform(Observable<Location> subject) {
        return subject;
    }

    @Override
    protected boolean startSource(Context context, PublishSubject<Location> output) {
        // The emitter must be set before requesting updates, because both the callback and the
        // error path write to it.
        locationEmitter = output;
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        requestLocationUpdates();
        // Reports the source as started even when permission is missing and only a retry is
        // pending.
        return true;
    }

    @Override
    protected void onStop() {
        stopLocationUpdates();
    }

    private void requestLocationUpdates() {

        // Drops any earlier retry subscription first, so repeated retries never leave more than
        // one listener on the trigger.
        if(requestSubscription != null){
            requestSubscription.dispose();
            requestSubscription = null;
        }

        try {
            // The else belongs to the inner if, so a null checker means nothing is requested and
            // no retry is scheduled. With permission, updates are delivered on the main looper.
            if(permissions != null)
                if (permissions.hasLocationPermission()) {
                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                } else
                    // Without permission, try again each time the trigger emits.
                    requestSubscription = retryTrigger.subscribe(this::onRetry);
        } catch (SecurityException unlikely) {
            // A SecurityException here ends the output stream with an error, after which
            // subscribers receive no more locations.
            timber.log.Timber.e("Lost location permission. Could not request updates. " + unlikely);
            locationEmitter.onError(new Exception("Could not connect play services, error code:  " + unlikely.getMessage()));
        }

    }

    /**
     * The event value is ignored, and each emission just signals another attempt at the request.
     */
    private void onRetry(SnapshotEvent snapshotEvent) {
        requestLocationUpdates();
    }

    private void stopLocationUpdates() {
        if(requestSubscription != null){
            requestSubscription.dispose();
            requestSubscription = null;
        }
        // Updates are removed by the same callback instance that was registered, which is why the
        // callback is held in a single field.
        locationClient.removeLocationUpdates(locationCallback);
    }

    public final Subject<Location> getMonitor() {
        return createMonitor(locationSource);
    }

    /**
     * Each call builds a new LocationTransformer, and every one of them wraps this same
     * LocationMonitor together with the given GeoPoint.
     */
    public final Subject<Location> createMonitor(final GeoPoint source) {
        return new LocationTransformer(this, source);
    }

}
