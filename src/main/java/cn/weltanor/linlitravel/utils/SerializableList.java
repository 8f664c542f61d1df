/*
 * Holds a raw List behind a Serializable type. Serialization succeeds only when its items are
 * serializable.
 */
package cn.weltanor.linlitravel.utils;

import java.io.Serializable;
import java.util.List;

public class SerializableList implements Serializable {

    private List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
