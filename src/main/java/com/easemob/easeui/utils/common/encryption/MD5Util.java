/*
 * Hashes text with MD5 for callers that need a fixed 16-byte digest of a string.
 */
package com.easemob.easeui.utils.common.encryption;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The 16-byte MD5 digest of the text's UTF-8 bytes.
     */
    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
