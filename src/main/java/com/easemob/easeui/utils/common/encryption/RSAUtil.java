package com.easemob.easeui.utils.common.encryption;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * The public key the server sends: an X.509 (SubjectPublicKeyInfo) key in Base64. Null when
     * the text is no such key.
     */
    public static RSAPublicKey getRSAPublidKeyBybase64(String base64) {
        try {
            byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypts data with the public key, in one PKCS#1 v1.5 block (at most the key size in bytes
     * less 11).
     */
    public static byte[] encrypt(byte[] data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
