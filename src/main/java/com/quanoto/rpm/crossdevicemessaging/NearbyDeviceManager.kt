package com.quanoto.rpm.crossdevicemessaging

import c.a.a_2
import com.google.android.gms.nearby.a.c_2
import com.google.android.gms.nearby.a.f
import com.google.android.gms.nearby.a.i
import com.google.android.gms.nearby.a.k
import com.google.android.gms.nearby.a.n
import com.quanoto.rpm.crossdevicemessaging.messages.Message
import com.quanoto.rpm.timesync.MessageMatcher
import java.util.concurrent.TimeUnit

class NearbyDeviceManager(private val client: f) {
    companion object {
        private val STRATEGY = n.c
        private val SERVICE_ID = "Contoso Nearby Devices"
        val TAG = NearbyDeviceManager::class.java.simpleName
    }

    private val disposables: io.reactivex.b.a_2 = io.reactivex.b.a_2()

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
    ): io.reactivex.b.b_2 {

        if (pollingPeriodTimeUnit.toMillis(pollingPeriod) < discoveryLengthTimeUnit.toMillis(
                discoveryLength
            )
        ) {
            throw IllegalArgumentException("Polling period should be longer than discovery length")
        }

        val disposable = io.reactivex.l.a(
            0L, //start immediately
            pollingPeriod,
            pollingPeriodTimeUnit
        ).e(io.reactivex.c.e<Long> {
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
        client.e()
        client.d()
        client.f()

        activeServiceId = null

        connectionCallbacks = null
        advertiser = null
        errorHandler = null
    }

    fun stopDiscovery() {
        client.e()
    }

    private var activeServiceId: String? = null
    private var connectionCallbacks: c_2? = null
    private var advertiser: com.google.android.gms.nearby.a.a_2? = null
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
        val connectedDevices = mutableMapOf<String, MessageSender>()
        val payloadListener = PayloadListener { endpointId, payload ->
            a_2.a(TAG).b("payload listener received payload")
            // identify which device sent the payload, decode it and find the first handler matching it
            connectedDevices[endpointId].also { sender ->
                if (sender != null) {
                    decodeMessage(payload)?.also { message ->
                        messageHandlers.first { it.matches(message, sender) }
                    }
                }
            }
        }

        val onConnectionInitiated: (String) -> Unit = { endpointId ->
            a_2.a(TAG).b("connection initiated")
            client.a(endpointId, payloadListener);
        }
        val endpointDiscoveryCallbacks = EndpointDiscoveryCallbacks { endpointId ->
            val connectionCallbacks = DeviceConnectionCallbacks(
                connectedDevices,
                onConnectionInitiated,
                ::onSendMessage,
                ::onDisconnectRequest,
                deviceConnectionListener
            )

            a_2.a(TAG).b("automatically initiate connection to other client [$endpointId]")
            client.a(deviceId, endpointId, connectionCallbacks)
                .a(com.google.android.gms.tasks.e<Void> {
                    a_2.a(TAG).b("connection requested")
                })
                .a(com.google.android.gms.tasks.d { e ->
                    a_2.a(TAG).b(e, "connection request failed")
                })
        }

        val options = i.a_2()
            .a(STRATEGY)
            .a()


        onBeforeDiscovery?.invoke()

        client.a(
            serviceId,
            endpointDiscoveryCallbacks,
            options
        ).a(
            //on success
            com.google.android.gms.tasks.e<Void> {
                a_2.a(TAG).b("Discovery started")

                if(timeoutLength > 0) {
                    disposables.a(
                        io.reactivex.b_2.a(timeoutLength, timeoutTimeUnit)
                            .c(io.reactivex.c.a_2 {
                                client.e()
                                onDiscoveryTimeout?.invoke()
                            })
                    )
                }
            }
        ).a(com.google.android.gms.tasks.d { e ->
            a_2.a(TAG).b(e, "Unable to start discovery")
            onDiscoveryFailure?.invoke(e)
            onDiscoveryTimeout?.invoke()
        })
    }

    internal fun onSendMessage(endpointId: String, messageId: Int, message: Message) {
        client.a(endpointId, k.a(message.encode(messageId)))
    }

    internal fun onDisconnectRequest(endpointId: String) {
        client.a(endpointId)
    }

    private fun decodeMessage(payload: k): Message? =
        try {
            Message.fromPayload(payload)
        } catch (ex: IllegalArgumentException) {
            a_2.a(TAG).b(ex, "Unable to create message from payload")
            null
        }?.also { message ->
            a_2.a(TAG).b("message received, id [${message.sequenceNumber}], message [$message]")
        }
}
