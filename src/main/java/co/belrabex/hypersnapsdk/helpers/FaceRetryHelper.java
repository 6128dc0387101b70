/*
 * Reads the liveness API's decision: the action in result.summary (pass, fail, retake,
 * manualReview) with its retake message, and whether the SDK should ask for a retake itself; that
 * is when the API asks for one, the config lets the SDK handle retries, and fewer than
 * MAX_ATTEMPTS requests went to the endpoint in this session. Before each request it counts the
 * attempt and sends the count and the transaction id with it.
 */
package co.belrabex.hypersnapsdk.helpers;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceRetryHelper {
    public static final int MAX_ATTEMPTS = 3;
    public static FaceRetryHelper instance;

    public interface RetakeCallback {
        void onResult(boolean needRetake, String message, String status, HVError error);
    }

    public static synchronized FaceRetryHelper get() {
        if (instance == null) {
            instance = new FaceRetryHelper();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void checkForRetakeMessage(JSONObject response, HVFaceConfig config, RetakeCallback callback) {
        JSONObject result = response.optJSONObject("result");
        JSONObject summary = result == null ? null : result.optJSONObject("summary");
        String status = summary == null ? null : summary.optString("action", null);
        String message = summary == null ? null : summary.optString("retakeMessage", null);
        HVError error = response.has("error") ? new HVError(response.optInt("statusCode", 2), response.optString("error")) : null;
        int attempts = SPHelper.getAttemptsCountForImage(config.getLivenessEndpoint(), config.getSuffixModuleId());
        boolean needRetake = "retake".equals(status) && config.isShouldHandleRetries() && attempts < MAX_ATTEMPTS;
        callback.onResult(needRetake, message, status, error);
    }

    public void setRetryLivenessParamsAndHeaders(HVFaceConfig config) {
        int attempt = SPHelper.incrementAttemptsCountForImage(config.getLivenessEndpoint(), config.getSuffixModuleId());
        try {
            JSONObject params = config.getLivenessParams() != null ? config.getLivenessParams() : new JSONObject();
            config.setLivenessAPIParameters(params.put("attempt", attempt));
            JSONObject headers = config.getHeaders() != null ? config.getHeaders() : new JSONObject();
            config.setLivenessAPIHeaders(headers.put("transactionId", SPHelper.getTransactionID()));
        } catch (JSONException e) {
            HVLogUtils.e("FaceRetryHelper", Utils.getErrorMessage(e), e);
        }
    }
}
