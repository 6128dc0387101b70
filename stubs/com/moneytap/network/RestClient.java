/*
 * Stand-in for the app's private network library (not served by any registry): the last built
 * client's Retrofit (Gson bodies, OkHttp with the configured interceptors) serves createService.
 * Callbacks are delivered on the main thread, as on a device.
 */
package com.moneytap.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RestClient {
    private static volatile Retrofit sRetrofit;

    private final Retrofit retrofit;

    private RestClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Throws IllegalStateException until a client has been built. */
    public static <T> T createService(Class<T> service) {
        Retrofit retrofit = sRetrofit;
        if (retrofit == null) {
            throw new IllegalStateException("RestClient is not initialised");
        }
        return retrofit.create(service);
    }

    public static final class Builder {
        private RestConfig config;

        public Builder setRestConfig(RestConfig config) {
            this.config = config;
            return this;
        }

        public RestClient build() {
            OkHttpClient.Builder http = new OkHttpClient.Builder();
            for (Interceptor interceptor : new Interceptor[]{config.appIdentityInterceptor, config.authInterceptor, config.locationInterceptor}) {
                if (interceptor != null) {
                    http.addInterceptor(interceptor);
                }
            }
            if (config.loggingEnabled) {
                http.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
            }
            Handler main = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(config.restApiUrl)
                    .client(http.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
            sRetrofit = retrofit;
            return new RestClient(retrofit);
        }
    }
}
