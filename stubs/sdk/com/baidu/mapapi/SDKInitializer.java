/* Stand-in for the Baidu map SDK 3.x (not served by any registry; the real one needs its native
 * libraries and a key): the map SDK has nothing to set up here. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
