/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.util;

import android.content.Context;

public class DensityUtil {

    /** dp to whole pixels, rounded, at the display density of the context. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
