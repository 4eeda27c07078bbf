// Stand-in for the app's chat backend, which cannot be had: its ActionCable web socket (/cable). Sends welcome and
// pings, confirms MessagesChannel / ChatRoomsChannel subscriptions of a connection whose upgrade request carried a
// valid Bearer token, and pushes the backend's events to the subscribed connections of each user.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Pushes backend events over an ActionCable web socket, but answers only the subscribe and
 * unsubscribe commands. A frame with the message command, which ActionCable hands to an action of
 * the subscribed channel, is dropped here without any reply. So an action a client performs over
 * the socket has no effect in this stub.
 */
final class Cable implements Backend.Pusher {

    private final Backend backend;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in cable pings");
        thread.setDaemon(true);
        return thread;
    });

    Cable(Backend backend) {
        this.backend = backend;
        pinger.scheduleAtFixedRate(() -> {
            JsonObject ping = new JsonObject();
            ping.addProperty("type", "ping");
            ping.addProperty("message", System.currentTimeMillis() / 1000);
            for (Connection c : connections) c.send(ping);
        }, 3, 3, TimeUnit.SECONDS);
    }

    MockResponse upgrade(RecordedRequest request) {
        if (!"websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().setStatus("HTTP/1.1 400 Bad Request").setBody("web socket upgrade expected");
        }
        return new MockResponse().withWebSocketUpgrade(new Connection(request.getHeader("Authorization")));
    }

    @Override
    public void push(long userId, String channel, JsonObject message) {
        for (Connection c : connections) c.push(userId, channel, message);
    }

    void shutdown() {
        pinger.shutdownNow();
        for (Connection c : connections) c.close();
    }

    private final class Connection extends WebSocketListener {
        private final String authorization;
        /** Channel name to the identifier string the client subscribed with. */
        private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
        private volatile WebSocket socket;
        private volatile long userId = -1;

        Connection(String authorization) {
            this.authorization = authorization;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            connections.add(this);
            JsonObject welcome = new JsonObject();
            welcome.addProperty("type", "welcome");
            send(welcome);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame;
            String identifier;
            String channel;
            try {
                frame = new JsonParser().parse(text).getAsJsonObject();
                identifier = frame.get("identifier").getAsString();
                JsonElement c = new JsonParser().parse(identifier).getAsJsonObject().get("channel");
                channel = c == null ? "" : c.getAsString();
            } catch (RuntimeException e) {
                return; // not an ActionCable command
            }
            String command = frame.has("command") ? frame.get("command").getAsString() : "";
            if ("subscribe".equals(command)) {
                Model.User user = backend.userForAuthorization(authorization);
                boolean known = Backend.MESSAGES_CHANNEL.equals(channel) || Backend.CHAT_ROOMS_CHANNEL.equals(channel);
                JsonObject answer = new JsonObject();
                answer.addProperty("identifier", identifier);
                if (user != null && known) {
                    userId = user.id;
                    subscriptions.put(channel, identifier);
                    answer.addProperty("type", "confirm_subscription");
                } else {
                    answer.addProperty("type", "reject_subscription");
                }
                send(answer);
            } else if ("unsubscribe".equals(command)) {
                subscriptions.remove(channel);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            connections.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connections.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connections.remove(this);
        }

        void push(long userId, String channel, JsonObject message) {
            String identifier = subscriptions.get(channel);
            if (this.userId != userId || identifier == null) return;
            JsonObject frame = new JsonObject();
            frame.addProperty("identifier", identifier);
            frame.add("message", message);
            send(frame);
        }

        void send(JsonObject frame) {
            WebSocket s = socket;
            if (s != null) s.send(frame.toString());
        }

        void close() {
            WebSocket s = socket;
            if (s != null) s.close(1001, "server shutdown");
        }
    }
}
