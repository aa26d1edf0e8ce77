/*
 * Checks that RSAUtil.encryptDataByPrivateKey with MyApplication.privateKey gives one line of
 * Base64 made of 128-byte blocks. The public key in stubs/server/public_key.txt must decrypt it
 * block by block back to the exact input. The inputs are a short JSON, a JSON of over 200
 * characters of Chinese text, and 117 and 118 ASCII bytes, which sit around the per-block limit.
 */
package com.fenrebex.tunneltraffic.utils;

import com.fenrebex.tunneltraffic.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    @Test
    public void privateKeyBlocksDecryptWithTheServersPublicKey() throws Exception {
        String key = new String(Files.readAllBytes(Paths.get("stubs/server/public_key.txt")), StandardCharsets.UTF_8).trim();
        // The MIME decoder skips line breaks, so the key file may be wrapped.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
        // Each Chinese character is three bytes in UTF-8, so this text runs to several blocks and
        // some characters cross block boundaries.
        StringBuilder longText = new StringBuilder("{\"company\":\"中铁隧道集团\",\"phone\":\"13900000001\",\"note\":\"");
        while (longText.length() < 200) {
            longText.append("隧道施工安全");
        }
        String[] texts = {"{\"phone\":\"13800000001\",\"type\":1}", longText.append("\"}").toString(), repeat('a', 117), repeat('b', 118)};
        for (String text : texts) { // 117 bytes: one block, 118: two
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            String sent = RSAUtil.encryptDataByPrivateKey(plain, RSAUtil.keyStrToPrivate(MyApplication.privateKey));
            // The result must be a single line. The basic decoder below would also reject a line
            // break.
            assertFalse(sent.contains("\n"));
            byte[] cipherText = Base64.getDecoder().decode(sent);
            // Each block carries at most 117 plaintext bytes (128 minus 11 bytes of PKCS#1 v1.5
            // padding) and becomes 128 bytes. For example, 118 bytes give (118+116)/117 = 2
            // blocks, so 256 bytes.
            assertEquals((plain.length + 116) / 117 * 128, cipherText.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Each 128-byte block is decrypted on its own and the pieces are joined before
            // decoding, so a character split across blocks comes back whole.
            for (int i = 0; i < cipherText.length; i += 128) {
                out.write(cipher.doFinal(cipherText, i, 128));
            }
            assertEquals(text, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /**
     * new char[n] is all '\0', so replacing that character gives n copies of c.
     */
    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }
}
