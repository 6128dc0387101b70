/*
 * One-shot API calls the app makes with images it already has: OCR of a document image and a face
 * match between a selfie and a document (or a second selfie). The answer, or the error, comes back
 * on the main thread as an HVResponse whose action is the API's result.summary.action.
 */
package co.belrabex.hypersnapsdk.network;

import android.app.Activity;

import co.belrabex.hypersnapsdk.data.DataRepository;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.objects.GarteDorParams;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.utils.Utils;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;
import co.belrabex.hypersnapsdk.utils.threading.ThreadExecutor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HVNetworkHelper {
    public static void makeOCRCall(Activity activity, String endpoint, String documentUri, JSONObject params, JSONObject headers,
                                   APICompletionCallback callback) {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("image", documentUri);
        call(endpoint, headers, params, files, documentUri, callback);
    }

    /** FACE_ID sends the second image as an ID document, FACE_FACE as a second face; FACE_ID_FACE_STRING sends it as text. */
    public static void makeFaceMatchCall(Activity activity, String selfie, String id, String endpoint, GarteDorParams.FaceMatchMode mode,
                                         JSONObject params, JSONObject headers, APICompletionCallback callback) {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("selfie", selfie);
        try {
            params.put("mode", mode.name());
            if (mode == GarteDorParams.FaceMatchMode.FACE_ID_FACE_STRING) {
                params.put("idFaceString", id);
            } else {
                files.put(mode == GarteDorParams.FaceMatchMode.FACE_ID ? "id" : "selfie2", id);
            }
        } catch (JSONException e) {
            callback.onResult(new HVError(2, Utils.getErrorMessage(e)), null);
            return;
        }
        call(endpoint, headers, params, files, selfie, callback);
    }

    public static void call(String endpoint, JSONObject headers, JSONObject params, Map<String, String> files, String imageUri,
                            APICompletionCallback callback) {
        ThreadExecutor.getInstance().execute(() -> {
            HVError error = null;
            HVResponse response = null;
            try {
                DataRepository.Answer answer = DataRepository.post(endpoint, headers, params, files);
                JSONObject json = answer.json();
                JSONObject result = json == null ? null : json.optJSONObject("result");
                JSONObject summary = result == null ? null : result.optJSONObject("summary");
                response = new HVResponse(json, answer.headers, imageUri, summary == null ? null : summary.optString("action", null));
                if (answer.code >= 300) {
                    error = new HVError(answer.code, DataRepository.errorText(answer));
                }
            } catch (Exception e) {
                error = new HVError(12, Utils.getErrorMessage(e));
            }
            HVError finalError = error;
            HVResponse finalResponse = response;
            MainUIThread.getInstance().post(() -> callback.onResult(finalError, finalResponse));
        });
    }
}
