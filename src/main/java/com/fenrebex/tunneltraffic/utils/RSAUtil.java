/*
 * keyStrToPrivate turns a Base64 PKCS#8 key string into the PrivateKey that
 * encryptDataByPrivateKey takes. The encryption method splits the data into RSA PKCS#1 blocks and
 * returns the joined cipher bytes as Base64 text.
 */
package com.fenrebex.tunneltraffic.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 私钥加密，服务端用公钥解密
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Base64 编码的 PKCS#8 私钥转为 PrivateKey
     */
    public static PrivateKey keyStrToPrivate(String privateKey) {
        try {
            byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            // Any failure, from bad Base64 to a malformed key spec, surfaces as
            // IllegalArgumentException with the cause attached.
            throw new IllegalArgumentException("无效的私钥", e);
        }
    }

    /**
     * Encrypts block by block (key bytes - 11 per block, e.g. 117 for 1024 bits), joins the cipher
     * blocks and returns them as one Base64 text without line breaks.
     */
    public static String encryptDataByPrivateKey(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            // With a 2048-bit key this is 256 - 11 = 245 bytes. An input of 300 bytes then splits
            // into blocks of 245 and 55, each producing 256 cipher bytes, 512 in total.
            int blockSize = ((RSAKey) privateKey).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures, including a key that is not an RSAKey, are rethrown as
            // IllegalStateException. Empty data produces no blocks and encodes zero bytes.
            throw new IllegalStateException("加密失败", e);
        }
    }
}
