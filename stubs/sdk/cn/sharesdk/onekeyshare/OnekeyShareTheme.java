/* Stand-in for ShareSDK's one-key-share UI (shipped by Mob as source, not served by any
 * registry). */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
