/*
 * Wraps one lazily created OkHttp client for form POSTs. post() returns a builder that collects
 * the url and params; build() freezes them into a Request inside a RequestCall; execute() enqueues
 * it on OkHttp's threads. The response is parsed off the main thread through the callback's
 * parseNetworkResponse. Then onResponse or onError is posted to the main looper, so callbacks can
 * safely touch views.
 */
package com.fenratia.srpaas.common.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.fenratia.srpaas.common.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp 的简单封装：表单 POST，异步执行，结果回到主线程
 */
public class OkHttpUtils {

    /**
     * volatile, so the double-checked lazy initialization publishes a fully built instance.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;
    /**
     * Built on the main looper, so it works whichever thread first creates the instance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        // Connect and read timeouts are 10 seconds; a timeout surfaces through onFailure and then
        // onError.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        /**
         * LinkedHashMap keeps insertion order, so form fields are sent in the order they were
         * added; a later put of the same key replaces the earlier value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            // A null map is skipped, and repeated params calls accumulate.
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestCall build() {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            // Request.Builder.url throws if the url was never set or is malformed, so build fails
            // before anything is sent.
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final GenericsCallback<T> callback) {
            final OkHttpUtils utils = getInstance();
            utils.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    utils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The id argument is always 0 here.
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A non-2xx status is turned into an IOException, so it takes the same
                        // onError path as a parse failure.
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, code " + response.code());
                        }
                        // The body is read and parsed on the OkHttp thread; any exception,
                        // including one thrown by parsing, goes to onError instead.
                        final T result = callback.parseNetworkResponse(response.body().string());
                        utils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (final Exception e) {
                        utils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, 0);
                            }
                        });
                    } finally {
                        // Closed in every case to release the connection, after the body has
                        // already been read.
                        response.close();
                    }
                }
            });
        }
    }
}
