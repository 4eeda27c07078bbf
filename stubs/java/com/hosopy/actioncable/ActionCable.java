// Stand-in for the ActionCable Java client (com.hosopy.actioncable), which no registry serves:
// only the members this project calls, on OkHttp's WebSocket.
package com.hosopy.actioncable;

import java.net.URI;

public final class ActionCable {
    private ActionCable() {
    }

    /** Creates a consumer for the cable at the URI; no socket is opened until connect(). */
    public static Consumer createConsumer(URI uri, Consumer.Options options) {
        return new Consumer(uri, options);
    }
}
