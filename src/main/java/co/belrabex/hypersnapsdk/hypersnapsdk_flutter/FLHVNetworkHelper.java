/*
 * Wraps the SDK's one-shot OCR and face-match network calls. Each method converts the caller's
 * optional params and headers maps into JSON objects, using an empty object when a map is null. It
 * then hands the request and the callback to HVNetworkHelper. It keeps no state between calls. If
 * conversion fails, the error is logged and no request is made, so the callback is not called.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.app.Activity;
import android.util.Log;

import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.network.HVNetworkHelper;
import co.belrabex.hypersnapsdk.objects.GarteDorParams;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FLHVNetworkHelper {
    public static final String TAG = "FLHVNetworkHelper";

    /**
     * Any exception caught here, from conversion or from the call itself, is only logged. The
     * caller learns about the failure only through the callback being absent.
     */
    public void makeOCRCall(Activity activity, String endpoint, String documentUri, Map<String, Object> params, Map<String, Object> headers, APICompletionCallback apiCompletionCallback) {
        try {
            JSONObject paramsJSON = new JSONObject();
            JSONObject headersJSON = new JSONObject();
            if (params != null)
                paramsJSON = FLHVUtils.convertMapToJson(params);

            if (headers != null)
                headersJSON = FLHVUtils.convertMapToJson(headers);

            HVNetworkHelper.makeOCRCall(activity, endpoint, documentUri, paramsJSON, headersJSON, apiCompletionCallback);
        } catch (Exception ex) {
            Log.e(TAG, Objects.requireNonNull(ex.getMessage()));
        }
    }

    public void makeFaceMatchCall(Activity activity, String selfie, String id, String endpoint, String mode, Map<String, Object> params, Map<String, Object> headers, APICompletionCallback apiCompletionCallback) {

        // Only JSONException is caught here. Other exceptions, such as a null mode in
        // getFaceMatchMode, go up to the caller.
        try {
            JSONObject paramsJSON = new JSONObject();
            JSONObject headersJSON = new JSONObject();
            if (params != null)
                paramsJSON = FLHVUtils.convertMapToJson(params);

            if (headers != null)
                headersJSON = FLHVUtils.convertMapToJson(headers);

            HVNetworkHelper.makeFaceMatchCall(activity, selfie, id, endpoint, getFaceMatchMode(mode), paramsJSON, headersJSON, apiCompletionCallback);
        } catch (JSONException ex) {
            Log.e(TAG, Objects.requireNonNull(ex.getMessage()));
        }
    }

    /**
     * Matching is exact and case-sensitive. Every other string falls back to FACE_ID: for example,
     * "FACE_FACE" maps to FACE_FACE, but "face_face" maps to FACE_ID. Passing null to a switch on
     * a String throws NullPointerException.
     */
    public final GarteDorParams.FaceMatchMode getFaceMatchMode(String mode) {
        switch (mode) {
            case "FACE_ID_FACE_STRING":
                return GarteDorParams.FaceMatchMode.FACE_ID_FACE_STRING;
            case "FACE_FACE":
                return GarteDorParams.FaceMatchMode.FACE_FACE;
            default:
                return GarteDorParams.FaceMatchMode.FACE_ID;
        }
    }
}
