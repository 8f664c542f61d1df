/* Stand-in for the Base64 helper of Alipay's demo (demo source, in no artifact): standard
 * Base64 on one line, by Android's encoder. */
package com.alipay.sdk.pay;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
