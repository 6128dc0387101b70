/*
 * Turns a DeviceTokenRequest into an intent for GetTokenActivity, and maps that activity's result
 * back into a NetworkResult for the Activity Result API. The extra keys written in createIntent
 * and read in parseResult must match the ones GetTokenActivity uses.
 */
package one.upswing.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritavan.ypp.sdk.GetTokenActivity;

public final class GetTokenContract extends ActivityResultContract<DeviceTokenRequest, NetworkResult<TokenSuccess>> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, @NonNull DeviceTokenRequest request) {
        Intent intent = new Intent(context, GetTokenActivity.class);
        intent.putExtra("key", request.key);
        intent.putExtra("encryptionkey", request.encryptionKey);
        intent.putExtra("PartnerReferenceNumber", request.partnerReferenceNumber);
        intent.putExtra("mobileNumber", request.mobileNumber);
        intent.putExtra("servicename", request.serviceName);
        // The flag is sent as the string "true" or "false", not as a boolean extra, so it has to
        // be read back as a string.
        intent.putExtra("showProgressDialog", request.showProgressDialog ? "true" : "false");
        return intent;
    }

    @NonNull
    @Override
    public NetworkResult<TokenSuccess> parseResult(int resultCode, @Nullable Intent intent) {

        // RESULT_OK becomes Success. RESULT_CANCELED becomes Error carrying the activity's message
        // and status, and any other code becomes Error("NA", "NA"). Missing extras or a null
        // intent turn into empty strings, so TokenSuccess and ErrorResponse never hold nulls. For
        // example, a cancel with no intent, as from pressing back, yields Error("", "").
        if (resultCode == Activity.RESULT_OK) {
            String result = intent != null ? intent.getStringExtra("result") : null;
            String statusCode = intent != null ? intent.getStringExtra("status_code") : null;
            String deviceToken = intent != null ? intent.getStringExtra("device_token") : null;
            String referenceNumber = intent != null ? intent.getStringExtra("ypp_reference_number") : null;

            return new NetworkResult.Success(new TokenSuccess(
                    result != null ? result : "",
                    statusCode != null ? statusCode : "",
                    deviceToken != null ? deviceToken : "",
                    referenceNumber != null ? referenceNumber : ""
            ));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            String errorMessage = intent != null ? intent.getStringExtra("error_msg") : null;
            String errorStatusCode = intent != null ? intent.getStringExtra("status_code") : null;
            return new NetworkResult.Error(new ErrorResponse(
                    errorMessage != null ? errorMessage : "",
                    errorStatusCode != null ? errorStatusCode : ""
            ));
        } else {
            return new NetworkResult.Error(new ErrorResponse("NA", "NA"));
        }
    }
}
