// Stand-in for the app's chat backend, which cannot be had: the in-memory state and the rules of each endpoint
// the app calls. Every answer is computed from this state; SMS texts go to the console (the SMS gateway is a device).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import server.Model.ChatUser;
import server.Model.Member;
import server.Model.Message;
import server.Model.Org;
import server.Model.Room;
import server.Model.Session;
import server.Model.User;
import server.Model.View;

final class Backend {

    static final String MESSAGES_CHANNEL = "MessagesChannel";
    static final String CHAT_ROOMS_CHANNEL = "ChatRoomsChannel";

    /** An answer other than 2xx, with its status code. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Delivers a frame to every socket connection of a user that subscribed to the channel. */
    interface Pusher {
        void push(long userId, String channel, JsonObject message);
    }

    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Last SMS code per organization and phone ("org phone"). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> smsCodesByPhone = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextRoomId = 1;
    private long nextChatUserId = 1;
    private long nextMessageId = 1;
    private long nextViewId = 1;
    private long nextTypingId = 1;
    private long nextDeviceId = 1;
    private long lastTime;
    private long tokenLifetimeSeconds = 3600;
    private Pusher pusher = (userId, channel, message) -> { };

    Backend(String seedResource) {
        seed(seedResource);
    }

    synchronized void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    synchronized void setTokenLifetime(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    // ---------------------------------------------------------------- seed

    private void seed(String resource) {
        JsonObject seed;
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Seed not on the class path: " + resource);
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement o : seed.getAsJsonArray("organizations")) {
            JsonObject json = o.getAsJsonObject();
            Org org = new Org();
            org.slug = json.get("slug").getAsString();
            org.active = json.get("active").getAsBoolean();
            orgs.put(org.slug, org);
            for (JsonElement m : json.getAsJsonArray("members")) {
                JsonObject mj = m.getAsJsonObject();
                Member member = new Member();
                member.cid = mj.get("cid").getAsString();
                member.phone = phoneKey(mj.get("phone").getAsString());
                member.name = mj.get("name").getAsString();
                member.title = mj.get("title").getAsString();
                member.email = mj.has("email") ? mj.get("email").getAsString() : "";
                org.members.add(member);
                if (mj.has("registered") && mj.get("registered").getAsBoolean()) {
                    createUser(org, member);
                }
            }
        }
        if (seed.has("chat_rooms")) {
            for (JsonElement r : seed.getAsJsonArray("chat_rooms")) {
                JsonObject rj = r.getAsJsonObject();
                String org = rj.get("organization").getAsString();
                User owner = findUser(org, rj.get("owner").getAsString());
                User other = findUser(org, rj.get("member").getAsString());
                Room room = newRoom(owner, "", string(rj, "interlocutor_name"));
                addChatUser(room, other, "regular", null);
                for (JsonElement m : rj.getAsJsonArray("messages")) {
                    JsonObject mj = m.getAsJsonObject();
                    ChatUser author = chatUserOf(room, findUser(org, mj.get("from").getAsString()));
                    newMessage(room, author, mj.get("body").getAsString(), java.util.UUID.randomUUID().toString());
                }
            }
        }
    }

    // ---------------------------------------------------------------- organizations and sign-in

    synchronized JsonObject orgExists(String slug) {
        Org org = orgs.get(slug);
        if (org == null) throw new HttpError(404, "organization not found");
        JsonObject json = new JsonObject();
        json.addProperty("active", org.active);
        json.addProperty("slug", org.slug);
        return json;
    }

    synchronized JsonObject register(String slug, JsonObject body) {
        Org org = activeOrg(slug);
        String phone = phoneKey(requireString(body, "phone_number"));
        if (findMember(org, phone) == null) throw new HttpError(404, "phone number is not in the organization");
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        smsCodes.put(org.slug + " " + phone, code);
        smsCodesByPhone.put(phone, code);
        sms(phone, code);
        return status("success");
    }

    synchronized JsonObject session(String slug, JsonObject body) {
        Org org = activeOrg(slug);
        String phone = phoneKey(requireString(body, "phone_number"));
        String pin = requireString(body, "pin");
        Member member = findMember(org, phone);
        if (member == null) throw new HttpError(404, "phone number is not in the organization");
        String code = smsCodes.get(org.slug + " " + phone);
        if (code == null || !code.equals(pin)) throw new HttpError(401, "wrong code");
        User user = findUser(org.slug, phone);
        if (user == null) user = createUser(org, member);
        Session session = new Session();
        session.token = token();
        session.userId = user.id;
        session.exp = System.currentTimeMillis() / 1000 + tokenLifetimeSeconds;
        sessions.put(session.token, session);

        JsonObject credentials = new JsonObject();
        credentials.addProperty("id", user.id);
        credentials.addProperty("phone_number", user.phone);
        JsonObject json = new JsonObject();
        json.addProperty("auth_token", session.token);
        json.addProperty("exp", session.exp);
        json.add("user", credentials);
        json.addProperty("status", "success");
        return json;
    }

    /** The user of a valid "Bearer token" header, else 401. */
    synchronized User authenticate(String authorization) {
        User user = userForAuthorization(authorization);
        if (user == null) throw new HttpError(401, "unauthorized");
        return user;
    }

    synchronized User userForAuthorization(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Session session = sessions.get(authorization.substring("Bearer ".length()).trim());
        if (session == null || session.exp <= System.currentTimeMillis() / 1000) return null;
        return users.get(session.userId);
    }

    // ---------------------------------------------------------------- users, phone book, invitations, devices

    synchronized JsonObject user(User caller, long id) {
        return userJson(orgUser(caller, id));
    }

    synchronized JsonArray users(User caller) {
        JsonArray list = new JsonArray();
        for (User user : users.values()) if (user.org.equals(caller.org)) list.add(userJson(user));
        return list;
    }

    synchronized JsonArray blockedUsers(User caller) {
        JsonArray list = new JsonArray();
        for (long id : caller.blockedUsers) {
            User user = users.get(id);
            if (user != null) list.add(userJson(user));
        }
        return list;
    }

    synchronized void blockUser(User caller, JsonObject body, boolean block) {
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : null;
        if (user == null || !user.has("id") || user.get("id").isJsonNull()) throw new HttpError(422, "user id missing");
        User other = orgUser(caller, user.get("id").getAsLong());
        if (other.id == caller.id) throw new HttpError(422, "cannot block oneself");
        if (block) caller.blockedUsers.add(other.id);
        else caller.blockedUsers.remove(other.id);
    }

    synchronized void deleteUser(User caller, long id) {
        if (id != caller.id) throw new HttpError(403, "only the own account can be deleted");
        users.remove(caller.id);
        sessions.values().removeIf(s -> s.userId == caller.id);
        for (User user : users.values()) user.blockedUsers.remove(caller.id);
        for (Room room : rooms.values()) {
            ChatUser cu = chatUserOf(room, caller);
            if (cu == null) continue;
            cu.active = false;
            cu.updatedAt = now();
            pushRoom(room);
        }
    }

    synchronized JsonArray phoneBook(User caller, String slug) {
        Org org = orgs.get(slug);
        if (org == null) throw new HttpError(404, "organization not found");
        if (!org.slug.equals(caller.org)) throw new HttpError(403, "not a member of this organization");
        JsonArray list = new JsonArray();
        for (Member member : org.members) {
            if (member.phone.equals(caller.phone)) continue;
            User user = findUser(org.slug, member.phone);
            JsonObject json = new JsonObject();
            json.addProperty("phone", member.phone);
            json.addProperty("cid", member.cid);
            json.add("sid", user == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(user.id));
            json.addProperty("name", member.name);
            json.addProperty("title", member.title);
            list.add(json);
        }
        return list;
    }

    synchronized JsonObject invite(User caller, Map<String, String> form) {
        String raw = form.get("phone_number");
        if (raw == null || !isValidPhone(raw)) throw new HttpError(400, "no invitation link for this phone number");
        String phone = phoneKey(raw);
        sms(phone, displayName(caller) + " invites you to chat: install the app and sign in with organization id "
            + caller.org + ".");
        return status("success");
    }

    synchronized JsonObject addDevice(User caller, Map<String, String> form) {
        String playerId = form.get("device[player_id]");
        if (playerId == null || playerId.isEmpty()) throw new HttpError(422, "player id missing");
        // A device receives the pushes of one account only.
        for (User user : users.values()) if (user != caller) user.devices.remove(playerId);
        Long id = caller.devices.get(playerId);
        if (id == null) {
            id = nextDeviceId++;
            caller.devices.put(playerId, id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("player_id", playerId);
        return json;
    }

    synchronized void deleteDevice(User caller, Map<String, String> form) {
        String playerId = form.get("device[player_id]");
        if (playerId == null) throw new HttpError(422, "player id missing");
        caller.devices.remove(playerId);
    }

    // ---------------------------------------------------------------- chat rooms

    synchronized JsonArray myRooms(User caller) {
        JsonArray list = new JsonArray();
        for (Room room : sortedRooms()) {
            ChatUser cu = chatUserOf(room, caller);
            if (cu != null && !cu.hidden && !cu.blocked) list.add(roomJson(room));
        }
        return list;
    }

    synchronized JsonArray blockedRooms(User caller) {
        JsonArray list = new JsonArray();
        for (Room room : sortedRooms()) {
            ChatUser cu = chatUserOf(room, caller);
            if (cu != null && cu.blocked) list.add(roomJson(room));
        }
        return list;
    }

    /** Creates the room, or answers with the existing room of the same two people (created = false). */
    synchronized JsonObject createRoom(User caller, JsonObject body, boolean[] created) {
        JsonObject request = body.has("chat_room") && body.get("chat_room").isJsonObject()
            ? body.getAsJsonObject("chat_room") : null;
        if (request == null || !request.has("invites") || !request.get("invites").isJsonArray()
            || request.getAsJsonArray("invites").size() == 0) {
            throw new HttpError(422, "chat room with invites expected");
        }
        List<User> invited = new ArrayList<>();
        List<String> roles = new ArrayList<>();
        String interlocutorName = null;
        for (JsonElement e : request.getAsJsonArray("invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (!invite.has("user_id")) throw new HttpError(422, "user_id missing");
            User user = orgUser(caller, invite.get("user_id").getAsLong());
            if (user.id == caller.id) throw new HttpError(422, "cannot invite oneself");
            if (blocked(caller, user)) throw new HttpError(403, "user is blocked");
            invited.add(user);
            String role = string(invite, "role");
            roles.add(role == null ? "regular" : role);
            if (interlocutorName == null) interlocutorName = string(invite, "interlocutor_name");
        }
        if (invited.size() == 1) {
            for (Room room : rooms.values()) {
                ChatUser mine = chatUserOf(room, caller);
                if (mine != null && room.chatUsers.size() == 2 && chatUserOf(room, invited.get(0)) != null) {
                    if (!mine.blocked) mine.hidden = false;
                    created[0] = false;
                    return roomJson(room);
                }
            }
        }
        String title = string(request, "title");
        Room room = newRoom(caller, title == null ? "" : title, interlocutorName);
        for (int i = 0; i < invited.size(); i++) addChatUser(room, invited.get(i), roles.get(i), null);
        pushRoom(room);
        created[0] = true;
        return roomJson(room);
    }

    synchronized void blockRoom(User caller, long roomId) {
        Room room = memberRoom(caller, roomId);
        ChatUser cu = chatUserOf(room, caller);
        cu.blocked = true;
        cu.updatedAt = now();
        pushRoom(room);
    }

    /** Lifts the caller's own block; 409 while another member keeps the room blocked. */
    synchronized void unblockRoom(User caller, long roomId) {
        Room room = memberRoom(caller, roomId);
        ChatUser mine = chatUserOf(room, caller);
        if (mine.blocked) {
            mine.blocked = false;
            mine.hidden = false;
            mine.updatedAt = now();
            pushRoom(room);
        }
        for (ChatUser cu : room.chatUsers) {
            if (cu.blocked) throw new HttpError(409, "the chat room is blocked by another member");
        }
    }

    /** Hidden until the next message in the room. */
    synchronized void hideRoom(User caller, long roomId) {
        chatUserOf(memberRoom(caller, roomId), caller).hidden = true;
    }

    // ---------------------------------------------------------------- messages

    /** Sends, or answers with the message already sent under that uuid (created = false). */
    synchronized JsonObject sendMessage(User caller, long roomId, JsonObject body, boolean[] created) {
        Room room = memberRoom(caller, roomId);
        JsonObject request = body.has("message") && body.get("message").isJsonObject()
            ? body.getAsJsonObject("message") : null;
        if (request == null) throw new HttpError(422, "message expected");
        String text = requireString(request, "body");
        String uuid = requireString(request, "uuid");
        for (Message m : room.messages) {
            if (m.uuid.equals(uuid)) {
                created[0] = false;
                return messageJson(m);
            }
        }
        ChatUser author = chatUserOf(room, caller);
        for (ChatUser cu : room.chatUsers) {
            if (cu.blocked) throw new HttpError(403, "the chat room is blocked");
            User other = users.get(cu.userId);
            if (cu != author && other != null && blocked(caller, other)) throw new HttpError(403, "user is blocked");
        }
        Message message = newMessage(room, author, text, uuid);
        for (ChatUser cu : room.chatUsers) cu.hidden = false;
        pushMessage(room, message, "new_message");
        pushRoom(room);
        created[0] = true;
        return messageJson(message);
    }

    synchronized JsonArray roomMessages(User caller, long roomId, String from, String to, String limit) {
        return page(memberRoom(caller, roomId).messages, from, to, limit);
    }

    synchronized JsonArray userMessages(User caller, String from, String to, String limit) {
        List<Message> all = new ArrayList<>();
        for (Room room : rooms.values()) {
            ChatUser cu = chatUserOf(room, caller);
            if (cu != null && !cu.blocked) all.addAll(room.messages);
        }
        all.sort(Comparator.comparing((Message m) -> m.createdAt).thenComparingLong(m -> m.id));
        return page(all, from, to, limit);
    }

    synchronized JsonArray search(User caller, String body, String chatRoomId, String chatUserId) {
        if (body == null) throw new HttpError(400, "body expected");
        String needle = body.toLowerCase(Locale.ROOT);
        Long roomFilter = chatRoomId == null ? null : number(chatRoomId);
        Long userFilter = chatUserId == null ? null : number(chatUserId);
        List<Message> found = new ArrayList<>();
        for (Room room : rooms.values()) {
            ChatUser cu = chatUserOf(room, caller);
            if (cu == null || cu.blocked || (roomFilter != null && room.id != roomFilter)) continue;
            for (Message m : room.messages) {
                if ((userFilter == null || m.chatUserId == userFilter) && m.body.toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(m);
                }
            }
        }
        found.sort(Comparator.comparing((Message m) -> m.createdAt).thenComparingLong(m -> m.id));
        JsonArray list = new JsonArray();
        for (Message m : found) list.add(messageJson(m));
        return list;
    }

    /** Marks the message as seen by the caller (not for the caller's own messages); answers with all its views. */
    synchronized JsonArray viewMessage(User caller, long roomId, long messageId) {
        Room room = memberRoom(caller, roomId);
        ChatUser viewer = chatUserOf(room, caller);
        Message message = null;
        for (Message m : room.messages) if (m.id == messageId) message = m;
        if (message == null) throw new HttpError(404, "message not found");
        boolean seen = message.chatUserId == viewer.id;
        for (View v : message.views) seen |= v.chatUserId == viewer.id;
        if (!seen) {
            View view = new View();
            view.id = nextViewId++;
            view.messageId = message.id;
            view.chatUserId = viewer.id;
            view.createdAt = now();
            view.updatedAt = view.createdAt;
            message.views.add(view);
            message.updatedAt = view.createdAt;
            pushMessage(room, message, "update_message");
            pushRoom(room);
        }
        JsonArray list = new JsonArray();
        for (View v : message.views) {
            JsonObject json = new JsonObject();
            json.addProperty("id", v.id);
            json.add("message", idObject(v.messageId));
            json.add("chat_user", idObject(v.chatUserId));
            json.addProperty("created_at", date(v.createdAt));
            json.addProperty("updated_at", date(v.updatedAt));
            list.add(json);
        }
        return list;
    }

    synchronized JsonObject typing(User caller, long roomId) {
        Room room = memberRoom(caller, roomId);
        ChatUser typist = chatUserOf(room, caller);
        JsonObject event = new JsonObject();
        event.addProperty("event_type", "typing");
        event.addProperty("chat_user_id", typist.id);
        event.addProperty("created_at", date(now()));
        for (ChatUser cu : room.chatUsers) if (cu != typist) pusher.push(cu.userId, MESSAGES_CHANNEL, event);
        JsonObject content = new JsonObject();
        content.addProperty("id", nextTypingId++);
        JsonObject json = new JsonObject();
        json.add("content", content);
        return json;
    }

    // ---------------------------------------------------------------- what tests read and do

    synchronized String lastSmsCode(String phone) {
        return smsCodesByPhone.get(phoneKey(phone));
    }

    synchronized String lastSms(String phone) {
        return lastSms.get(phoneKey(phone));
    }

    synchronized User userByPhone(String phone) {
        String key = phoneKey(phone);
        for (User user : users.values()) if (user.phone.equals(key)) return user;
        return null;
    }

    synchronized Set<String> devicesOf(String phone) {
        User user = userByPhone(phone);
        return user == null ? new LinkedHashSet<>() : new LinkedHashSet<>(user.devices.keySet());
    }

    synchronized List<Long> roomsOf(String phone) {
        User user = userByPhone(phone);
        List<Long> ids = new ArrayList<>();
        for (Room room : rooms.values()) if (user != null && chatUserOf(room, user) != null) ids.add(room.id);
        return ids;
    }

    synchronized List<JsonObject> messagesOf(long roomId) {
        Room room = rooms.get(roomId);
        List<JsonObject> list = new ArrayList<>();
        if (room != null) for (Message m : room.messages) list.add(messageJson(m));
        return list;
    }

    synchronized User existingUser(String phone) {
        User user = userByPhone(phone);
        if (user == null) throw new IllegalArgumentException("No user with phone " + phone);
        return user;
    }

    // ---------------------------------------------------------------- JSON views

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("phone_number", user.phone);
        json.addProperty("email", user.email);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.add("avatar", avatar());
        json.addProperty("is_confirmed", user.confirmed);
        json.addProperty("created_at", date(user.createdAt));
        json.addProperty("updated_at", date(user.updatedAt));
        return json;
    }

    private JsonObject roomJson(Room room) {
        Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
        JsonObject json = new JsonObject();
        json.addProperty("id", room.id);
        json.addProperty("title", room.title);
        json.addProperty("created_at", date(room.createdAt));
        json.addProperty("updated_at", date(room.updatedAt));
        json.add("last_message", last == null ? JsonNull.INSTANCE : messageJson(last));
        json.addProperty("last_message_id", last == null ? null : last.id);
        json.addProperty("last_message_body", last == null ? null : last.body);
        JsonArray chatUsers = new JsonArray();
        for (ChatUser cu : room.chatUsers) {
            User user = users.get(cu.userId);
            JsonObject c = new JsonObject();
            c.addProperty("id", cu.id);
            c.add("title_alias", JsonNull.INSTANCE);
            c.addProperty("role", cu.role);
            c.addProperty("user_id", cu.userId);
            c.addProperty("chat_room_id", room.id);
            c.addProperty("created_at", date(cu.createdAt));
            c.addProperty("updated_at", date(cu.updatedAt));
            c.addProperty("status", cu.blocked ? "blocked" : "active");
            c.addProperty("active", cu.active);
            c.addProperty("unread_count", unreadCount(room, cu));
            c.addProperty("chat_room_title", room.title == null ? "" : room.title);
            c.add("avatar", avatar());
            c.addProperty("name", user == null ? null : displayName(user));
            c.addProperty("interlocutor_name", cu.interlocutorName);
            chatUsers.add(c);
        }
        json.add("chat_users", chatUsers);
        return json;
    }

    private JsonObject messageJson(Message m) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("uuid", m.uuid);
        json.addProperty("body", m.body);
        json.addProperty("chat_user_id", m.chatUserId);
        json.addProperty("chat_room_id", m.roomId);
        json.addProperty("created_at", date(m.createdAt));
        json.addProperty("updated_at", date(m.updatedAt));
        JsonArray views = new JsonArray();
        for (View v : m.views) {
            JsonObject view = new JsonObject();
            view.addProperty("message_id", v.messageId);
            view.addProperty("chat_user_id", v.chatUserId);
            view.addProperty("created_at", date(v.createdAt));
            view.addProperty("updated_at", date(v.updatedAt));
            views.add(view);
        }
        json.add("views", views);
        return json;
    }

    private static JsonObject avatar() {
        JsonObject avatar = new JsonObject();
        avatar.add("url", JsonNull.INSTANCE);
        return avatar;
    }

    private static JsonObject idObject(long id) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        return json;
    }

    private static JsonObject status(String status) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    // ---------------------------------------------------------------- pushes

    private void pushMessage(Room room, Message message, String eventType) {
        JsonObject json = messageJson(message);
        json.addProperty("event_type", eventType);
        for (ChatUser cu : room.chatUsers) pusher.push(cu.userId, MESSAGES_CHANNEL, json);
    }

    private void pushRoom(Room room) {
        JsonObject json = roomJson(room);
        for (ChatUser cu : room.chatUsers) pusher.push(cu.userId, CHAT_ROOMS_CHANNEL, json);
    }

    // ---------------------------------------------------------------- helpers

    private User createUser(Org org, Member member) {
        User user = new User();
        user.id = nextUserId++;
        user.org = org.slug;
        user.phone = member.phone;
        user.email = member.email;
        int space = member.name.indexOf(' ');
        user.firstName = space < 0 ? member.name : member.name.substring(0, space);
        user.lastName = space < 0 ? null : member.name.substring(space + 1);
        user.confirmed = true;
        user.createdAt = now();
        user.updatedAt = user.createdAt;
        users.put(user.id, user);
        return user;
    }

    private Room newRoom(User owner, String title, String interlocutorName) {
        Room room = new Room();
        room.id = nextRoomId++;
        room.org = owner.org;
        room.title = title;
        room.createdAt = now();
        room.updatedAt = room.createdAt;
        rooms.put(room.id, room);
        addChatUser(room, owner, "owner", interlocutorName);
        return room;
    }

    private void addChatUser(Room room, User user, String role, String interlocutorName) {
        ChatUser cu = new ChatUser();
        cu.id = nextChatUserId++;
        cu.roomId = room.id;
        cu.userId = user.id;
        cu.role = role;
        cu.interlocutorName = interlocutorName;
        cu.createdAt = now();
        cu.updatedAt = cu.createdAt;
        room.chatUsers.add(cu);
    }

    private Message newMessage(Room room, ChatUser author, String body, String uuid) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.uuid = uuid;
        m.body = body;
        m.chatUserId = author.id;
        m.roomId = room.id;
        m.createdAt = now();
        m.updatedAt = m.createdAt;
        // The author's own view comes with the message: the app shows one view as sent, two or more as seen.
        View own = new View();
        own.id = nextViewId++;
        own.messageId = m.id;
        own.chatUserId = author.id;
        own.createdAt = m.createdAt;
        own.updatedAt = m.createdAt;
        m.views.add(own);
        room.messages.add(m);
        room.updatedAt = m.createdAt;
        return m;
    }

    /** Lets a test or the console act as a user: sends a message under a fresh uuid. */
    synchronized long sendMessageAs(User user, long roomId, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        message.addProperty("uuid", java.util.UUID.randomUUID().toString());
        JsonObject request = new JsonObject();
        request.add("message", message);
        return sendMessage(user, roomId, request, new boolean[1]).get("id").getAsLong();
    }

    private int unreadCount(Room room, ChatUser cu) {
        int count = 0;
        for (Message m : room.messages) {
            if (m.chatUserId == cu.id) continue;
            boolean seen = false;
            for (View v : m.views) seen |= v.chatUserId == cu.id;
            if (!seen) count++;
        }
        return count;
    }

    private JsonArray page(List<Message> sorted, String from, String to, String limit) {
        Date fromDate = from == null ? null : parseDate(from);
        Date toDate = to == null ? null : parseDate(to);
        List<Message> selected = new ArrayList<>();
        for (Message m : sorted) {
            if ((fromDate == null || m.createdAt.after(fromDate)) && (toDate == null || m.createdAt.before(toDate))) {
                selected.add(m);
            }
        }
        if (limit != null) {
            int n = (int) Math.max(0, number(limit));
            if (selected.size() > n) {
                // From a date the page runs forward; otherwise it holds the latest messages.
                selected = fromDate != null ? selected.subList(0, n) : selected.subList(selected.size() - n, selected.size());
            }
        }
        JsonArray list = new JsonArray();
        for (Message m : selected) list.add(messageJson(m));
        return list;
    }

    private List<Room> sortedRooms() {
        List<Room> list = new ArrayList<>(rooms.values());
        list.sort(Comparator.comparing((Room r) -> r.updatedAt).reversed());
        return list;
    }

    private Org activeOrg(String slug) {
        Org org = orgs.get(slug);
        if (org == null || !org.active) throw new HttpError(404, "no active organization " + slug);
        return org;
    }

    private static Member findMember(Org org, String phone) {
        for (Member member : org.members) if (member.phone.equals(phoneKey(phone))) return member;
        return null;
    }

    private User findUser(String org, String phone) {
        String key = phoneKey(phone);
        for (User user : users.values()) if (user.org.equals(org) && user.phone.equals(key)) return user;
        return null;
    }

    private User orgUser(User caller, long id) {
        User user = users.get(id);
        if (user == null || !user.org.equals(caller.org)) throw new HttpError(404, "user not found");
        return user;
    }

    private Room memberRoom(User caller, long roomId) {
        Room room = rooms.get(roomId);
        if (room == null || chatUserOf(room, caller) == null) throw new HttpError(404, "chat room not found");
        return room;
    }

    private static ChatUser chatUserOf(Room room, User user) {
        for (ChatUser cu : room.chatUsers) if (cu.userId == user.id) return cu;
        return null;
    }

    private static boolean blocked(User a, User b) {
        return a.blockedUsers.contains(b.id) || b.blockedUsers.contains(a.id);
    }

    private String displayName(User user) {
        Org org = orgs.get(user.org);
        Member member = org == null ? null : findMember(org, user.phone);
        if (member != null) return member.title;
        return user.lastName == null ? user.firstName : user.firstName + " " + user.lastName;
    }

    private void sms(String phone, String text) {
        lastSms.put(phone, text);
        System.out.println("SMS to " + phone + ": " + text);
    }

    private String token() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Creation times never repeat, so "after the last one seen" paging loses no message. */
    private Date now() {
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        return new Date(time);
    }

    /** "+digits" of a phone number as the app may format it ("+1 650-555-0101"). */
    static String phoneKey(String phone) {
        return "+" + phone.replaceAll("\\D", "");
    }

    private static boolean isValidPhone(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return phone.trim().matches("\\+?[0-9 ()\\-.]+") && digits.length() >= 8 && digits.length() <= 15;
    }

    private static String requireString(JsonObject json, String key) {
        String value = string(json, key);
        if (value == null) throw new HttpError(422, key + " missing");
        return value;
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "not a number: " + value);
        }
    }

    static String date(Date date) {
        return dateFormat().format(date);
    }

    private static Date parseDate(String value) {
        try {
            return dateFormat().parse(value);
        } catch (ParseException e) {
            throw new HttpError(400, "not a date: " + value);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
