/*
 * Builds connectivity snapshots from the Wi‑Fi and Bluetooth enabled-state streams and pushes them
 * into the subject handed to startSource. combineLatest joins the two Boolean streams with the
 * snapshot-event stream. Once each has emitted, every new value from any of the three yields a
 * fresh ConnectivityStateEvent stamped with the current time. startSource also registers the two
 * broadcast receivers. onStop disposes the subscription and unregisters the receivers through the
 * context kept by startSource, so receiver cleanup depends on startSource having run first.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import android.content.IntentFilter
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ConnectivityStateEvent
import com.quanoto.rpm.studyphoneusagetracker.receiver.BluetoothStateReceiver
import com.quanoto.rpm.studyphoneusagetracker.receiver.WifiStateReceiver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject

class ConnectivityStateMonitor(private val wifiEnabledStateChangeReceiver: WifiStateReceiver,
                               private val  bluetoothEnabledStateChangeReceiver: BluetoothStateReceiver,
                               private val  wifiEnabled: Observable<Boolean>,
                               private val  bluetoothEnabled: Observable<Boolean>,
                               private val  snapshotEvents: Observable<SnapshotEvent>) : RxSubject<ConnectivityStateEvent, ConnectivityStateEvent>() {

    companion object {
        /**
         * The snapshot value is dropped and only acts as a trigger, so each snapshot re-emits the
         * latest Wi‑Fi and Bluetooth flags with a new timestamp even when neither flag changed.
         */
        private val ConnectivityStateCombiner = object : Function3<Boolean, Boolean, SnapshotEvent, ConnectivityStateEvent> {
            override fun apply(wifi: Boolean, bluetooth: Boolean, ignoredSnapshotEvent: SnapshotEvent): ConnectivityStateEvent {
                return ConnectivityStateEvent(System.currentTimeMillis(), wifi, bluetooth)
            }
        }

        /**
         * Calls onNext on the startSource subject for each combined event; since only accept is
         * supplied, completion of the combined stream is not passed on to the subject.
         */
        private class ConnectivityEventForwarder (private val subject: PublishSubject<ConnectivityStateEvent>) : Consumer<ConnectivityStateEvent> {
            override fun accept(connectivityStateEvent: ConnectivityStateEvent) {
                forwardEvent(connectivityStateEvent)
            }

            private fun forwardEvent(connectivityStateEvent: ConnectivityStateEvent) {
                subject.onNext(connectivityStateEvent)
            }


        }
    }

    /**
     * Starts out disposed, so an onStop that runs before any startSource skips dispose.
     */
    private var subscription: Disposable = Disposables.disposed()
    /**
     * Set by startSource and cleared by onStop; null means this monitor has no receivers to
     * unregister, so a second onStop leaves the receivers alone.
     */
    private var context: Context? = null



    override fun transform(observable: Observable<ConnectivityStateEvent>): Observable<ConnectivityStateEvent> {
        return observable
    }

    override fun startSource(context: Context, publishSubject: PublishSubject<ConnectivityStateEvent>): Boolean {
        this.context = context
        // The snapshot stream starts with STARTED so the combination emits without waiting for a snapshot
        subscription = Observable.combineLatest(
                wifiEnabled.hide(),
                bluetoothEnabled.hide(),
                snapshotEvents.startWith(SnapshotEvent.STARTED),
                ConnectivityStateCombiner
        )
                .subscribe(ConnectivityEventForwarder(publishSubject))

        // These are the platform's Wi‑Fi state and Bluetooth adapter state change broadcast
        // actions.
        context.registerReceiver(wifiEnabledStateChangeReceiver, IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"))
        context.registerReceiver(bluetoothEnabledStateChangeReceiver, IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"))
        return true
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
        // Unregistering happens only when a context was stored, so an onStop without a prior
        // startSource never calls unregisterReceiver.
        context?.let {
            it.unregisterReceiver(wifiEnabledStateChangeReceiver)
            it.unregisterReceiver(bluetoothEnabledStateChangeReceiver)
            context = null
        }
    }


}
