/*
 * Holds a String-keyed Map behind a Serializable type. Serialization succeeds only when the map
 * and its values are serializable.
 */
package cn.weltanor.linlitravel.utils;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<String, Object> values;

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
