// Stand-in for the ActionCable Java client (com.hosopy.actioncable): the connection to a cable,
// on OkHttp's WebSocket. Speaks the ActionCable JSON protocol: after the server's welcome it
// subscribes every subscription, and routes confirm/reject and data frames to them by identifier.
// Callbacks run on OkHttp's web socket thread. When the socket closes or fails and
// Options.reconnection is set, it opens a new one after 1, 2, then 3 s (reset by a welcome),
// until disconnect() is called; disconnect() itself delivers no callback.
package com.hosopy.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class Consumer {
    public static class Options {
        /** Sent with the upgrade request. */
        public Map<String, String> headers;
        public boolean reconnection;
    }

    // One client per consumer: an open socket holds a call of its client's dispatcher, which runs
    // at most five per host, so the sockets of other consumers must not queue this one
    private final OkHttpClient client = new OkHttpClient();
    private static final ScheduledExecutorService RECONNECTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ActionCable reconnect");
        thread.setDaemon(true);
        return thread;
    });
    private static final int MAX_RECONNECT_DELAY_SECONDS = 3;

    private final URI uri;
    private final Options options;
    private final Subscriptions subscriptions = new Subscriptions(this);

    /** The open socket, or null; events of any other socket are ignored. */
    private WebSocket webSocket;
    private boolean welcomed;
    private boolean connectionWanted;
    private int reconnectAttempts;

    Consumer(URI uri, Options options) {
        this.uri = uri;
        this.options = options != null ? options : new Options();
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public synchronized void connect() {
        connectionWanted = true;
        if (webSocket == null) {
            open();
        }
    }

    public synchronized void disconnect() {
        connectionWanted = false;
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
            welcomed = false;
        }
    }

    private void open() {
        // OkHttp takes web socket URLs in their http form.
        String url = uri.toString().replaceFirst("(?i)^ws:", "http:").replaceFirst("(?i)^wss:", "https:");
        Request.Builder request = new Request.Builder().url(url);
        if (options.headers != null) {
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        webSocket = client.newWebSocket(request.build(), new Listener());
    }

    /** Sends the command for the subscription if the cable has welcomed this consumer. */
    synchronized void send(String command, Subscription subscription) {
        if (webSocket != null && welcomed) {
            sendCommand(command, subscription);
        }
    }

    private void sendCommand(String command, Subscription subscription) {
        JsonObject frame = new JsonObject();
        frame.addProperty("command", command);
        frame.addProperty("identifier", subscription.getIdentifier().toString());
        webSocket.send(frame.toString());
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    private synchronized void welcome(WebSocket socket) {
        if (socket != webSocket) return;
        welcomed = true;
        reconnectAttempts = 0;
        for (Subscription subscription : subscriptions.getAll()) {
            sendCommand("subscribe", subscription);
        }
    }

    /** Forgets the socket; returns false if it was not the current one. */
    private synchronized boolean drop(WebSocket socket) {
        if (socket != webSocket) return false;
        webSocket = null;
        welcomed = false;
        if (connectionWanted && options.reconnection) {
            reconnectAttempts++;
            RECONNECTS.schedule(this::reconnect,
                    Math.min(reconnectAttempts, MAX_RECONNECT_DELAY_SECONDS), TimeUnit.SECONDS);
        }
        return true;
    }

    private synchronized void reconnect() {
        if (connectionWanted && webSocket == null) {
            open();
        }
    }

    private Subscription find(JsonElement identifier) {
        if (identifier == null) return null;
        JsonElement parsed = new JsonParser().parse(identifier.getAsString());
        for (Subscription subscription : subscriptions.getAll()) {
            if (subscription.getIdentifier().equals(parsed)) return subscription;
        }
        return null;
    }

    private class Listener extends WebSocketListener {
        private volatile boolean opened;

        @Override
        public void onOpen(WebSocket socket, Response response) {
            opened = true;
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!isCurrent(socket)) return;
            JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
            JsonElement type = frame.get("type");
            if (type != null && !type.isJsonNull()) {
                switch (type.getAsString()) {
                    case "welcome":
                        welcome(socket);
                        break;
                    case "confirm_subscription": {
                        Subscription subscription = find(frame.get("identifier"));
                        if (subscription != null) subscription.connected();
                        break;
                    }
                    case "reject_subscription": {
                        Subscription subscription = find(frame.get("identifier"));
                        if (subscription != null) subscription.rejected();
                        break;
                    }
                    default:
                        // "ping" and others carry nothing for the subscriptions.
                        break;
                }
            } else if (frame.has("message")) {
                Subscription subscription = find(frame.get("identifier"));
                if (subscription != null) subscription.received(frame.get("message"));
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            closed(socket);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            closed(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (!drop(socket)) return;
            ActionCableException error = new ActionCableException(t);
            for (Subscription subscription : subscriptions.getAll()) {
                if (opened) subscription.disconnected();
                subscription.failed(error);
            }
        }

        private void closed(WebSocket socket) {
            if (!drop(socket)) return;
            for (Subscription subscription : subscriptions.getAll()) {
                subscription.disconnected();
            }
        }
    }
}
