/*
 * Encodes and decodes the byte fields of a binary message: big-endian 4-byte integers, strings
 * with a 2-byte big-endian length prefix, and raw byte runs read from or written into arrays and
 * ByteBuffers. Prefixed strings use the charset named by z, which the static block builds once at
 * class load, so b(ByteBuffer) reads back what a(String) writes.
 */
package cn.jpush.b.a.c;

import cn.jpush.android.util.g_2;
import cn.jpush.b.a.a.i;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class a_2 {

    /**
     * Charset name for the string encoding and decoding here, except a(byte[], String, int), which
     * uses the platform default; set once in the static block.
     */
    private static final String z;

    public static String a(ByteBuffer bf, i spec) {
        // The length comes from g_2 with the given spec, and buf goes to g_2 with the same buffer
        // and spec before being decoded with z; null is returned if z names no supported charset.
        int len = g_2.b(bf, spec);
        byte[] buf = new byte[len];
        g_2.a(bf, buf, spec);
        try {
            return new String(buf, z);
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * Writes value big-endian into four bytes at start, so 0x01020304 becomes 01 02 03 04; start +
     * 4 must not exceed b.length or arraycopy throws.
     */
    public static void a(byte[] b, int value, int start) {
        byte[] len = new byte[4];
        len[0] = (byte) (value >>> 24);
        len[1] = (byte) (value >>> 16);
        len[2] = (byte) (value >>> 8);
        len[3] = (byte) value;

        System.arraycopy(len, 0, b, start, len.length);
    }

    public static void a(byte[] b, String value, int start) {
        // Uses the platform default charset and writes no length prefix, unlike a(String).
        byte[] data = value.getBytes();
        System.arraycopy(data, 0, b, start, data.length);
    }

    public static byte[] a(String value) {
        // Null and empty strings both encode as just a zero two-byte prefix.
        if (value == null || "".equals(value)) {
            return new byte[]{0, 0};
        }
        byte[] content = null;
        try {
            content = value.getBytes(z);
        } catch (UnsupportedEncodingException ex) {
        }
        // The prefix is the encoded byte count, not the char count, stored big-endian in two
        // bytes: 300 bytes gives 0x01 0x2C followed by the content.
        short conetentLen = (short) content.length;
        byte[] len = new byte[2];
        len[0] = (byte) (conetentLen >>> 8);
        len[1] = (byte) conetentLen;

        byte[] ret = new byte[conetentLen + len.length];
        System.arraycopy(len, 0, ret, 0, len.length);
        System.arraycopy(content, 0, ret, len.length, conetentLen);
        return ret;
    }

    public static byte[] a(ByteBuffer bf) {
        // Copies everything between position and limit, leaving the buffer's position at its
        // limit.
        byte[] buf = new byte[bf.remaining()];
        bf.get(buf);
        return buf;
    }

    public static String b(ByteBuffer in) {
        // The prefix is read as a signed short, so a value above 0x7FFF comes back negative and
        // the array allocation throws NegativeArraySizeException.
        short length = in.getShort();
        byte[] b = new byte[length];
        in.get(b);
        try {
            return new String(b, z);
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    static {
        // Each char is XORed with a key chosen by its index mod 5, and the result is interned as
        // z.
        char[] encodingName = "".toCharArray();
        int m = encodingName.length;
        int k = 0;
        if (m <= 1 || m > k) {
            do {
                int i = k;
                while (true) {
                    char c = encodingName[k];
                    int mod = i % 5;
                    encodingName[k] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 67 : 25 : 83 : 101 : 27));
                    i++;
                    if (m != 0) {
                        break;
                    }
                    k = m;
                }
                k = i;
            } while (m > k);
        }
        z = new String(encodingName).intern();
    }
}
