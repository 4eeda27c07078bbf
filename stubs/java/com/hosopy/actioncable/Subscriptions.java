// Stand-in for the ActionCable Java client (com.hosopy.actioncable): the subscriptions of one
// consumer.
package com.hosopy.actioncable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscriptions {
    private final Consumer consumer;
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    Subscriptions(Consumer consumer) {
        this.consumer = consumer;
    }

    /** Subscribes now when the cable has welcomed the consumer, else on the next welcome. */
    public Subscription create(Channel channel) {
        Subscription subscription = new Subscription(channel);
        subscriptions.add(subscription);
        consumer.send("subscribe", subscription);
        return subscription;
    }

    /** Unsubscribes; the removed subscription gets no further callbacks. */
    public void remove(Subscription subscription) {
        if (subscriptions.remove(subscription)) {
            consumer.send("unsubscribe", subscription);
        }
    }

    List<Subscription> getAll() {
        return subscriptions;
    }
}
