/*
 * One lazily created bus holds a list of receivers: register skips duplicates and unregister
 * removes them. sendEvent copies the matching receivers while holding the lock and calls them
 * after releasing it. A receiver can therefore register or unregister from inside onEvent without
 * a ConcurrentModificationException and without blocking on the bus.
 */
package com.framework.core.event.recever;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes an event to the registered receivers of one class, on the sender's thread.
 */
public class EventBus {
    private static EventBus instance;

    private final List<EventReceiver> receivers = new ArrayList<EventReceiver>();

    private EventBus() {
    }

    public static synchronized EventBus createtInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(EventReceiver receiver) {
        // Duplicates are skipped, so a receiver registered twice still gets each event only once.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Every registered receiver that is an instance of target gets the event.
     */
    public void sendEvent(Class<?> target, int eventId, Object data) {
        List<EventReceiver> targets = new ArrayList<EventReceiver>();
        synchronized (this) {
            for (EventReceiver receiver : receivers) {
                if (target.isInstance(receiver)) {
                    targets.add(receiver);
                }
            }
        }
        for (EventReceiver receiver : targets) {
            receiver.onEvent(eventId, data);
        }
    }
}
