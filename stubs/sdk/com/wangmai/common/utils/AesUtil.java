// Stand-in for the Wangmai ads SDK: AesUtil, AES of request and reply bodies under the app token
// (AES-128/ECB/PKCS5 with the MD5 of the token as key).
package com.wangmai.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    private AesUtil() {
    }

    public static byte[] encryptByt(byte[] data, String token) {
        return run(Cipher.ENCRYPT_MODE, data, token);
    }

    /** tag only names the caller. */
    public static byte[] decryptToByte(byte[] data, String token, String tag) {
        return run(Cipher.DECRYPT_MODE, data, token);
    }

    private static byte[] run(int mode, byte[] data, String token) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
