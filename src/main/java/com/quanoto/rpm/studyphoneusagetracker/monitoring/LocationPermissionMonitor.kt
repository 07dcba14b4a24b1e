/*
 * Publishes permission statuses into the subject from startSource, first once at start and then
 * again on each snapshot event. On every snapshot it also reads the statuses a second time and
 * hands them, with the start context, to the LocationStarter's start method. onStop disposes the
 * snapshot subscription and clears the stored context.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.location.LocationStarter
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ProviderStatus
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class LocationPermissionMonitor(private val permissionsAdapter: PermissionChecker,
                                private val snapshotEventsObservable: Observable<SnapshotEvent>,
                                private val locationPermissionStateManager: LocationStarter) : RxSubject<ProviderStatus, ProviderStatus>() {

    private var subscription = Disposables.disposed()
    private var context: Context? = null

    override fun transform(observable: Observable<ProviderStatus>?): Observable<ProviderStatus>? {
        // The stream is hidden, so downstream code cannot cast it back to the subject; a null
        // input gives a null result.
        return observable?.hide()
    }

    override fun startSource(context: Context?, publishSubject: PublishSubject<ProviderStatus>): Boolean {
        this.context = context
        val providerStatuses = permissionsAdapter.getPermissionStatuses()
        // This first push lets subscribers see statuses without waiting for the first snapshot
        // event.
        providerStatuses.forEach(publishSubject::onNext)

        subscription = snapshotEventsObservable.subscribe(Consumer {

            permissionsAdapter.getPermissionStatuses().forEach(publishSubject::onNext)

            val permissionStatusList: List<ProviderStatus> = permissionsAdapter.getPermissionStatuses()

            // The lambda captures the startSource parameter rather than the field, so clearing the
            // field in onStop does not affect it; a null context passed to startSource throws here
            // on the first snapshot.
            locationPermissionStateManager.start(permissionStatusList, context!!)
        })

        return true
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
        context = null
    }
}
