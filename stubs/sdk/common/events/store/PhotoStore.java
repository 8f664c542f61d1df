/*
 * Stand-in for common.events.store.PhotoStore, an EventBus-shaped store of the media picker's
 * subscribers (no registry serves it). The picker screen registers while it lives; nothing posts
 * to it. It is not handed on to de.greenrobot's EventBus, whose register() refuses a subscriber
 * without onEvent methods, as that screen is.
 */
package common.events.store;

import java.util.LinkedHashSet;
import java.util.Set;

public class PhotoStore {

    private static final PhotoStore DEFAULT = new PhotoStore();

    private final Set<Object> subscribers = new LinkedHashSet<>();

    public static PhotoStore getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
