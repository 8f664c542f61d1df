/*
 * Hashes a password with MD5, encrypts the hash with the RSA public key stored in preferences, and
 * returns the result Base64-encoded. Any encryption exception is printed and null is returned.
 */
package cn.weltanor.linlitravel.utils;

import com.alipay.sdk.pay.Base64;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.common.encryption.MD5Util;
import com.easemob.easeui.utils.common.encryption.RSAUtil;

import java.security.interfaces.RSAPublicKey;

public class RsaEncryptor {


    public static String encryptMd5(String pwd) {
        RSAPublicKey pubKey = RSAUtil.getRSAPublidKeyBybase64(PreferenceManager.getInstance().getRsaPublicKey());
        byte[] md5 = MD5Util.md5(pwd);
        try {
            return Base64.encode(RSAUtil.encrypt(md5,pubKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
