/*
 * Handles the registration status response for SendOutwardSMSActivity and decides whether the
 * activity finishes with success, finishes with an error or keeps waiting. It reads and writes the
 * activity's shared flags and cancels its timeout task on the given handler. It depends on
 * SmsReceiver having already set isSmsSent.
 */
package one.upswing.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.pritavan.ypp.sdk.Modules.StatusModule;
import com.pritavan.ypp.sdk.SendOutwardSMSActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public final class RegistrationCallback implements SdkCallback {
    public final SendOutwardSMSActivity activity;
    public final Handler handler;

    public RegistrationCallback(SendOutwardSMSActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String jsonObjectString = new Gson().toJson(response.body()).toString();
            JSONObject result = new JSONObject(jsonObjectString);
            StatusModule data = (StatusModule) response.body();
            // Status "00" is success. The activity is told not to terminate on stop, and its
            // timeout is cancelled before the outcome is chosen.
            if (data.getResult().getApiStatus().equals("00")) {
                activity.shouldTerminateOnStop = false;

                handler.removeCallbacks(activity.sendTimeoutTask);

                // Success is reported only if the SMS was confirmed as sent. Otherwise the
                // activity's terminateIfInterrupted decides what happens.
                if (activity.isSmsSent) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("result", "Mobile Registration Successful");
                    dataIntent.putExtra("status_code", data.getResult().getApiStatus());

                    // The reference number is added only when it is present and non-empty, so
                    // readers must treat this extra as optional.
                    if (data.getResult().getRegistrationReferenceNumber() != null && !data.getResult().getRegistrationReferenceNumber().equals("")) {
                        dataIntent.putExtra("registrationReferenceNumber", data.getResult().getRegistrationReferenceNumber());
                    }

                    this.activity.setResult(Activity.RESULT_OK, dataIntent);
                    this.activity.finish();
                } else {
                    activity.terminateIfInterrupted();
                }
            } else {
                // "P006" returns without touching the timeout or the activity, so the timeout task
                // stays scheduled. Every other status except "00" cancels the timeout and finishes
                // with the API's message and status.
                if (data.getResult().getApiStatus().equals("P006")) {
                    return;
                }

                handler.removeCallbacks(activity.sendTimeoutTask);
                activity.finishWithError(
                        data.getResult().getApiStatusMessage(),
                        data.getResult().getApiStatus() + ""
                );
            }
        } catch (Exception e) {
            // Any exception, such as from a null body or result, is swallowed and leaves the
            // activity's state unchanged.
            e.getMessage();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override
    public void onFailed() {
    }
}
