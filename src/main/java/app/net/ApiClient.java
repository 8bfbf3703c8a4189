package app.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n.s;
import n.x.a.g_2;

import okhttp3.OkHttpClient;

public class ApiClient {

    private static volatile ApiClient instance;
    private Map<Class, Object> serviceCache = new HashMap<>();
    private s retrofit;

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
            T t = retrofit.g(tClass);
            serviceCache.put(tClass, t);
            return t;
        } else {
            return (T) serviceCache.get(tClass);
        }

    }

    public void init(String key) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new CommonParamsInterceptor());
        builder.addInterceptor(new DecryptInterceptor(key));
        OkHttpClient client = builder.build();

        retrofit = new s.b_2()
                .j(client)
                .c("https://config.example/")
                .b(n.y.b.c_2.f())
                .a(g_2.d())
                .f();
    }
}
