/*
 * Receives the deregistration result from SendOutwardSMSActivity.deactivateDevice. That activity
 * finishes right after enqueueing the call, so nothing here reports back to it, and the failure
 * callbacks do nothing.
 */
package com.pritavan.ypp.sdk;

import com.google.gson.Gson;
import com.pritavan.ypp.sdk.Modules.GetTokenModule;

import one.upswing.sdk.SdkCallback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public final class TokenResponseCallback implements SdkCallback {
    @Override
    public final void onResponse(Call call, Response response) {
        try {
            Gson gson = new Gson();
            // Exceptions raised while serialising or parsing the response body are caught here, so
            // they never reach the caller.
            String json = gson.toJson(response.body());
            new JSONObject(json);
            GetTokenModule tokenModule = (GetTokenModule) response.body();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }

    @Override
    public final void onFailed() {
    }
}
