/* Stand-in for ShareSDK (not served by any registry): what a platform keeps of its login. No
 * sign-in happens here, so the token and user are always missing. */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
