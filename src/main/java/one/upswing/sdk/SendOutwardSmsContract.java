/*
 * Activity result contract that launches SendOutwardSMSActivity with the fields of a
 * DeviceTokenRequest as extras and turns its result into a NetworkResult. RESULT_OK gives Success
 * with the returned result text and status code, RESULT_CANCELED gives Error with the returned
 * error message and status code, and any other code gives Error with "NA" for both.
 */
package one.upswing.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.pritavan.ypp.sdk.SendOutwardSMSActivity;

public final class SendOutwardSmsContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(Context context, Object inputObj) {
        // The cast means any input other than a DeviceTokenRequest throws ClassCastException.
        DeviceTokenRequest input = (DeviceTokenRequest)inputObj;
        Intent intent = new Intent(context, SendOutwardSMSActivity.class);
        intent.putExtra("key", input.key);
        intent.putExtra("encryptionkey", input.encryptionKey);
        intent.putExtra("simslot", input.simSlot);
        intent.putExtra("PartnerReferenceNumber", input.partnerReferenceNumber);
        intent.putExtra("mobileNumber", input.mobileNumber);
        intent.putExtra("servicename", input.serviceName);
        // Passed as the text "true" or "false", so it arrives as a string extra rather than a
        // boolean one.
        intent.putExtra("showProgressDialog", input.showProgressDialog ? "true" : "false");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        NetworkResult result;
        if (resultCode != Activity.RESULT_CANCELED) {
            // Custom codes such as RESULT_FIRST_USER land here and get placeholder values.
            if (resultCode != Activity.RESULT_OK) {
                result = new NetworkResult.Error(new ErrorResponse("NA", "NA"));
            } else {
                // A missing intent or a missing extra falls back to an empty string, so neither
                // field is ever null.
                String resultText = "";
                if (intent != null) {
                    String value = intent.getStringExtra("result");
                    if (value != null) {
                        resultText = value;
                    }
                }
                String statusCode = "";
                if (intent != null) {
                    String value = intent.getStringExtra("status_code");
                    if (value != null) {
                        statusCode = value;
                    }
                }
                result = new NetworkResult.Success(new SmsSuccessDetails(resultText, statusCode));
            }
        } else {
            // Extras are still read on cancel, which lets the launched activity return an error
            // message and code together with RESULT_CANCELED.
            String errorMessage = "";
            if (intent != null) {
                String value = intent.getStringExtra("error_msg");
                if (value != null) {
                    errorMessage = value;
                }
            }
            String statusCode = "";
            if (intent != null) {
                String value = intent.getStringExtra("status_code");
                if (value != null) {
                    statusCode = value;
                }
            }
            result = new NetworkResult.Error(new ErrorResponse(errorMessage, statusCode));
        }
        return result;
    }
}
