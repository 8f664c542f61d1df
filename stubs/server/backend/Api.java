/* Part of the backend stand-in (see BackendServer): the routes, by area, and the result shapes. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class Api {
    private Api() {
    }

    static final String API = "/api/";

    static void registerAll(BackendServer server) {
        Accounts.register(server);
    }

    /** A JSON object from alternating names and values. */
    static Map<String, Object> json(Object... nameValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            m.put((String) nameValues[i], nameValues[i + 1]);
        }
        return m;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
