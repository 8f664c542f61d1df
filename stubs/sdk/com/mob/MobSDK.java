/* Stand-in for MobSDK, the base of ShareSDK (not served by any registry): no Mob service here,
 * so there is nothing to register the app with. */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
