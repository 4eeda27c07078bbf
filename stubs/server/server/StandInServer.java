// Stand-in for the app's chat backend, which cannot be had: a local HTTP + web socket server (okhttp MockWebServer
// with a dispatcher that computes each answer from the in-memory state in Backend). It serves the REST paths the app
// calls under /api/v1/ and its ActionCable socket under /cable. Point the app at it with the system properties
// whosthis.api_host = apiUrl() and whosthis.sockets_host = socketUrl().
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {

    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend("server/seed.json");
    private final Cable cable = new Cable(backend);

    private StandInServer() {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        backend.setPusher(cable);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInServer.this.dispatch(request);
            }
        });
    }

    /** Starts on a free local port with the seed data. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start(InetAddress.getByName("127.0.0.1"), port);
        return standIn;
    }

    public int port() {
        return server.getPort();
    }

    /** Like http://127.0.0.1:PORT/api/v1/ (the value for whosthis.api_host). */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/v1/";
    }

    /** Like ws://127.0.0.1:PORT/cable (the value for whosthis.sockets_host). */
    public String socketUrl() {
        return "ws://127.0.0.1:" + port() + "/cable";
    }

    public void shutdown() throws IOException {
        cable.shutdown();
        server.shutdown();
    }

    /** The code of the last SMS sign-in request for this phone (any format), or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** The text of the last SMS sent to this phone (a code or an invitation), or null. */
    public String lastSms(String phone) {
        return backend.lastSms(phone);
    }

    /** The server id of the user with this phone, or -1. */
    public long userId(String phone) {
        Model.User user = backend.userByPhone(phone);
        return user == null ? -1 : user.id;
    }

    /** The push player ids registered for the user with this phone. */
    public Set<String> devicesOf(String phone) {
        return backend.devicesOf(phone);
    }

    /** Ids of the chat rooms the user with this phone is a member of. */
    public List<Long> roomsOf(String phone) {
        return backend.roomsOf(phone);
    }

    /** The messages of a room as the API sends them (id, uuid, body, chat_user_id, ..., views). */
    public List<JsonObject> messagesOf(long roomId) {
        return backend.messagesOf(roomId);
    }

    /** The user with this phone sends a message to the room, as through the API; returns its id. */
    public long sendMessageAs(String phone, long roomId, String body) {
        return backend.sendMessageAs(backend.existingUser(phone), roomId, body);
    }

    /** The user with this phone types in the room; the other members' sockets get the typing event. */
    public void typingAs(String phone, long roomId) {
        backend.typing(backend.existingUser(phone), roomId);
    }

    /** The user with this phone blocks the room, as through the API. */
    public void blockRoomAs(String phone, long roomId) {
        backend.blockRoom(backend.existingUser(phone), roomId);
    }

    /** Lifetime of new tokens (default one hour); the app signs in again with the stored code when it ends. */
    public void setTokenLifetime(long seconds) {
        backend.setTokenLifetime(seconds);
    }

    /** Runs the stand-in until stopped: optional argument the port (default 3000). */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("Stand-in chat backend running.");
        System.out.println("  -Dwhosthis.api_host=" + standIn.apiUrl());
        System.out.println("  -Dwhosthis.sockets_host=" + standIn.socketUrl());
        System.out.println("Organizations: northwind (active), oldmill (inactive). Stop with Ctrl-C.");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = new ArrayList<>(url.pathSegments());
        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) segments.remove(segments.size() - 1);
        if (segments.size() == 1 && "cable".equals(segments.get(0))) return cable.upgrade(request);
        try {
            if (segments.size() < 2 || !"api".equals(segments.get(0)) || !"v1".equals(segments.get(1))) {
                throw new Backend.HttpError(404, "not found");
            }
            return route(request, url, segments.subList(2, segments.size()));
        } catch (Backend.HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            return reply(e.code, error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            return reply(500, error);
        }
    }

    private MockResponse route(RecordedRequest request, HttpUrl url, List<String> path) {
        // The route key: numeric segments become "#", an organization id "*".
        List<Long> ids = new ArrayList<>();
        StringBuilder key = new StringBuilder(request.getMethod()).append(' ');
        for (int i = 0; i < path.size(); i++) {
            String segment = path.get(i);
            if (i > 0) key.append('/');
            if (i == 1 && "organizations".equals(path.get(0))) {
                key.append('*');
            } else if (segment.matches("\\d{1,18}")) {
                ids.add(Long.parseLong(segment));
                key.append('#');
            } else {
                key.append(segment);
            }
        }
        String body = request.getBody().readUtf8();
        String org = path.size() > 1 ? path.get(1) : "";
        boolean[] created = new boolean[1];
        switch (key.toString()) {
            case "GET organizations/*/exists":
                return reply(200, backend.orgExists(org));
            case "POST organizations/*/registrations":
                return reply(200, backend.register(org, json(body)));
            case "POST organizations/*/sessions":
                return reply(200, backend.session(org, json(body)));
            default:
                break;
        }
        Model.User caller;
        switch (key.toString()) {
            case "GET organizations/*/phonebooks":
                caller = auth(request);
                return reply(200, backend.phoneBook(caller, org));
            case "GET users":
                return reply(200, backend.users(auth(request)));
            case "GET users/blocked":
                return reply(200, backend.blockedUsers(auth(request)));
            case "GET users/#":
                caller = auth(request);
                return reply(200, backend.user(caller, ids.get(0)));
            case "POST users/block":
            case "POST users/unblock":
                caller = auth(request);
                backend.blockUser(caller, json(body), path.get(1).equals("block"));
                return reply(200, null);
            case "DELETE users/#":
                caller = auth(request);
                backend.deleteUser(caller, ids.get(0));
                return reply(204, null);
            case "POST sms/invitations":
                caller = auth(request);
                return reply(201, backend.invite(caller, form(body)));
            case "POST devices":
                caller = auth(request);
                return reply(201, backend.addDevice(caller, form(body)));
            case "DELETE devices":
                caller = auth(request);
                backend.deleteDevice(caller, form(body));
                return reply(204, null);
            case "GET my_chat_rooms":
                return reply(200, backend.myRooms(auth(request)));
            case "POST my_chat_rooms": {
                caller = auth(request);
                JsonObject room = backend.createRoom(caller, json(body), created);
                return reply(created[0] ? 201 : 200, room);
            }
            case "GET blocked_chat_rooms":
                return reply(200, backend.blockedRooms(auth(request)));
            case "POST chat_rooms/#/block":
                caller = auth(request);
                backend.blockRoom(caller, ids.get(0));
                return reply(204, null);
            case "DELETE chat_rooms/#/block":
                caller = auth(request);
                backend.unblockRoom(caller, ids.get(0));
                return reply(204, null);
            case "POST chat_rooms/#/hide":
                caller = auth(request);
                backend.hideRoom(caller, ids.get(0));
                return reply(204, null);
            case "POST chat_rooms/#/messages": {
                caller = auth(request);
                JsonObject message = backend.sendMessage(caller, ids.get(0), json(body), created);
                return reply(created[0] ? 201 : 200, message);
            }
            case "GET chat_rooms/#/messages":
                caller = auth(request);
                return reply(200, backend.roomMessages(caller, ids.get(0), url.queryParameter("from"),
                    url.queryParameter("to"), url.queryParameter("limit")));
            case "POST chat_rooms/#/messages/#/message_views":
                caller = auth(request);
                return reply(201, backend.viewMessage(caller, ids.get(0), ids.get(1)));
            case "GET user_messages":
                caller = auth(request);
                return reply(200, backend.userMessages(caller, url.queryParameter("from"),
                    url.queryParameter("to"), url.queryParameter("limit")));
            case "GET user_messages/search":
                caller = auth(request);
                return reply(200, backend.search(caller, url.queryParameter("body"),
                    url.queryParameter("chat_room_id"), url.queryParameter("chat_user_id")));
            case "POST chat_rooms/#/typings":
                caller = auth(request);
                return reply(201, backend.typing(caller, ids.get(0)));
            default:
                throw new Backend.HttpError(404, "not found");
        }
    }

    private Model.User auth(RecordedRequest request) {
        return backend.authenticate(request.getHeader("Authorization"));
    }

    private static JsonObject json(String body) {
        try {
            JsonElement json = new JsonParser().parse(body);
            if (json.isJsonObject()) return json.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            // answered below
        }
        throw new Backend.HttpError(400, "a JSON object body expected");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Backend.HttpError(400, "a form body expected");
        }
        return form;
    }

    private static MockResponse reply(int code, JsonElement body) {
        MockResponse response = new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason(code));
        if (body != null) {
            response.setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
        }
        return response;
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            default: return "Internal Server Error";
        }
    }
}
