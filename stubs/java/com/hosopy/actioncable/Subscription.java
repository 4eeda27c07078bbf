// Stand-in for the ActionCable Java client (com.hosopy.actioncable): one channel subscription and
// its callbacks. Callbacks run on OkHttp's web socket thread, never on the main thread.
package com.hosopy.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * This stub has no perform method, so nothing can send a channel action; the library's
 * Subscription sends one with perform(action) or perform(action, params).
 */
public class Subscription {
    public interface ConnectedCallback {
        void call();
    }

    public interface DisconnectedCallback {
        void call();
    }

    public interface RejectedCallback {
        void call();
    }

    public interface FailedCallback {
        void call(ActionCableException e);
    }

    public interface ReceivedCallback {
        void call(JsonElement data);
    }

    private final JsonObject identifier;
    private ConnectedCallback onConnected;
    private DisconnectedCallback onDisconnected;
    private RejectedCallback onRejected;
    private FailedCallback onFailed;
    private ReceivedCallback onReceived;

    Subscription(Channel channel) {
        this.identifier = channel.toIdentifier();
    }

    JsonObject getIdentifier() {
        return identifier;
    }

    public Subscription onConnected(ConnectedCallback callback) {
        onConnected = callback;
        return this;
    }

    public Subscription onDisconnected(DisconnectedCallback callback) {
        onDisconnected = callback;
        return this;
    }

    public Subscription onRejected(RejectedCallback callback) {
        onRejected = callback;
        return this;
    }

    public Subscription onFailed(FailedCallback callback) {
        onFailed = callback;
        return this;
    }

    public Subscription onReceived(ReceivedCallback callback) {
        onReceived = callback;
        return this;
    }

    void connected() {
        if (onConnected != null) onConnected.call();
    }

    void disconnected() {
        if (onDisconnected != null) onDisconnected.call();
    }

    void rejected() {
        if (onRejected != null) onRejected.call();
    }

    void failed(ActionCableException e) {
        if (onFailed != null) onFailed.call(e);
    }

    void received(JsonElement data) {
        if (onReceived != null) onReceived.call(data);
    }
}
