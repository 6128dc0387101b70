/*
 * Stand-in for the app's private network library (not served by any registry): the settings of
 * the REST client, built as CupiInitProvider builds them.
 */
package com.moneytap.network;

import okhttp3.Interceptor;

public final class RestConfig {
    String restApiUrl;
    String perfiosUrl;
    Interceptor authInterceptor;
    Interceptor appIdentityInterceptor;
    Interceptor locationInterceptor;
    boolean loggingEnabled;

    private RestConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final RestConfig config = new RestConfig();

        public Builder setRestApiUrl(String url) {
            config.restApiUrl = url;
            return this;
        }

        public Builder setPerfiosUrl(String url) {
            config.perfiosUrl = url;
            return this;
        }

        public Builder setAuthInceptor(Interceptor interceptor) {
            config.authInterceptor = interceptor;
            return this;
        }

        public Builder setAppIdentityInterceptor(Interceptor interceptor) {
            config.appIdentityInterceptor = interceptor;
            return this;
        }

        public Builder setLocationInterceptor(Interceptor interceptor) {
            config.locationInterceptor = interceptor;
            return this;
        }

        public Builder setLoggingEnabled(boolean enabled) {
            config.loggingEnabled = enabled;
            return this;
        }

        public RestConfig build() {
            return config;
        }
    }
}
