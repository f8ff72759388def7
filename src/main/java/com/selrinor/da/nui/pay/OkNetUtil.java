/*
 * Posts text through one shared OkHttpClient, reached through a lazily created singleton, and
 * turns the asynchronous answer into a call on the main thread. Both OkHttp callbacks gather plain
 * values on OkHttp's own thread. Each then posts a Runnable to the main-looper Handler, which
 * calls exactly one of onSuccess or onFailed.
 */
package com.selrinor.da.nui.pay;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a text body to a URL off the main thread and answers on the main thread. A 2xx answer
 * gives its body text ("" when empty); a transport error or another status gives a message.
 */
public class OkNetUtil {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile OkNetUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(String response);

        void onFailed(String info);
    }

    public static OkNetUtil getInstance() {
        if (instance == null) {
            synchronized (OkNetUtil.class) {
                if (instance == null) {
                    instance = new OkNetUtil();
                }
            }
        }
        return instance;
    }

    public void request(String url, String body, final Callback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(TEXT, body == null ? "" : body)).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                final String info = String.valueOf(e.getMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(info);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // The body is read here, off the main thread and before the response is closed;
                // string() consumes the stream, so it can be read only once.
                final String text = responseBody == null ? "" : responseBody.string();
                final boolean ok = response.isSuccessful();
                // Built for every answer but passed on only when the status is not 2xx, e.g. "HTTP
                // 404".
                final String info = "HTTP " + response.code();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(text);
                        } else {
                            callback.onFailed(info);
                        }
                    }
                });
            }
        });
    }
}
