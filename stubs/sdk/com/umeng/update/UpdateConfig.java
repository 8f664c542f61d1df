/* Stand-in for the Umeng auto-update SDK (discontinued, not served by any registry): no update
 * service here. */
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
