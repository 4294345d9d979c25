/*
 * The GET and POST helpers build a request, pass its URL through target, and enqueue it on one
 * shared OkHttpClient. Nothing is returned to the caller directly; the JsonCallback receives the
 * body string later.
 */
package com.galtalin.renyi.net;

import com.galtalin.renyi.net.callback.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends every request through one client. The system property "backend.url" (e.g. http://127.0.0.1:8080), when
 * set, replaces the scheme, host and port of each URL; the answer's body goes to the callback on OkHttp's thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static void getStringDataForGet(String url, JsonCallback callback) {
        enqueue(new Request.Builder().url(target(url)).build(), callback);
    }

    public static void getStringDataForPost(String url, RequestBody body, JsonCallback callback) {
        enqueue(new Request.Builder().url(target(url)).post(body).build(), callback);
    }

    private static HttpUrl target(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad url fails at
        // the call site before any request is sent.
        HttpUrl httpUrl = HttpUrl.get(url);
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(backend);
        // The path and query are kept. A backend value written without a port takes its scheme's
        // default port, for example 80 for http.
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static void enqueue(Request request, final JsonCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the stack trace is printed; the callback is never
                // invoked, so the caller sees no call at all.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs for any HTTP status, not only 2xx. string() reads the whole body into
                // memory and closes it.
                callback.getJsonCallback(response.body().string());
            }
        });
    }
}
