/*
 * Lazily builds a single Retrofit ApiService with a Gson converter and returns it from getService
 * and three aliases, all of which return the same object. Callbacks go through an executor that
 * posts to the main looper, so enqueued calls such as AdLoader's get their answers on the main
 * thread.
 */
package com.selrinor.da.nui.jsbridge;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one {@link ApiService}; callbacks are delivered on the main thread.
 */
public final class ApiClient {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static ApiService service;

    private ApiClient() {
    }

    /** The API address: system property {@code api.base.url}, else the stand-in server's default address. */
    public static String getBaseUrl() {
        String url = System.getProperty("api.base.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * synchronized makes concurrent first calls share one instance. The base URL is read only on
     * that first build, so later changes to the property have no effect.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            Executor mainExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
            service = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainExecutor)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    public static ApiService getInstance() {
        return getService();
    }

    public static ApiService getApiService() {
        return getService();
    }

    public static ApiService getApi() {
        return getService();
    }
}
