package com.drarorix.business.http;

import app.net.ApiClient;

/**
 * The ad SDK's services, made by the app's config client (app.net.ApiClient, set up by
 * BusinessSdk.init with the SDK's http key).
 */
public class ApiService {

    private static final ApiService INSTANCE = new ApiService();

    public static ApiService getInstance() {
        return INSTANCE;
    }

    public <T> T getApi(Class<T> service) {
        return ApiClient.getInstance().getService(service);
    }
}
