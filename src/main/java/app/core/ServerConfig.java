package app.core;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one setting for the server address. Unset, every client keeps its own host
 * (www.app-service.example, user.accounts.example, sync.example, config.example). With the system
 * property "app.server" set, e.g. -Dapp.server=http://127.0.0.1:8080/, every request goes to that
 * address with its path unchanged.
 */
public class ServerConfig {
    public static final String PROPERTY = "app.server";

    /**
     * Replaces the scheme, host and port of an absolute url by the configured address.
     */
    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        int start = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        String path = end < 0 ? "/" : url.substring(end);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    /**
     * For Retrofit clients, whose services may name absolute urls (login, schedule).
     */
    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        String url = url(request.url().toString());
        return chain.proceed(url.equals(request.url().toString()) ? request : request.newBuilder().url(url).build());
    };
}
