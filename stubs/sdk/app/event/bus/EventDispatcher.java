/*
 * Stand-in for app.event.bus.EventDispatcher, an EventBus-shaped dispatcher (no registry serves
 * it): posts go to de.greenrobot's default EventBus, where the app's subscribers listen.
 */
package app.event.bus;

import de.greenrobot.event.EventBus;

public class EventDispatcher {

    private static final EventDispatcher DEFAULT = new EventDispatcher();

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
