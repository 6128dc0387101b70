/*
 * Sends passcode save and verify requests without blocking the caller. Each Retrofit Call is
 * enqueued with a DomainCallbackAdapter wrapping the caller's DomainCallback, so the result
 * arrives through the domain callback interface. The customer id is read from preferences once,
 * when the service is built.
 */
package com.zalridex.cupi.passcode.api;

import android.content.Context;

import com.moneytap.network.RestClient;
import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.cupi.api.rest.RestProvider;
import com.zalridex.cupi.api.service.MTService;
import com.zalridex.cupi.passcode.model.Passcode;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

public class PasscodeService extends MTService {
    public String mCustomerId;

    public PasscodeService(Context context) {
        super(context);
        // Read only at construction, so a customer id stored in preferences afterwards is not seen
        // by this instance.
        mCustomerId = UpiPreferenceManager.getInstance().getCustomerId();
    }

    public void savePasscode(Passcode passcode, DomainCallback callback) {
        // A new service proxy is created on every call, and enqueue returns at once; the outcome
        // is delivered later through the adapter.
        RestClient.createService(RestProvider.class).savePasscode(passcode).enqueue(new DomainCallbackAdapter(callback));
    }

    public void verifyPasscode(Passcode passcode, DomainCallback callback) {
        RestClient.createService(RestProvider.class).verifyPasscode(passcode).enqueue(new DomainCallbackAdapter(callback));
    }
}
