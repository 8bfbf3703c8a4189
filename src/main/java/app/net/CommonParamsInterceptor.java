/*
 * Adds two headers to every request. When the body is a form, it also rebuilds that body with the
 * original fields followed by package, version and channel.
 */
package app.net;

import java.io.IOException;

import app.util2.AppInfo;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 添加参数
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("PROJECTID", AppInfo.getPackageName());
        builder.addHeader("PROJECTVERSION", "1");
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody.Builder newBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // addEncoded copies the already-encoded names and values as they are, so they are
                // not encoded a second time.
                newBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
            newBuilder.add("package", AppInfo.getPackageName());
            newBuilder.add("version", AppInfo.getVersionName());
            newBuilder.add("channel", AppInfo.getChannel());
            // Example: a form of configId=a becomes configId=a&package=…&version=…&channel=…. A
            // non-form body keeps its content, and only the headers change.
            builder.method(request.method(), newBuilder.build());
        }
        return chain.proceed(builder.build());
    }
}
