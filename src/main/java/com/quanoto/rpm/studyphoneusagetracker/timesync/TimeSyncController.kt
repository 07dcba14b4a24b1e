/*
 * Turns two streams, the settings and the location-aware pause state, into one on/off signal, and
 * starts or stops nearby discovery polling to match it. Each true from the combined stream
 * restarts polling with a connection listener and the two message matchers. Each false stops the
 * nearby client and drops the polling subscription. Two subscriptions are the shared state:
 * syncSubscription lasts from start() to stop(), and nearbyConnectionSubscription lasts from one
 * start of polling to the next stop. Nothing happens until start() runs, and stop() tears down
 * both subscriptions.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

import timber.log.Timber
import com.quanoto.rpm.crossdevicemessaging.DeviceConnectionListener
import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.crossdevicemessaging.NearbyDeviceManager
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider
import com.quanoto.rpm.studyphoneusagetracker.injection.RecordingActivityTracker
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager
import com.quanoto.rpm.studyphoneusagetracker.trial.Settings
import com.quanoto.rpm.studyphoneusagetracker.trial.isTimeSyncedWithProvidedDevice
import io.reactivex.Observable
import com.quanoto.rpm.timesync.MessageMatcher
import java.util.concurrent.TimeUnit

/**
 * The Controller for requesting and handling time sync events across multiple devices.
 *
 * The sequence is as follows:
 * 1. Start discovery polling at regular periods, while time sync is enabled in the settings and
 *    monitoring is not paused.
 * 2. When a nearby device connects, stop discovery and signal the time the sync was requested.
 * 3. The receiver calculates the average delta and stddev of the received ticks, logs it and
 *    publishes a [TimeSyncEvent].
 */
class TimeSyncController(
        private val pauseStateManager: MonitoringPauseStateManager,
        private val timeSyncSender: TimeSyncController2,
        private val timeSyncReceiver: TimeSyncMessageHandler,
        private val nearbyConnectionClient: NearbyDeviceManager,
        private val deviceIdProvider: DeviceIdProvider,
        private val settingsObservable: Observable<Settings>,
        private val syncRequestedSubject: io.reactivex.subjects.PublishSubject<Long>,
        private val interruptionManager: RecordingActivityTracker) {

    companion object {
        private val TAG = TimeSyncController::class.java.simpleName
    }

    private var syncSubscription: io.reactivex.disposables.Disposable? = null
    private var nearbyConnectionSubscription: io.reactivex.disposables.Disposable? = null

    fun start() {
        // combineLatest emits nothing until both the settings and the pause stream have produced a
        // value, then re-evaluates on every change of either. A repeated true restarts polling
        // rather than being ignored.
        syncSubscription = Observable.combineLatest(
                settingsObservable.map(SyncEnabledFilter),
                pauseStateManager.locationAwarePauseStream()
                        .map(MonitoringActiveFilter),
                SyncGate)
                .subscribe { doSync ->
                    when (doSync) {
                        true -> startPeriodicSync()
                        false -> stopPeriodicSync()
                    }
                }
    }

    fun stop() {
        // Disposing first cuts off further on/off signals, so nothing can restart polling after
        // the teardown below.
        syncSubscription?.dispose()
        stopPeriodicSync()
    }

    private fun startPeriodicSync() {
        Timber.tag(TAG).d("Starting periodic time sync")
        // Both matchers are handed to the polling call; the receiver builds sync events from
        // incoming start, tick and end messages.
        val handlers: MutableList<MessageMatcher> = ArrayList()
        handlers.add(timeSyncReceiver)
        handlers.add(timeSyncSender)

        val connectionListener = object : DeviceConnectionListener {
            override fun onDeviceDisconnected(connectedDevice: MessageSender) {}

            // Stopping discovery on the first connection, then pushing the current wall-clock time
            // in millis, gives subscribers of the request subject a start time for this session.
            // Disconnects are ignored.
            override fun onDeviceConnected(connectedDevice: MessageSender) {
                Timber.tag(TAG).d("Nearby device Connected - discovery stopped")
                nearbyConnectionClient.stopDiscovery()

                // Signal the start of a timesync so the time it was requested can be recorded
                syncRequestedSubject.onNext(System.currentTimeMillis())
            }
        }

        // Disposing any earlier polling subscription first keeps a second true signal from leaving
        // two polls running.
        nearbyConnectionSubscription?.dispose()
        // The arguments are the service name, this device's id, the listener, the matchers and two
        // duration pairs, followed by two tracker callbacks. The last callback is bound to the
        // discovery timeout.
        nearbyConnectionSubscription = nearbyConnectionClient.startPolling(
                "com.quanoto.rpm.monitoring.timesync",
                deviceIdProvider.id,
                connectionListener,
                handlers,
                15,
                TimeUnit.MINUTES,
                2,
                TimeUnit.MINUTES,
                interruptionManager::onNearbyStarted,
                onDiscoveryTimeout = interruptionManager::onNearbyStopped
        )
    }

    /**
     * Runs on every false signal and from stop(), even if polling never started. Nulling the field
     * makes a later dispose a no-op.
     */
    private fun stopPeriodicSync() {
        Timber.tag(TAG).d("Stopping time sync")
        nearbyConnectionClient.stop()
        nearbyConnectionSubscription?.dispose()
        nearbyConnectionSubscription = null
    }

    /**
     * Sync runs only when both inputs are true. For example, enabled settings with monitoring
     * paused yield false, which stops polling.
     */
    private object SyncGate : io.reactivex.functions.BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(syncEnabled: Boolean, monitoringNotPaused: Boolean): Boolean = syncEnabled and monitoringNotPaused
    }

    /**
     * Inverts the pause flag so that true means monitoring is active.
     */
    private object MonitoringActiveFilter : io.reactivex.functions.Function<MonitoringPauseStateManager.PauseState, Boolean> {
        override fun apply(pauseState: MonitoringPauseStateManager.PauseState): Boolean = !pauseState.isPaused()
    }

    private object SyncEnabledFilter : io.reactivex.functions.Function<Settings, Boolean> {
        override fun apply(settings: Settings): Boolean = settings.isTimeSyncedWithProvidedDevice()
    }
}
