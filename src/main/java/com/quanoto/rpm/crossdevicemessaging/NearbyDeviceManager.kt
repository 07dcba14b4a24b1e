/*
 * Drives Nearby Connections discovery, connection and payload exchange over one ConnectionsClient.
 * startPolling runs startDiscovery at once and then every polling period. Each round builds its
 * own connectedDevices map, a PayloadListener that routes decoded messages to the first matching
 * handler, and callbacks that request and accept a connection to every endpoint found. Outgoing
 * messages reach the client through onSendMessage, which each EndpointMessageSender calls. A timer
 * per round stops discovery after the given length, and stop ends client activity and clears the
 * timers kept in disposables.
 */
package com.quanoto.rpm.crossdevicemessaging

import timber.log.Timber
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.Strategy
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.MessageMatcher
import java.util.concurrent.TimeUnit

class NearbyDeviceManager(private val client: ConnectionsClient) {
    companion object {
        private val STRATEGY = Strategy.P2P_POINT_TO_POINT
        private val SERVICE_ID = "Contoso Nearby Devices"
        val TAG = NearbyDeviceManager::class.java.simpleName
    }

    /**
     * Holds the per-round discovery timeout timers so that stop can cancel any that are still
     * pending.
     */
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    fun startPolling(
        serviceId: String,
        deviceId: String,
        deviceConnectionListener: DeviceConnectionListener,
        messageHandlers: List<MessageMatcher>,
        pollingPeriod: Long,
        pollingPeriodTimeUnit: TimeUnit,
        discoveryLength: Long,
        discoveryLengthTimeUnit: TimeUnit,
        onBeforeDiscovery: (() -> Unit)? = null,
        onDiscoveryFailure: ((Exception) -> Unit)? = null,
        onDiscoveryTimeout: (() -> Unit)? = null
    ): io.reactivex.disposables.Disposable {

        // Both durations are compared in milliseconds and equal lengths pass: a 30 s period with
        // 10 s discovery is accepted, while a 5 s period with 10 s discovery throws before
        // anything starts.
        if (pollingPeriodTimeUnit.toMillis(pollingPeriod) < discoveryLengthTimeUnit.toMillis(
                discoveryLength
            )
        ) {
            throw IllegalArgumentException("Polling period should be longer than discovery length")
        }

        // The returned Disposable is not added to disposables, and disposing it is what ends the
        // ticks; each tick, the first one after zero delay, starts a new discovery round.
        val disposable = io.reactivex.Observable.interval(
            0L, //start immediately
            pollingPeriod,
            pollingPeriodTimeUnit
        ).subscribe(io.reactivex.functions.Consumer<Long> {
            startDiscovery(
                serviceId = serviceId,
                deviceId = deviceId,
                deviceConnectionListener = deviceConnectionListener,
                messageHandlers = messageHandlers,
                timeoutLength = discoveryLength,
                timeoutTimeUnit = discoveryLengthTimeUnit,
                onBeforeDiscovery = onBeforeDiscovery,
                onDiscoveryFailure = onDiscoveryFailure,
                onDiscoveryTimeout = onDiscoveryTimeout
            )
        })

        return disposable
    }

    fun stop() {
        // stop everything that may be running
        client.stopDiscovery()
        client.stopAdvertising()
        client.stopAllEndpoints()
        disposables.clear()

        activeServiceId = null

        connectionCallbacks = null
        advertiser = null
        errorHandler = null
    }

    fun stopDiscovery() {
        client.stopDiscovery()
    }

    private var activeServiceId: String? = null
    private var connectionCallbacks: ConnectionLifecycleCallback? = null
    private var advertiser: AdvertisingOptions? = null
    private var errorHandler: ((Exception) -> Unit)? = null

    fun startDiscovery(
        serviceId: String,
        deviceId: String,
        deviceConnectionListener: DeviceConnectionListener,
        messageHandlers: List<MessageMatcher>,
        timeoutLength: Long,
        timeoutTimeUnit: TimeUnit,
        onBeforeDiscovery: (() -> Unit)?,
        onDiscoveryFailure: ((Exception) -> Unit)?,
        onDiscoveryTimeout: (() -> Unit)?
    ) {
        // Each round gets a fresh map, so payloads are routed only for endpoints that connected
        // through this round's callbacks.
        val connectedDevices = mutableMapOf<String, MessageSender>()
        // A payload from an endpoint missing from the map, or one that fails to decode, is
        // dropped; otherwise handlers are tried in list order and checking stops at the first
        // whose matches returns true.
        val payloadListener = PayloadListener { endpointId, payload ->
            Timber.tag(TAG).d("payload listener received payload")
            // identify which device sent the payload, decode it and find the first handler matching it
            connectedDevices[endpointId].also { sender ->
                if (sender != null) {
                    decodeMessage(payload)?.also { message ->
                        messageHandlers.firstOrNull { it.matches(message, sender) }
                    }
                }
            }
        }

        // Every initiated connection is accepted without checks, and its payloads go to this
        // round's listener.
        val onConnectionInitiated: (String) -> Unit = { endpointId ->
            Timber.tag(TAG).d("connection initiated")
            client.acceptConnection(endpointId, payloadListener);
        }
        // A new DeviceConnectionCallbacks is built for each found endpoint, but all of them share
        // this round's map, so results from any of them feed the same payload routing.
        val endpointDiscoveryCallbacks = EndpointDiscoveryCallbacks { endpointId ->
            val connectionCallbacks = DeviceConnectionCallbacks(
                connectedDevices,
                onConnectionInitiated,
                ::onSendMessage,
                ::onDisconnectRequest,
                deviceConnectionListener
            )

            Timber.tag(TAG).d("automatically initiate connection to other client [$endpointId]")
            // deviceId is passed as the local endpoint name; the outcome of the request is only
            // logged, and the connection itself is reported through the callbacks.
            client.requestConnection(deviceId, endpointId, connectionCallbacks)
                .addOnSuccessListener(com.google.android.gms.tasks.OnSuccessListener<Void> {
                    Timber.tag(TAG).d("connection requested")
                })
                .addOnFailureListener(com.google.android.gms.tasks.OnFailureListener { e ->
                    Timber.tag(TAG).d(e, "connection request failed")
                })
        }

        val options = DiscoveryOptions.Builder()
            .setStrategy(STRATEGY)
            .build()


        // Runs before startDiscovery is called, whether or not discovery then starts.
        onBeforeDiscovery?.invoke()

        client.startDiscovery(
            serviceId,
            endpointDiscoveryCallbacks,
            options
        ).addOnSuccessListener(
            //on success
            com.google.android.gms.tasks.OnSuccessListener<Void> {
                Timber.tag(TAG).d("Discovery started")

                // With a zero or negative length no timer is scheduled, so discovery keeps running
                // until it is stopped elsewhere and onDiscoveryTimeout is not called.
                if(timeoutLength > 0) {
                    disposables.add(
                        io.reactivex.Completable.timer(timeoutLength, timeoutTimeUnit)
                            .subscribe(io.reactivex.functions.Action {
                                client.stopDiscovery()
                                onDiscoveryTimeout?.invoke()
                            })
                    )
                }
            }
        ).addOnFailureListener(com.google.android.gms.tasks.OnFailureListener { e ->
            Timber.tag(TAG).d(e, "Unable to start discovery")
            // A failure calls both callbacks, so onDiscoveryTimeout marks the end of a round
            // whether it timed out or never started.
            onDiscoveryFailure?.invoke(e)
            onDiscoveryTimeout?.invoke()
        })
    }

    internal fun onSendMessage(endpointId: String, messageId: Int, message: TimeSyncMessage) {
        // The message id is passed into encode, so the sequence number travels inside the payload
        // bytes.
        client.sendPayload(endpointId, Payload.fromBytes(message.encode(messageId)))
    }

    internal fun onDisconnectRequest(endpointId: String) {
        client.disconnectFromEndpoint(endpointId)
    }

    /**
     * Only IllegalArgumentException is turned into null; any other exception from deserialize
     * reaches the payload callback.
     */
    private fun decodeMessage(payload: Payload): TimeSyncMessage? =
        try {
            TimeSyncMessage.deserialize(payload)
        } catch (ex: IllegalArgumentException) {
            Timber.tag(TAG).d(ex, "Unable to create message from payload")
            null
        }?.also { message ->
            Timber.tag(TAG).d("message received, id [${message.sequenceNumber}], message [$message]")
        }
}
