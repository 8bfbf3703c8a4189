/*
 * Posts JSON messages to per-channel servers through Retrofit, with one shared OkHttpClient. A
 * lazily created singleton holds that client and a cache of Retrofit instances keyed by channel
 * name. createService builds a channel's Retrofit on first use and returns a service proxy. send
 * uses that proxy to post a body and only logs the outcome.
 */
package com.common.net;

import com.base.core.config.constant.MessageChannels;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.ServerConfig;
import app.util.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * One Retrofit per channel (its own base url), with Gson and RxJava2 adapters; services may
 * name absolute urls. Every request goes through ServerConfig, so a setting can point all of
 * them at another server.
 */
public class MessageSender {

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile MessageSender instance;

    /**
     * Maps channel names to base URLs; filled once in the static block below and only read
     * afterwards.
     */
    private static final Map<String, String> BASE_URLS = new HashMap<>();

    static {
        BASE_URLS.put(MessageChannels.SCHEDULE, "https://sync.example/");
        BASE_URLS.put(MessageChannels.COMMON, "https://config.example/");
        BASE_URLS.put(MessageChannels.LOGIN, "https://user.accounts.example/");
    }

    /**
     * Read and written only inside the synchronized retrofit method, so each channel's Retrofit is
     * built at most once.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient client;

    private MessageSender() {
        // Every channel's Retrofit shares this client, so the ServerConfig interceptor and the
        // 15-second connect and read timeouts apply to every request.
        client = new OkHttpClient.Builder()
                .addInterceptor(ServerConfig.INTERCEPTOR)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static MessageSender getInstance() {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    instance = new MessageSender();
                }
            }
        }
        return instance;
    }

    private synchronized Retrofit retrofit(String channel) {
        Retrofit retrofit = retrofits.get(channel);
        if (retrofit == null) {
            // An unknown channel falls back to the COMMON URL but is cached under its own name.
            // For example, "other" gets a Retrofit on the COMMON URL stored under "other", and
            // later calls with that name reuse it.
            String baseUrl = BASE_URLS.get(channel);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl != null ? baseUrl : BASE_URLS.get(MessageChannels.COMMON))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(channel, retrofit);
        }
        return retrofit;
    }

    public <T> T createService(String channel, Class<T> service) {
        return retrofit(channel).create(service);
    }

    public <T> T getService(String channel, Class<T> service) {
        return createService(channel, service);
    }

    /**
     * Posts the JSON under the key to the channel's server, in the background.
     */
    public void send(String channel, String key, String json) {
        // A null json is sent as an empty body instead of failing here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json == null ? "" : json);
        // enqueue returns at once and the call runs in the background. The callbacks only log the
        // status code or failure message, so the caller gets no result or error back.
        createService(channel, MessageApi.class).send(key, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("send " + key + ": " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("send " + key + " failed: " + t.getMessage());
            }
        });
    }

    interface MessageApi {
        /**
         * The key fills the path segment: send(channel, "abc", json) posts to api/message/abc
         * under the channel's base URL.
         */
        @POST("api/message/{key}")
        Call<ResponseBody> send(@Path("key") String key, @Body RequestBody body);
    }
}
