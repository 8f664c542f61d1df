/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob;

/** One chat event: what happened, and the message (or messages) it concerns. */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventNewCMDMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
