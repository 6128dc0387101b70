/*
 * Settings of one selfie capture: screen texts and buttons, camera, auto capture, video, active
 * liveness, the liveness API (endpoint, mode, parameters, headers) and the retake rules. It travels
 * to the capture and retake screens as a Serializable extra, so its JSON values are kept as text.
 */
package co.belrabex.hypersnapsdk.objects;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import co.belrabex.hypersnapsdk.model.HVJSONObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the selfie capture options as public fields with setters and getters, and implements
 * Serializable so the object moves as one value. The UI strings and the liveness parameters and
 * headers are rebuilt on every read by json or getCustomUIStrings, so missing or unparsable text
 * reads back as null and no JSONException leaves a getter. The overlay Bitmap is transient and is
 * dropped when the object is serialised, after which isOverlayEnabled reports false. Several
 * values, such as captureTimeout, customLoaderClass and maxAttemptsForFaceNotPresent, have a
 * getter but no setter here, so they keep their declared defaults unless the public field is
 * assigned.
 */
public class HVFaceConfig implements Serializable {
    public enum LivenessMode {
        NONE, TEXTURELIVENESS
    }

    public String customUIStrings;
    public boolean showTrustLogos = true;
    public boolean shouldShowInstructionPage;
    public boolean shouldShowCameraSwitchButton;
    public boolean shouldUseBackCamera;
    public boolean shouldEnablePadding;
    public float paddingLeft, paddingRight, paddingTop, paddingBottom;
    public boolean shouldShowCloseAlert;
    public String closeAlertDialogTitle;
    public String closeAlertDialogDesc;
    public boolean shouldAutoCapture;
    /**
     * Starts at 3000, three seconds; the setter takes an int, so only a direct field write can
     * store a value beyond int range.
     */
    public long autoCaptureDuration = 3000;
    public double bitrateM = 1.0;
    public int numberOfFrames = 90;
    /**
     * At the defaults, 90 frames at 30 per second span 90 / 30 = 3 seconds, the same length as the
     * default auto-capture countdown.
     */
    public int fps = 30;
    public boolean shouldRecordVideo;
    public boolean shouldCheckActiveLiveness;
    public int totalGestures = 2;
    public String livenessEndpoint;
    /**
     * Starts as TEXTURELIVENESS; the only other mode is NONE.
     */
    public LivenessMode livenessMode = LivenessMode.TEXTURELIVENESS;
    public String livenessParams;
    public String livenessHeaders;
    public String cprCheckSessionHeaders;
    public boolean shouldReturnFullImageUrl;
    /**
     * Starts true, unlike most flags here, so retries stay on unless setShouldHandleRetries(false)
     * is called.
     */
    public boolean shouldHandleRetries = true;
    public boolean faceDetectionDisabled;
    public long captureTimeout;
    public String captureTimeoutDialogTitle;
    public String captureTimeoutDialogDesc;
    public String customLoaderClass;
    /**
     * Java serialisation skips transient fields, so the overlay comes back null after the config
     * is passed as a Serializable.
     */
    public transient Bitmap faceCaptureOverlay;
    public int faceCaptureOverlayDuration = Integer.MAX_VALUE;
    public long faceDetectorTimeout;
    /**
     * Starts at 3 and has no setter in this class.
     */
    public int maxAttemptsForFaceNotPresent = 3;
    public float phoneTiltThreshold = 20;
    public String suffixModuleId = "";
    public int titleTypeface;
    public boolean shouldAddWaterMark;
    /**
     * These flags start true, so each option stays on unless its field is changed.
     */
    public boolean shouldAllowPhoneTilt = true;
    public boolean shouldShowNetworkRetryDialog;
    public boolean shouldUseDefaultZoom;
    public boolean shouldUseEnhancedCameraFeatures;
    public boolean shouldUseZoom;
    public boolean showAlertTextBox = true;
    public boolean useFlash;
    public boolean checkForFaceTilt;
    public boolean livenessOnMaxFaceNotPresent;
    public boolean retryIfFaceNotPresent = true;
    public boolean showCloseIcon = true;
    public boolean showModuleBackButton = true;
    /**
     * Boxed Boolean, so it has a third state: null, which shouldUseCameraX returns as is; unboxing
     * that result into a boolean throws a NullPointerException.
     */
    public Boolean useCameraX;

    /**
     * Returns null for null text and for text that is not a valid JSON object; each call builds a
     * new JSONObject, so callers may change the result without touching the stored text.
     */
    public static JSONObject json(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setCustomUIStrings(JSONObject strings) {
        customUIStrings = strings == null ? null : strings.toString();
    }

    public HVJSONObject getCustomUIStrings() {
        try {
            return customUIStrings == null ? null : new HVJSONObject(customUIStrings);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setShowTrustLogos(boolean showTrustLogos) {
        this.showTrustLogos = showTrustLogos;
    }

    public void setShouldShowInstructionPage(boolean value) {
        shouldShowInstructionPage = value;
    }

    public boolean isShouldShowInstructionPage() {
        return shouldShowInstructionPage;
    }

    public void setShouldShowCameraSwitchButton(boolean value) {
        shouldShowCameraSwitchButton = value;
    }

    /** The flip button is the camera switch button. */
    public boolean isShouldUseFlip() {
        return shouldShowCameraSwitchButton;
    }

    public void setShouldUseBackCamera(boolean value) {
        shouldUseBackCamera = value;
    }

    public boolean getShouldUseBackCamera() {
        return shouldUseBackCamera;
    }

    public void setShouldEnablePadding(boolean value) {
        shouldEnablePadding = value;
    }

    /** Extra room around the face in the cropped image, as fractions of the face box. */
    public void setPadding(float left, float right, float top, float bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    public void setShouldShowCloseAlert(boolean value) {
        shouldShowCloseAlert = value;
    }

    public void setCloseAlertDialogTitle(String title) {
        closeAlertDialogTitle = title;
    }

    public void setCloseAlertDialogDesc(String desc) {
        closeAlertDialogDesc = desc;
    }

    public void setShouldAutoCapture(boolean value) {
        shouldAutoCapture = value;
    }

    public boolean isShouldAutoCapture() {
        return shouldAutoCapture;
    }

    /** The auto-capture countdown in milliseconds. */
    public void setAutoCaptureDuration(int duration) {
        // The int widens to the long field; zero and negative values are stored as given.
        autoCaptureDuration = duration;
    }

    public long getAutoCaptureDuration() {
        return autoCaptureDuration;
    }

    public void setBitrateM(double bitrateM) {
        this.bitrateM = bitrateM;
    }

    public void setNumberOfFrames(int numberOfFrames) {
        this.numberOfFrames = numberOfFrames;
    }

    public int getNumberOfFrames() {
        return numberOfFrames;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public void setShouldRecordVideo(boolean value) {
        shouldRecordVideo = value;
    }

    public boolean isShouldRecordVideo() {
        return shouldRecordVideo;
    }

    public void setShouldCheckActiveLiveness(boolean value) {
        shouldCheckActiveLiveness = value;
    }

    public boolean isShouldCheckActiveLiveness() {
        return shouldCheckActiveLiveness;
    }

    public void setTotalGestures(int totalGestures) {
        this.totalGestures = totalGestures;
    }

    public void setLivenessEndpoint(String endpoint) {
        livenessEndpoint = endpoint;
    }

    public String getLivenessEndpoint() {
        return livenessEndpoint;
    }

    public void setLivenessMode(LivenessMode mode) {
        livenessMode = mode;
    }

    public LivenessMode getLivenessMode() {
        return livenessMode;
    }

    public void setLivenessAPIParameters(JSONObject params) {
        // A null argument clears the stored text, and getLivenessParams then returns null.
        livenessParams = params == null ? null : params.toString();
    }

    public JSONObject getLivenessParams() {
        return json(livenessParams);
    }

    public void setLivenessAPIHeaders(JSONObject headers) {
        // A null argument clears the stored headers, and getHeaders then returns null.
        livenessHeaders = headers == null ? null : headers.toString();
    }

    /**
     * Returns the liveness headers; the CPR check session headers are kept apart and read by
     * getCPRCheckSessionHeaders.
     */
    public JSONObject getHeaders() {
        return json(livenessHeaders);
    }

    public JSONObject getCPRCheckSessionHeaders() {
        // No setter here fills cprCheckSessionHeaders, so this returns null unless the field was
        // assigned directly.
        return json(cprCheckSessionHeaders);
    }

    public void setShouldReturnFullImageUrl(boolean value) {
        shouldReturnFullImageUrl = value;
    }

    public boolean isShouldReturnFullImageUrl() {
        return shouldReturnFullImageUrl;
    }

    public void setShouldHandleRetries(boolean value) {
        shouldHandleRetries = value;
    }

    public boolean isShouldHandleRetries() {
        return shouldHandleRetries;
    }

    public void setDisableFaceDetection(boolean value) {
        faceDetectionDisabled = value;
    }

    public boolean isFaceDetectionDisabled() {
        return faceDetectionDisabled;
    }

    public long getCaptureTimeout() {
        return captureTimeout;
    }

    public String getCaptureTimeoutDialogTitle() {
        return captureTimeoutDialogTitle;
    }

    public String getCaptureTimeoutDialogDesc() {
        return captureTimeoutDialogDesc;
    }

    public String getCustomLoaderClass() {
        return customLoaderClass;
    }

    public Bitmap getFaceCaptureOverlay() {
        return faceCaptureOverlay;
    }

    public int getFaceCaptureOverlayDuration() {
        return faceCaptureOverlayDuration;
    }

    public boolean isOverlayEnabled() {
        // Tests only that a Bitmap is present; the overlay duration plays no part.
        return faceCaptureOverlay != null;
    }

    public long getFaceDetectorTimeout() {
        return faceDetectorTimeout;
    }

    public int getMaxAttemptsForFaceNotPresent() {
        return maxAttemptsForFaceNotPresent;
    }

    public float getPhoneTiltThreshold() {
        return phoneTiltThreshold;
    }

    public String getSuffixModuleId() {
        return suffixModuleId;
    }

    public int getTitleTypeface() {
        return titleTypeface;
    }

    public boolean isShouldAddWaterMark() {
        return shouldAddWaterMark;
    }

    public boolean isShouldAllowPhoneTilt() {
        return shouldAllowPhoneTilt;
    }

    public boolean isShouldShowNetworkRetryDialog() {
        return shouldShowNetworkRetryDialog;
    }

    public boolean isShouldUseDefaultZoom() {
        return shouldUseDefaultZoom;
    }

    public boolean isShouldUseEnhancedCameraFeatures() {
        return shouldUseEnhancedCameraFeatures;
    }

    public boolean isShouldUseZoom() {
        return shouldUseZoom;
    }

    /** The alert line fits only on screens at least 480 dp high. */
    public boolean isShowAlertTextBox(DisplayMetrics metrics) {
        // Dividing heightPixels by density converts pixels to dp: 1920 / 3.0 = 640 dp shows the
        // box, while 1280 / 3.0 ≈ 427 dp hides it even when showAlertTextBox is true. metrics must
        // not be null.
        return showAlertTextBox && metrics.heightPixels / metrics.density >= 480;
    }

    public boolean isUseFlash() {
        return useFlash;
    }

    public boolean shouldCheckForFaceTilt() {
        return checkForFaceTilt;
    }

    public boolean shouldLivenessOnMaxFaceNotPresent() {
        return livenessOnMaxFaceNotPresent;
    }

    public boolean shouldRetryIfFaceNotPresent() {
        return retryIfFaceNotPresent;
    }

    public boolean shouldShowCloseIcon() {
        return showCloseIcon;
    }

    public boolean shouldShowModuleBackButton() {
        return showModuleBackButton;
    }

    public Boolean shouldUseCameraX() {
        return useCameraX;
    }
}
