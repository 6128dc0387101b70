/*
 * OkHttp interceptor that reads the stored RestBuilder and opens a builder on the current request.
 * It then throws NullPointerException without calling chain.proceed.
 */
package com.zalridex.cupi.api.rest;

import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AppIdentifierInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) {
        UpiPreferenceManager.getInstance().getRestBuilder();
        chain.request().newBuilder();
        // RestBuilder has no concrete implementation, so no bearer token can be read from it
        throw new NullPointerException();
    }
}
