/*
 * OkHttp interceptor that reads the stored RestBuilder, opens a builder on the current request and
 * passes the request on.
 */
package com.zalridex.cupi.api.rest;

import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AppIdentifierInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        UpiPreferenceManager.getInstance().getRestBuilder();
        return chain.proceed(chain.request().newBuilder().build());
    }
}
