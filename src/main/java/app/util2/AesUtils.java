/*
 * Symmetric AES helpers that use the key string's bytes as the key. encrypt runs AES, then Base64
 * without line wraps, then URL-encoding. decrypt reverses those steps in the opposite order.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS7Padding";
    private static final String ALGORITHM = "AES";

    /**
     * AES accepts only 16, 24 or 32 key bytes; any other length makes cipher init throw, which
     * both methods catch.
     */
    private static Key buildKey(String keyStr) {
        return new SecretKeySpec(keyStr.getBytes(), ALGORITHM);
    }

    /**
     * Returns an empty array for an empty input or key, and null after any failure such as bad
     * Base64 or bad padding, which is printed first.
     */
    public static byte[] decrypt(String keyStr, String encryptedData) {
        if (TextUtils.isEmpty(encryptedData) || TextUtils.isEmpty(keyStr)) {
            return new byte[0];
        }
        try {
            Key key = buildKey(keyStr);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(Base64.decode(URLDecoder.decode(encryptedData, "utf-8").getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty input returns "" without checking the key. A failure also returns "", so the two
     * cases cannot be told apart.
     */
    public static String encrypt(String keyStr, String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return "";
        }
        try {
            Key key = buildKey(keyStr);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(rawData.getBytes());
            byte[] src = Base64.encode(encryptedBytes, Base64.NO_WRAP);
            return URLEncoder.encode(new String(src), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
