/* Part of the backend stand-in (see BackendServer): the in-memory data it answers from. */
package backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    /** A registered user, with the field names of the app's GenernalUser. */
    public static final class User {
        public String id;
        public String thirdId;
        public String usrName;
        public String nickName;
        public String loginName;
        public String mobile;
        public String valMobile;
        public String signature;
        public String region;
        public String travels;
        public String usrType = "0";
        public String status = "1";
        public Integer useSex;
        public Integer age;
        public Date birthDay;
        public Date createTime = new Date();
        public Integer isAuth = 0;
        public Integer isCar = 0;
        public Integer isDriving = 0;
        public String photoId;
        public String phoPath;
        public transient String password;
        public transient String token;
    }

    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Image captcha codes by the random key the app sent. */
    public final Map<String, String> captchaCodes = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Files served on the media port, by path without a leading slash. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && (mobile.equals(u.mobile) || mobile.equals(u.loginName))) {
                return u;
            }
        }
        return null;
    }

    public User userByThirdId(String thirdId) {
        for (User u : users.values()) {
            if (thirdId != null && thirdId.equals(u.thirdId)) {
                return u;
            }
        }
        return null;
    }

    /** Registers a user by phone number; the chat account (third id) is derived from the user id. */
    public User register(String mobile) {
        User u = new User();
        u.id = nextId();
        u.thirdId = "u" + u.id;
        u.mobile = mobile;
        u.valMobile = mobile;
        u.loginName = mobile;
        users.put(u.id, u);
        return u;
    }

    public List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }
}
