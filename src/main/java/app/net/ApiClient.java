/*
 * Singleton that holds one Retrofit built by init and hands out service proxies made from it. init
 * must run before getService, which calls create on the retrofit field. Each request passes
 * through the interceptors in the order they were added, and the response passes back through them
 * in reverse.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.core.ServerConfig;

import okhttp3.OkHttpClient;

public class ApiClient {

    private static volatile ApiClient instance;
    /**
     * Keyed by service interface, so asking for the same interface again returns the proxy already
     * made.
     */
    private Map<Class, Object> serviceCache = new HashMap<>();
    private Retrofit retrofit;

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> T getService(Class<T> tClass) {
        if (!serviceCache.containsKey(tClass)) {
            T t = retrofit.create(tClass);
            serviceCache.put(tClass, t);
            return t;
        } else {
            return (T) serviceCache.get(tClass);
        }

    }

    /**
     * Calling init again replaces retrofit, but services already in the cache keep the instance
     * they were created with.
     */
    public void init(String key) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new CommonParamsInterceptor());
        builder.addInterceptor(new DecryptInterceptor(key));
        // Added last, so this interceptor gets the response before DecryptInterceptor decrypts it.
        builder.addInterceptor(ServerConfig.INTERCEPTOR);
        OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://config.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
