// Stand-in for the ActionCable Java client (com.hosopy.actioncable): the server channel a
// subscription is for.
package com.hosopy.actioncable;

import com.google.gson.JsonObject;

public class Channel {
    private final String channel;

    public Channel(String channel) {
        this.channel = channel;
    }

    /** The identifier of the channel on the cable: {"channel": name}. */
    JsonObject toIdentifier() {
        JsonObject identifier = new JsonObject();
        identifier.addProperty("channel", channel);
        return identifier;
    }
}
