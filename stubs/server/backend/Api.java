/* Part of the backend stand-in (see BackendServer): the routes, by area, and the result shapes. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {
    private Api() {
    }

    static final String API = "/api/";
    /** The context roots of the app's URLs on port 8080: the Retrofit API and the raw paths. */
    static final String[] CONTEXTS = {"/api/", "/app/", "/llty/"};

    /**
     * Dates go out as epoch milliseconds: the app's Gson reads Date fields through its
     * TimestampTypeAdapter, and the entities' Long createTime fields take the same numbers.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .create();

    static void registerAll(BackendServer server) {
        Accounts.register(server);
        Users.register(server);
        Friends.register(server);
        Posts.register(server);
        Collections.register(server);
        Routes.register(server);
        Plans.register(server);
        CloudPhotos.register(server);
        Wallet.register(server);
        Certifications.register(server);
        GroupActivities.register(server);
        Versions.register(server);
    }

    /** A JSON object from alternating names and values. */
    static Map<String, Object> json(Object... nameValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            m.put((String) nameValues[i], nameValues[i + 1]);
        }
        return m;
    }

    /** A successful result with more fields. */
    static Map<String, Object> ok(Object... nameValues) {
        Map<String, Object> m = json("success", true);
        m.putAll(json(nameValues));
        return m;
    }

    /** A failed result; the app's result classes read the reason as "message" or as "msg". */
    static Map<String, Object> fail(String message) {
        return json("success", false, "message", message, "msg", message);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int intOf(String s, int otherwise) {
        try {
            return blank(s) ? otherwise : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Long longOf(String s) {
        try {
            return blank(s) ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double doubleOf(String s) {
        try {
            return blank(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal decimalOf(String s) {
        Double d = doubleOf(s);
        return d == null ? null : BigDecimal.valueOf(d);
    }

    /** A date the app sends as "yyyy-M-d" (a time after it is ignored), or null. */
    static Date dateOf(String s) {
        if (blank(s)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The page the request asks for ("page" from 0, "pageSize" rows). */
    static <T> List<T> page(List<T> all, Request r) {
        int size = intOf(r.get("pageSize"), 10);
        int from = Math.max(0, intOf(r.get("page"), 0)) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The object as a JSON tree, to add fields that depend on who asks. */
    static JsonObject tree(Object o) {
        return GSON.toJsonTree(o).getAsJsonObject();
    }

    /** The user named by a request field, or by the usrid header when the field is absent. */
    static Store.User user(Store store, Request r, String field) {
        String id = r.get(field);
        return store.users.get(blank(id) ? String.valueOf(r.usrId) : id);
    }

    /** The signed-in user, from the usrid header the app's client adds. */
    static Store.User me(Store store, Request r) {
        return r.usrId == null ? null : store.users.get(r.usrId);
    }

    /** Distance in km between two points given as latitude/longitude. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = 0.5 - Math.cos((lat2 - lat1) * p) / 2
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * (1 - Math.cos((lng2 - lng1) * p)) / 2;
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> filter(List<T> list, java.util.function.Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) {
                out.add(t);
            }
        }
        return out;
    }
}
