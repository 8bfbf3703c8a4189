/*
 * Sends the app's HTTP requests, each described by a RequestConfig, and reports the outcome to a
 * ResultCallback. send chooses GET, JSON POST or form POST from the config. The get, post and
 * postJson helpers create the shared client through initClient when it is missing and resolve the
 * path with buildUrl. Every response handler ends in handleFailure for transport errors or in
 * handleSuccess, which lets the config's BaseResponse parse the body and choose between Success
 * and Failed. The static client is the only state shared across calls.
 */
package app.core.net;

import app.core.AppGlobals;
import app.core.ServerConfig;
import app.util.AppUtils;
import app.util.Logger;

import com.melvetro.list.R;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Every request goes through one shared AsyncHttpClient, created on first use. Every path is
 * appended to BASE_URL, whose host ServerConfig may replace.
 */
public class ApiClient {
    /**
     * Paths from RequestConfig.getUrl are relative and are joined directly after this, with no
     * separator added, so a path like a/b becomes BASE_URL followed by a/b.
     */
    public static final String BASE_URL = "https://www.app-service.example/";
    /**
     * Created by initClient on first use and never reset here, so every request shares it and its
     * authorization header.
     */
    private static AsyncHttpClient client;

    public ApiClient() {
    }

    /**
     * A null config, or a method other than GET or POST, sends nothing and never calls the
     * callback.
     */
    public static void send(final RequestConfig config, final ResultCallback callback) {
        if (config != null && config.getMethod() == HttpType.GET) {
            sendGet(config, callback);
        } else if (config != null && config.getMethod() == HttpType.POST) {
            sendPost(config, callback);
        }
    }

    private static void sendGet(final RequestConfig config, final ResultCallback callback) {
        get(config.getUrl(), config.getParams(), new AsyncHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable throwable) {
                ApiClient.handleFailure(config, callback, statusCode);
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                ApiClient.handleSuccess(config, callback, statusCode, response);
            }
        });
    }

    private static void sendPost(final RequestConfig config, final ResultCallback callback) {
        // JSON requests send the config's JSON body as the entity and skip the app metadata that
        // form posts get.
        if (config.isJsonRequest()) {
            postJson(config.getUrl(), config.getJsonBody(), new AsyncHttpResponseHandler() {
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable throwable) {
                    ApiClient.handleFailure(config, callback, statusCode);
                }

                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    ApiClient.handleSuccess(config, callback, statusCode, response);
                }
            });
        } else {
            RequestParams params = config.getParams();
            // The metadata is added only when an app context exists and the config supplied
            // params; with null params the form post carries no fields at all.
            if (AppGlobals.appContext != null && params != null) {
                params.add("versionCode", "" + AppUtils.getVersionCode(AppGlobals.appContext));
                params.add("tdChannelCode", "" + AppUtils.getMetaData(AppGlobals.appContext, "TD_CHANNEL_ID"));
                params.add("umChannelCode", "" + AppUtils.getMetaData(AppGlobals.appContext, "UMENG_CHANNEL"));
                params.add("packageName", "com.melvetro.list");
                params.add("appName", "todo清单");
            }

            post(config.getUrl(), params, new AsyncHttpResponseHandler() {
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable throwable) {
                    ApiClient.handleFailure(config, callback, statusCode);
                }

                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    ApiClient.handleSuccess(config, callback, statusCode, response);
                }
            });
        }

    }

    /**
     * The call is asynchronous, so the log line below runs before any response arrives at the
     * handler.
     */
    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        if (client == null) {
            initClient();
        }

        client.get(buildUrl(urlString), params, res);
        Logger.logInfo(ApiClient.class, buildUrl(urlString) + " " + params);
    }

    /**
     * ServerConfig.url receives the full default URL and returns the one actually used.
     */
    private static String buildUrl(String url) {
        url = ServerConfig.url(BASE_URL + url);
        return url;
    }

    /**
     * Transport failures always report code -1 with a localized connection message, whatever the
     * HTTP status; the status only reaches the log.
     */
    public static void handleFailure(RequestConfig config, ResultCallback callback, int statusCode) {
        String url = config.getUrl();
        Logger.logErrorClass(ApiClient.class, "Failure " + url + " statusCode = " + statusCode);
        if (callback != null) {
            callback.Failed(config.getUrl(), -1, AppGlobals.appContext.getString(R.string.warn_connect_wrong_reset));
        }

    }

    /**
     * The body is decoded with the platform default charset and then parsed by the config's
     * handler. A reply whose parsed ret flag is false goes to Failed with the server's code and
     * message, even when the HTTP status was 200; otherwise the parse result goes to Success.
     */
    public static void handleSuccess(RequestConfig config, ResultCallback callback, int statusCode, byte[] response) {
        String resultStr = new String(response);
        String url = config.getUrl();
        Logger.logInfo(ApiClient.class, url + " statusCode = " + statusCode + ", response = " + resultStr);
        BaseResponse responseHandler = config.getResponseHandler();
        Object result = responseHandler.parse(resultStr);
        if (!responseHandler.isSuccess()) {
            String message = responseHandler.getMessage();
            int code = responseHandler.getCode();
            url = config.getUrl();
            Logger.logInfo(ApiClient.class, "Failure " + url + "  code = " + code + "  msg = " + message);
            if (callback != null) {
                callback.Failed(config.getUrl(), code, message);
            }
        } else if (callback != null) {
            callback.Success(config.getUrl(), result);
        }

        // Runs after the callback returns and drops the parsed JSON, so the handler keeps only its
        // success flag, code and message.
        responseHandler.clear();
    }

    /**
     * Replaces any existing client; the authorization header set here goes out with every request
     * made through it.
     */
    public static void initClient() {
        client = new AsyncHttpClient();
        client.addHeader("authorization", "YOUR_AUTHORIZATION");
    }

    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        if (client == null) {
            initClient();
        }

        client.post(buildUrl(urlString), params, res);
        Logger.logInfo(ApiClient.class, buildUrl(urlString) + " " + params);
    }

    private static void postJson(String urlString, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        // The body is serialized to UTF-8 bytes and tagged as JSON; the same content type is also
        // passed to post.
        AbstractHttpEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        if (client == null) {
            initClient();
        }

        client.post(AppGlobals.appContext, buildUrl(urlString), entity, "application/json", res);
    }
}
