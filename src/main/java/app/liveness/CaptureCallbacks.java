/*
 * The presenter of the selfie screen as the screen calls it. FaceCaptureController implements the
 * abstract members; the defaults give FaceCaptureFragment's names for the same jobs.
 */
package app.liveness;

import android.graphics.Bitmap;

import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.face.FaceConstants;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFrameRecorderData;

import config.PreviewFrame;

/**
 * Only the abstract members need an implementation: each default forwards to one of them under
 * another name, so both naming schemes reach the same code. A class may still override a single
 * default to change just that name.
 */
public interface CaptureCallbacks {
    boolean hasDetectedFace();

    void pauseActiveLiveness();

    void onFrame(PreviewFrame frame);

    void onCaptureSaved(byte[] imageData, byte[] extraImageData, Bitmap bm, Integer rotate, String prefix, String name,
                        String videoPath, String suffix, HVFrameRecorderData frameRecorderData);

    void stop();

    void onError(HVError error);

    void setFaceDetectionState(FaceConstants.FaceDetectionState state);

    void onFaceStateChanged(FaceConstants.FaceDetectionState state);

    void onCaptureReady();

    void showLoader(boolean show, String message);

    Boolean isSaveAllowed();

    boolean isFaceReady();

    FaceConstants.FaceDetectionState getFaceDetectionState();

    void setActiveLivenessEnabled(boolean enabled);

    void start();

    void onNetworkError();

    void onTimeout();

    void onStorageError();

    void onCancelled();

    void resumeProcessing();

    /**
     * Passes all nine arguments through unchanged and in the same order, so saveCapture and
     * onCaptureSaved can be used interchangeably.
     */
    default void saveCapture(byte[] imageData, byte[] extraImageData, Bitmap bm, Integer rotate, String prefix, String name,
                             String videoPath, String suffix, HVFrameRecorderData frameRecorderData) {
        onCaptureSaved(imageData, extraImageData, bm, rotate, prefix, name, videoPath, suffix, frameRecorderData);
    }

    default void handleFaceState(FaceConstants.FaceDetectionState state) {
        onFaceStateChanged(state);
    }

    default void showLoading(boolean show, String message) {
        showLoader(show, message);
    }

    default void setCaptureEnabled(boolean enabled) {
        setActiveLivenessEnabled(enabled);
    }

    default boolean isDetectionActive() {
        return hasDetectedFace();
    }

    /**
     * Unlike the other defaults, it calls no member of the presenter. It writes the face-detection
     * flag held by the SDKInternalConfig singleton, not state of this object.
     */
    default void stopFaceDetection() {
        SDKInternalConfig.getInstance().setFaceDetectionOn(false);
    }

    default boolean canCapture() {
        return isFaceReady();
    }

    default FaceConstants.FaceDetectionState getFaceState() {
        return getFaceDetectionState();
    }

    /**
     * isSaveAllowed returns a Boolean that is unboxed here, so an implementation that returns null
     * makes this throw NullPointerException.
     */
    default boolean shouldResumeCapture() {
        return isSaveAllowed();
    }

    default void onCaptureTimeoutConfirmed() {
        onTimeout();
    }

    default void onBack() {
        onCancelled();
    }

    default void onNetworkRetry() {
        resumeProcessing();
    }

    default void pause() {
        pauseActiveLiveness();
    }

    /**
     * resume, onRecordingStarted and onPostCapture have empty bodies here, so they do nothing
     * unless overridden.
     */
    default void resume() {
    }

    default void onRecordingStarted() {
    }

    default void onPostCapture() {
    }
}
