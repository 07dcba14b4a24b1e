/*
 * Stand-in for Google Play services' Nearby entry point (play-services-nearby, not served from
 * Maven Central; the real one needs Google's app and the radios). Each getConnectionsClient call
 * gives a new endpoint of one in-process medium: endpoints of this process find each other by
 * service id, connect once both sides accept, and pass bytes payloads. As in Play services, the
 * callbacks run on the main thread.
 */
package com.google.android.gms.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Nearby {

    // ConnectionsStatusCodes: STATUS_OK, STATUS_ALREADY_CONNECTED_TO_ENDPOINT, STATUS_ENDPOINT_UNKNOWN
    private static final int OK = 0, ALREADY_CONNECTED = 8003, ENDPOINT_UNKNOWN = 8011;

    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static int lastId;

    private Nearby() {
    }

    public static ConnectionsClient getConnectionsClient(Context context) {
        synchronized (endpoints) {
            Endpoint endpoint = new Endpoint(String.valueOf(++lastId));
            endpoints.put(endpoint.id, endpoint);
            return endpoint;
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static Task<Void> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    /** One side of a connection: its lifecycle callback and, once it accepted, its payload callback. */
    private static final class Link {
        final ConnectionLifecycleCallback lifecycle;
        PayloadCallback payloads;

        Link(ConnectionLifecycleCallback lifecycle) {
            this.lifecycle = lifecycle;
        }
    }

    private static final class Endpoint implements ConnectionsClient {
        final String id;
        String name;
        String advertisedServiceId;
        ConnectionLifecycleCallback advertisingCallback;
        String discoveredServiceId;
        EndpointDiscoveryCallback discoveryCallback;
        final Map<String, Link> links = new HashMap<>();

        Endpoint(String id) {
            this.id = id;
        }

        private void found(Endpoint advertiser) {
            EndpointDiscoveryCallback callback = discoveryCallback;
            DiscoveredEndpointInfo info = new DiscoveredEndpointInfo();
            post(() -> callback.onEndpointFound(advertiser.id, info));
        }

        private Link peerLink(String endpointId) {
            Endpoint peer = endpoints.get(endpointId);
            return peer == null ? null : peer.links.get(id);
        }

        /**
         * Unlike Play services, which fails a second call with STATUS_ALREADY_ADVERTISING, this
         * call just replaces the name, service id and callback, and reports this endpoint to
         * matching discoverers again.
         */
        @Override
        public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
                                           AdvertisingOptions options) {
            synchronized (endpoints) {
                this.name = name;
                advertisedServiceId = serviceId;
                advertisingCallback = callback;
                for (Endpoint endpoint : endpoints.values()) {
                    if (endpoint != this && serviceId.equals(endpoint.discoveredServiceId)) {
                        endpoint.found(this);
                    }
                }
            }
            // Every Task here is already complete when it is returned; in Play services it
            // completes later, once the request has been handled.
            return Tasks.forResult(null);
        }

        /**
         * Unlike Play services, a repeated call doesn't fail with STATUS_ALREADY_DISCOVERING; it
         * replaces the service id and callback.
         */
        @Override
        public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
            synchronized (endpoints) {
                discoveredServiceId = serviceId;
                discoveryCallback = callback;
                for (Endpoint endpoint : endpoints.values()) {
                    if (endpoint != this && serviceId.equals(endpoint.advertisedServiceId)) {
                        found(endpoint);
                    }
                }
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
            synchronized (endpoints) {
                Endpoint peer = endpoints.get(endpointId);
                if (peer == null || peer == this || peer.advertisedServiceId == null) {
                    return failure(ENDPOINT_UNKNOWN);
                }
                if (links.containsKey(endpointId)) {
                    return failure(ALREADY_CONNECTED);
                }
                this.name = name;
                Link theirs = new Link(peer.advertisingCallback);
                links.put(endpointId, new Link(callback));
                peer.links.put(id, theirs);
                post(() -> callback.onConnectionInitiated(endpointId, new ConnectionInfo()));
                post(() -> theirs.lifecycle.onConnectionInitiated(id, new ConnectionInfo()));
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
            synchronized (endpoints) {
                Link mine = links.get(endpointId);
                Link theirs = peerLink(endpointId);
                if (mine == null || theirs == null) {
                    return failure(ENDPOINT_UNKNOWN);
                }
                mine.payloads = callback;
                if (theirs.payloads != null) {
                    post(() -> mine.lifecycle.onConnectionResult(endpointId, new ConnectionResolution(new Status(OK))));
                    post(() -> theirs.lifecycle.onConnectionResult(id, new ConnectionResolution(new Status(OK))));
                }
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> sendPayload(String endpointId, Payload payload) {
            synchronized (endpoints) {
                Link mine = links.get(endpointId);
                Link theirs = peerLink(endpointId);
                if (mine == null || mine.payloads == null || theirs == null || theirs.payloads == null) {
                    return failure(ENDPOINT_UNKNOWN);
                }
                PayloadCallback receiver = theirs.payloads;
                // Only the receiver hears a transfer update here; in Play services the sender's
                // PayloadCallback also gets onPayloadTransferUpdate for its outgoing payload.
                post(() -> {
                    receiver.onPayloadReceived(id, payload);
                    receiver.onPayloadTransferUpdate(id, new PayloadTransferUpdate(1 /* SUCCESS */));
                });
            }
            return Tasks.forResult(null);
        }

        @Override
        public void disconnectFromEndpoint(String endpointId) {
            synchronized (endpoints) {
                Link theirs = peerLink(endpointId);
                links.remove(endpointId);
                if (theirs != null) {
                    endpoints.get(endpointId).links.remove(id);
                    post(() -> theirs.lifecycle.onDisconnected(id));
                }
            }
        }

        /**
         * Discoverers aren't told that this endpoint stopped advertising: Play services reports
         * onEndpointLost to them once the endpoint is gone, and this stub never calls it.
         */
        @Override
        public void stopAdvertising() {
            synchronized (endpoints) {
                advertisedServiceId = null;
                advertisingCallback = null;
            }
        }

        @Override
        public void stopDiscovery() {
            synchronized (endpoints) {
                discoveredServiceId = null;
                discoveryCallback = null;
            }
        }

        @Override
        public void stopAllEndpoints() {
            synchronized (endpoints) {
                stopAdvertising();
                stopDiscovery();
                for (String endpointId : new ArrayList<>(links.keySet())) {
                    disconnectFromEndpoint(endpointId);
                }
            }
        }
    }
}
