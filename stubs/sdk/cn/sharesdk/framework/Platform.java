/* Stand-in for ShareSDK (not served by any registry; the real one signs in and shares through
 * each platform's own app or servers): a platform known by its name. No sign-in service is
 * here, so a platform never holds a login. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    /** The action of fetching the signed-in user's profile. */
    public static final int ACTION_USER_INFOR = 8;

    /** What is shared to a platform. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }
    }

    private final String name;
    private final PlatformDb db;

    public Platform(String name) {
        this.name = name;
        db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }
}
