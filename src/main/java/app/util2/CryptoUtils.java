/*
 * Thin wrappers over AesUtils that turn any exception into null or "". decryptOrNull also returns
 * null for an empty source or key, and it can still pass on AesUtils' own null or empty-array
 * results.
 */
package app.util2;

import android.text.TextUtils;

public class CryptoUtils {

    public static byte[] decryptOrNull(String key, String source) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return AesUtils.decrypt(key, source);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty data returns "" at once; the key is not checked here.
     */
    public static String encryptOrEmpty(String key, String sourceData) {
        if (TextUtils.isEmpty(sourceData)) {
            return "";
        }
        try {
            return AesUtils.encrypt(key, sourceData);
        } catch (Exception e) {
            return "";
        }
    }
}
