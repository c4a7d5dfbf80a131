/*
 * Implemented by anything registered with EventBus; eventId and data arrive exactly as the sender
 * passed them.
 */
package com.framework.core.event.recever;

/**
 * Receives the events sent to its class through EventBus.sendEvent.
 */
public interface EventReceiver {
    void onEvent(int eventId, Object data);
}
