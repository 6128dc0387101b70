/*
 * The selfie screen as its presenter drives it. FaceCaptureFragment implements the abstract
 * members; the defaults give FaceCaptureController's names for the same jobs.
 */
package app.liveness;

import android.content.Context;
import android.text.Spanned;

import androidx.fragment.app.FragmentActivity;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.helpers.face.FaceConstants;
import co.belrabex.hypersnapsdk.helpers.face.FaceViewListener;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.objects.HVVideoRecordingData;

/**
 * Every default here either forwards to an abstract member or does nothing, so an implementer
 * supplies only the abstract ones. ActiveLivenessChecker uses isFragmentReady, onStatusMessage and
 * startAutoCaptureTimer to show each gesture prompt and start its countdown.
 */
public interface CaptureScreen {
    FragmentActivity getActivity();

    String getString(int resId);

    void stopRecording();

    void onCameraReady();

    void stopAutoCaptureTimers();

    void onRetry(int retryCode);

    void showProgressFeedback(boolean isError);

    void startAutoCaptureTimer();

    /**
     * ActiveLivenessChecker checks this before each prompt and, while it returns false, posts the
     * prompt again every 500 ms. It must turn true once the screen can show messages, or the
     * gesture is never asked.
     */
    boolean isFragmentReady();

    void setFaceDetectionState(FaceConstants.FaceDetectionState state);

    void resetCamera();

    void restartCapture();

    boolean isCameraReady();

    void hideFaceLoader();

    /**
     * Receives the gesture text after StringUtils.getHTML has converted it.
     */
    void onStatusMessage(Spanned message);

    void setProgressSuccess();

    void onCaptureResult(HVError error, HVResponse resultData);

    /**
     * This five-argument overload drives the animated loader, while the two-argument default
     * showLoader below goes to setLoading instead.
     */
    void showLoader(boolean show, String loaderDescId, String loaderBeautifyId, HVLottieHelper.State logicState, HVLottieHelper.Listener listener);

    FaceViewListener getFaceViewListener();

    void onVideoPath(String videoPath);

    void setActivityCloseAllowed(boolean allowed);

    String getStaticVideoMessage();

    String getFaceNotPresentMessage();

    long getCaptureDuration();

    HVVideoRecordingData buildVideoRecordingData();

    Context getActivityContext();

    boolean shouldShowConsentOnBack();

    void cancelPostCaptureTimer();

    void setProgressGreen();

    boolean isPhoneStraight();

    void showNetworkRetry();

    String getLocalizedString(int reasonId);

    void finishWithResult(int resultCode);

    void setLoading(boolean isLoading, String reason);

    default void showLottie(boolean show, String descId, String lottieFile, HVLottieHelper.State state, HVLottieHelper.Listener listener) {
        showLoader(show, descId, lottieFile, state, listener);
    }

    /**
     * Calls the two-argument setLoading with a null reason, so implementations must accept a null
     * reason.
     */
    default void setLoading(boolean isLoading) {
        setLoading(isLoading, null);
    }

    default void showLoader(boolean show, String message) {
        setLoading(show, message);
    }

    default HVVideoRecordingData getVideoRecordingData() {
        return buildVideoRecordingData();
    }

    default long getCaptureInfo() {
        return getCaptureDuration();
    }

    /**
     * isActive and isAttached run the same check, so neither adds a condition beyond
     * isFragmentReady.
     */
    default boolean isActive() {
        return isFragmentReady();
    }

    default boolean isAttached() {
        return isFragmentReady();
    }

    default void sendResult(HVError error, HVResponse response) {
        onCaptureResult(error, response);
    }

    default void finishCapture(int resultCode) {
        finishWithResult(resultCode);
    }

    /**
     * dismiss only resets the camera and does not close the screen; closing goes through
     * finishWithResult.
     */
    default void dismiss() {
        resetCamera();
    }

    default FaceViewListener getOverlay() {
        return getFaceViewListener();
    }

    default String getRetryMessage() {
        return getStaticVideoMessage();
    }

    default String getRetakeMessage() {
        return getFaceNotPresentMessage();
    }

    default void showNetworkRetryDialog() {
        showNetworkRetry();
    }

    /**
     * showRetry restarts capture directly rather than through onRetry, so no retry code is passed.
     */
    default void showRetry() {
        restartCapture();
    }

    default void markLiveness() {
        setProgressSuccess();
    }

    /** The screen shows no captured image; nothing to set. */
    default void setCapturedImage(String path) {
    }

    /** The capture screen has no instruction page of its own. */
    default boolean isShowingInstructions() {
        return false;
    }

    /**
     * Ends a retake by hiding the face loader and nothing more.
     */
    default void finishRetake() {
        hideFaceLoader();
    }
}
