/*
 * Runs the request first, then reads the whole response body and replaces it with the decrypted
 * text. An empty key or a missing body returns the response untouched.
 */
package app.net;

import android.text.TextUtils;

import java.io.IOException;

import app.util2.CryptoUtils;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptInterceptor implements Interceptor {
    private String key;

    public DecryptInterceptor(String key) {
        this.key = key;
    }

    private String decrypt(String key, String source) throws IOException {
        byte[] decryptedBytes = CryptoUtils.decryptOrNull(key, source);
        // When decryption yields null or nothing, the original text is kept, so unencrypted
        // responses pass through unchanged.
        if (decryptedBytes == null || decryptedBytes.length == 0) {
            return source;
        }
        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(decryptedBytes);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (TextUtils.isEmpty(key)) return response;
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // string() consumes the body, so a new ResponseBody is built with the same content type.
        String responseStr = body.string();
        String decryptedString = decrypt(key, responseStr);
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), decryptedString))
                .build();
    }

}
