/*
 * Formats a byte array as text: each byte becomes two digit characters taken from z, followed by a
 * space.
 */
package cn.jpush.b.a.c;

public final class c_2 {

    private static final String z;

    public static String a(byte[] b) {
        // A null array yields an empty string, as an empty array does through the loop.
        if (b == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0x0f keeps each index in 0 to 15 even for negative bytes; byte 0xA7
            // gives z.charAt(10), then z.charAt(7), then a space.
            buf.append(z.charAt((b[i] >> 4) & 0x0f));
            buf.append(z.charAt(b[i] & 0x0f));
            buf.append(' ');
        }
        return buf.toString();
    }

    static {
        char[] digits = "".toCharArray();
        int j = digits.length;
        int i = 0;
        if (j <= 1 || j > i) {
            do {
                int k = i;
                while (true) {
                    char c = digits[i];
                    int mod = k % 5;
                    digits[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 101 : 80 : 77 : 75 : 67));
                    k++;
                    if (j != 0) {
                        break;
                    }
                    i = j;
                }
                i = k;
            } while (j > i);
        }
        z = new String(digits).intern();
    }
}
