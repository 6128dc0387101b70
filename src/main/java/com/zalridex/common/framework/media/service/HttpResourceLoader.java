/*
 * Downloads one URL with OkHttp and hands the result back asynchronously, either as the body bytes
 * or as the raw Response. Each instance is set up in a fluent style: url() and optionally
 * cacheable() are called first, then one of the fetch overloads. fetch builds a new client from
 * those settings and then queues the call. Every client logs headers, and a cacheable client also
 * gets an on-disk HTTP cache kept under the app's cache directory.
 */
package com.zalridex.common.framework.media.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpResourceLoader {

    private static final String TAG = "HttpResourceLoader";

    /**
     * Used only to find the cache directory when cacheable is set.
     */
    private Context context;
    private String url;
    private boolean cacheable;

    /**
     * One disk cache for the whole process, shared by every cacheable client.
     */
    private static Cache sHttpCache;

    /////////////////////////////////////////////////////////////////////////
    // Inner Classes Definition
    /////////////////////////////////////////////////////////////////////////
    public interface HttpResourceLoaderCallback {
        /**
         * Called on an OkHttp background thread, not on the Android main thread.
         */
        void onSuccess(String url, byte[] result);
        void onFailure(String url, Throwable error);
    }

    public interface HttpResourceResponseCallback {
        /**
         * The callee receives a live Response, so closing its body is left to the callee.
         */
        void onSuccess(String url, Response response);
        void onFailure(String url, Throwable error);
    }

    /////////////////////////////////////////////////////////////////////////
    // Private Constructors
    /////////////////////////////////////////////////////////////////////////
    private HttpResourceLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call, so the url and cacheable settings are never shared
     * between callers.
     */
    public static HttpResourceLoader getInstance(Context context) {
        return new HttpResourceLoader(context);
    }

    public HttpResourceLoader url(String url) {
        this.url = url;
        return this;
    }

    public HttpResourceLoader cacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public void fetch(final HttpResourceLoaderCallback callback) {
        // A null or empty url fails at once on the calling thread, with both the url and the error
        // null.
        if (TextUtils.isEmpty(this.url)) {
            if (callback != null) {
                callback.onFailure(null, null);
            }
            return;
        }

        // A new OkHttpClient is built for each fetch, so cacheable must be set before this call
        // for the request to use the cache.
        OkHttpClient httpClient = getHttpClient();
        // prepare the request to be sent
        Request request = new Request.Builder().url(this.url).build();

        // enqueue returns at once, and one of the two methods below runs later on a worker thread.
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errUrl = call.request().url().toString();

                if (callback != null) {
                    callback.onFailure(errUrl, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respUrl = call.request().url().toString();

                // OkHttp calls onResponse for any HTTP status, so a 404 body also arrives here as
                // a success.
                if (callback != null) {
                    try {
                        // Reading the whole body can throw, and so can the caller's own onSuccess.
                        // Either way control moves to onFailure, so after a partial onSuccess the
                        // caller can also receive onFailure.
                        callback.onSuccess(respUrl, response.body().bytes());
                    } catch (Exception e) {
                        callback.onFailure(respUrl, e);
                    }
                }
            }
        });
    }

    public void fetch(final HttpResourceResponseCallback callback) {
        if (TextUtils.isEmpty(this.url)) {
            if (callback != null) {
                callback.onFailure(null, null);
            }
            return;
        }

        OkHttpClient httpClient = getHttpClient();
        // prepare the request to be sent
        Request request = new Request.Builder().url(this.url).build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errUrl = call.request().url().toString();

                if (callback != null) {
                    callback.onFailure(errUrl, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respUrl = call.request().url().toString();

                // Unlike the byte overload, the body is not read here, so the status code and
                // headers stay open to the callee.
                if (callback != null) {
                    try {
                        callback.onSuccess(respUrl, response);
                    } catch (Exception e) {
                        callback.onFailure(respUrl, e);
                    }
                }
            }
        });
    }

    private OkHttpClient getHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs the request and response lines and their headers, but not the bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor);
        if (this.cacheable) {
            // A 20 MiB limit, which is 20 × 1024 × 1024 = 20,971,520 bytes, for responses that
            // OkHttp may store in this folder.
            synchronized (HttpResourceLoader.class) {
                if (sHttpCache == null) {
                    File httpCacheDirectory = new File(this.context.getCacheDir(), "x-http-res-cache");
                    int cacheSize = 20 * 1024 * 1024; // 20 MiB
                    sHttpCache = new Cache(httpCacheDirectory, cacheSize);
                }
            }
            builder.cache(sHttpCache);
        }
        return builder.build();
    }

}
