// Stand-in for the app's chat backend, which cannot be had: the records the stand-in server keeps in memory.
package server;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

    private Model() {
    }

    static final class Org {
        String slug;
        boolean active;
        final List<Member> members = new ArrayList<>();
    }

    /** An entry of an organization's phone book. */
    static final class Member {
        String cid;
        String phone;
        String name;
        String title;
        String email;
    }

    static final class User {
        long id;
        String org;
        String phone;
        String email;
        String firstName;
        String lastName;
        boolean confirmed;
        Date createdAt;
        Date updatedAt;
        final Set<Long> blockedUsers = new LinkedHashSet<>();
        /** Push player ids and their device record ids. */
        final Map<String, Long> devices = new LinkedHashMap<>();
    }

    static final class Session {
        String token;
        long userId;
        /** Expiry in epoch seconds. */
        long exp;
    }

    static final class Room {
        long id;
        String org;
        String title;
        Date createdAt;
        Date updatedAt;
        final List<ChatUser> chatUsers = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
    }

    /** A user's membership of a chat room; blocked and hidden are that member's own choices. */
    static final class ChatUser {
        long id;
        long roomId;
        long userId;
        String role;
        String interlocutorName;
        Date createdAt;
        Date updatedAt;
        boolean blocked;
        boolean hidden;
        boolean active = true;
    }

    static final class Message {
        long id;
        String uuid;
        String body;
        long chatUserId;
        long roomId;
        Date createdAt;
        Date updatedAt;
        final List<View> views = new ArrayList<>();
    }

    static final class View {
        long id;
        long messageId;
        long chatUserId;
        Date createdAt;
        Date updatedAt;
    }
}
