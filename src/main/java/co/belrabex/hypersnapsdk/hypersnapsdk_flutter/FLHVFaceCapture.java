/*
 * Turns a loosely typed key/value map into an HVFaceConfig and then opens HVFaceActivity with it.
 * The public methods share the one faceConfig object, which getFaceConfig creates on first use.
 * setHVFaceConfig reads the top-level keys and sends nested maps to helpers for padding, video
 * recording and liveness. Those helpers are public, so they can also be called on their own.
 * Settings build up until createNewFaceConfig replaces the object. start must come last, since it
 * passes the current object to the activity.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.content.Context;
import android.util.Log;

import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FLHVFaceCapture {
    public static final String TAG = "FLHVFaceCapture";
    /**
     * The config that every setter changes and that start launches with. It stays the same object
     * across calls unless createNewFaceConfig replaces it.
     */
    public HVFaceConfig faceConfig;

    /**
     * Starts over with a fresh config, so no earlier padding, liveness or UI-string settings carry
     * over to the next capture.
     */
    public void createNewFaceConfig() {
        faceConfig = new HVFaceConfig();
    }

    /**
     * Creates the config lazily, so helpers called before createNewFaceConfig still write to a
     * real object.
     */
    public HVFaceConfig getFaceConfig() {
        if (faceConfig == null) {
            faceConfig = new HVFaceConfig();
        }
        return faceConfig;
    }

    /**
     * Every key is optional, and absent keys leave the config unchanged. Values must arrive with
     * the cast type, so fractional values need Double and counts need Integer, or the cast throws
     * ClassCastException.
     */
    public void setHVFaceConfig(Map<String, Object> config) {

        Map<String, Object> uiStrings = (Map<String, Object>) config.get("faceCaptureUIStrings");
        if (uiStrings != null && !uiStrings.isEmpty()) {
            setUIStrings(uiStrings);
        }

        Boolean showTrustLogos = (Boolean) config.get("faceShouldShowTrustLogos");
        if (showTrustLogos != null) {
            getFaceConfig().setShowTrustLogos(showTrustLogos);
        }

        Boolean showInstructionPage = (Boolean) config.get("faceShouldShowInstructionPage");
        if (showInstructionPage != null) {
            getFaceConfig().setShouldShowInstructionPage(showInstructionPage);
        }

        Boolean faceShouldShowCameraSwitchButton = (Boolean) config.get("faceShouldShowCameraSwitchButton");
        if (faceShouldShowCameraSwitchButton != null) {
            getFaceConfig().setShouldShowCameraSwitchButton(faceShouldShowCameraSwitchButton);
        }

        Boolean faceShouldUseBackCamera = (Boolean) config.get("faceShouldUseBackCamera");
        if (faceShouldUseBackCamera != null) {
            getFaceConfig().setShouldUseBackCamera(faceShouldUseBackCamera);
        }

        Boolean addPadding = (Boolean) config.get("faceShouldAddPadding");
        if (addPadding != null) {
            getFaceConfig().setShouldEnablePadding(addPadding);
        }

        // All four sides are read and passed on together. setPadding unboxes each one, so a map
        // that is missing any side throws NullPointerException there.
        Map<String, Object> padding = (Map<String, Object>) config.get("facePadding");
        if (padding != null && !padding.isEmpty()) {
            Double paddingLeft = (Double) padding.get("paddingLeft");
            Double paddingRight = (Double) padding.get("paddingRight");
            Double paddingTop = (Double) padding.get("paddingTop");
            Double paddingBottom = (Double) padding.get("paddingBottom");

            setPadding(paddingLeft, paddingRight, paddingTop, paddingBottom);
        }

        Boolean showCloseAlertDialog = (Boolean) config.get("faceShouldShowCloseAlert");
        String closeAlertDialogTitle = (String) config.get("faceCloseAlertDialogTitle");
        String closeAlertDialogDesc = (String) config.get("faceCloseAlertDialogDesc");

        if (showCloseAlertDialog != null) {
            getFaceConfig().setShouldShowCloseAlert(showCloseAlertDialog);
            // As in the close-alert rule, the title and description only replace the defaults when
            // the alert is on and the strings are non-empty.
            if (showCloseAlertDialog) {
                if (closeAlertDialogTitle != null && !closeAlertDialogTitle.isEmpty()) {
                    getFaceConfig().setCloseAlertDialogTitle(closeAlertDialogTitle);
                }
                if (closeAlertDialogDesc != null && !closeAlertDialogDesc.isEmpty()) {
                    getFaceConfig().setCloseAlertDialogDesc(closeAlertDialogDesc);
                }
            }
        }

        Boolean faceAutoCapture = (Boolean) config.get("faceAutoCapture");
        // This key has no face prefix, unlike the other keys. The duration is only applied when
        // auto capture is sent as true.
        Integer autoCaptureDuration = (Integer) config.get("autoCaptureDuration");

        if (faceAutoCapture != null) {
            getFaceConfig().setShouldAutoCapture(faceAutoCapture);
            if (faceAutoCapture && autoCaptureDuration != null) {
                getFaceConfig().setAutoCaptureDuration(autoCaptureDuration);
            }
        }

        Map<String, Object> faceVideoRecording = (Map<String, Object>) config.get("faceVideoRecording");

        if (faceVideoRecording != null && !faceVideoRecording.isEmpty()) {
            Boolean shouldRecordVideo = (Boolean) faceVideoRecording.get("shouldRecordVideo");
            Integer noOfFrames = (Integer) faceVideoRecording.get("noOfFrames");
            Double bitRateM = (Double) faceVideoRecording.get("bitRateM");
            Integer fps = (Integer) faceVideoRecording.get("fps");

            // Boolean.TRUE.equals treats a missing or null shouldRecordVideo as false. So a video
            // map without that flag turns recording off instead of leaving it as it was.
            setVideoRecording(Boolean.TRUE.equals(shouldRecordVideo), noOfFrames, bitRateM, fps);
        }

        Boolean checkActiveLiveness = (Boolean) config.get("checkActiveLiveness");
        Integer totalGestures = (Integer) config.get("totalGestures");

        // totalGestures is only applied when active liveness is sent as true. A value sent with
        // false is ignored.
        if (checkActiveLiveness != null) {
            getFaceConfig().setShouldCheckActiveLiveness(checkActiveLiveness);
            if (checkActiveLiveness && totalGestures != null) {
                getFaceConfig().setTotalGestures(totalGestures);
            }
        }

        Map<String, Object> livenessApiDetails = (Map<String, Object>) config.get("livenessApiDetails");
        // All four setters run whenever this map is present. A missing endpoint is set as null,
        // and missing params or headers overwrite earlier values with empty JSON objects, so send
        // every field together.
        if (livenessApiDetails != null && !livenessApiDetails.isEmpty()) {

            String livenessEndpoint = (String) livenessApiDetails.get("livenessEndpoint");
            String livenessMode = (String) livenessApiDetails.get("livenessValue");
            Map<String, Object> params = (Map<String, Object>) livenessApiDetails.get("livenessParams");
            Map<String, Object> headers = (Map<String, Object>) livenessApiDetails.get("livenessHeaders");

            setLivenessEndpoint(livenessEndpoint);
            setLivenessMode(livenessMode);
            setLivenessAPIParameters(params);
            setLivenessAPIHeaders(headers);
        }

        Boolean faceShouldReturnFullImageUrl = (Boolean) config.get("faceShouldReturnFullImageUrl");
        if (faceShouldReturnFullImageUrl != null) {
            getFaceConfig().setShouldReturnFullImageUrl(faceShouldReturnFullImageUrl);
        }

        Boolean faceShouldHandleRetries = (Boolean) config.get("faceShouldHandleRetries");
        if (faceShouldHandleRetries != null){
            getFaceConfig().setShouldHandleRetries(faceShouldHandleRetries);
        }
    }

    /**
     * Converts each boxed Double to float with no null check, so all four arguments must be
     * non-null.
     */
    public void setPadding(Double left, Double right, Double top, Double bottom) {
        getFaceConfig().setPadding(left.floatValue(), right.floatValue(), top.floatValue(), bottom.floatValue());
    }

    public final void setUIStrings(Map<String, Object> uiStrings) {
        // Deletes entries whose value is null from the caller's map, so only entries with values
        // are converted. A conversion failure is logged and leaves the earlier custom strings in
        // place.
        uiStrings.values().removeAll(Collections.singleton(null));

        try {
            JSONObject customUISTR = FLHVUtils.convertMapToJson(uiStrings);
            getFaceConfig().setCustomUIStrings(customUISTR);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The bitrate, frame count and fps settings are applied only when recording is on. The
     * recording flag itself is always written last, even when it is false.
     */
    public void setVideoRecording(boolean shouldRecordVideo, Integer noOfFrames, Double bitRateM, Integer fps) {
        if (shouldRecordVideo) {
            if (bitRateM != null)
                getFaceConfig().setBitrateM(bitRateM);
            if (noOfFrames != null)
                getFaceConfig().setNumberOfFrames(noOfFrames);
            if (fps != null)
                getFaceConfig().setFps(fps);
        }

        getFaceConfig().setShouldRecordVideo(shouldRecordVideo);
    }

    public void setLivenessEndpoint(String livenessEndpoint) {
        getFaceConfig().setLivenessEndpoint(livenessEndpoint);
    }

    /**
     * The string must exactly match a LivenessMode constant name. An unknown name makes valueOf
     * throw, and the catch logs it and keeps the current mode.
     */
    public void setLivenessMode(String livenessMode) {
        try {
            HVFaceConfig.LivenessMode livenessModeEnum = HVFaceConfig.LivenessMode.valueOf(livenessMode);
            getFaceConfig().setLivenessMode(livenessModeEnum);
        } catch (Exception ex) {
            Log.e(TAG, Objects.requireNonNull(ex.getMessage()));
        }
    }

    public void setLivenessAPIParameters(Map<String, Object> livenessAPIParams) {
        // Starts empty, so a null map or a failed conversion still sets an empty JSON object on
        // the config and never null.
        JSONObject livenessParams = new JSONObject();
        if (livenessAPIParams != null) {
            try {
                livenessParams = FLHVUtils.convertMapToJson(livenessAPIParams);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        getFaceConfig().setLivenessAPIParameters(livenessParams);
    }

    public void setLivenessAPIHeaders(Map<String, Object> livenessAPIHeaders) {
        // Follows the same empty-default rule as the parameters: missing or unconvertible headers
        // become an empty JSON object.
        JSONObject livenessAPIHeadersJson = new JSONObject();
        if (livenessAPIHeaders != null) {
            try {
                livenessAPIHeadersJson = FLHVUtils.convertMapToJson(livenessAPIHeaders);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        getFaceConfig().setLivenessAPIHeaders(livenessAPIHeadersJson);
    }

    /**
     * Launches face capture with the config as it is when called. Later changes do not reach this
     * launch.
     */
    public void start(Context context, FaceCaptureCompletionHandler faceCaptureCompletionHandler) {
        HVFaceActivity.start(context, getFaceConfig(), faceCaptureCompletionHandler);
    }

}
