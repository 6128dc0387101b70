/*
 * The SDK's analytics events. ApolloAnalyticsManager implements the named events; the capture
 * screen and its controller report through the log names below, which pass each event on to its
 * named form.
 */
package events;

import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import java.util.Map;

/**
 * Implementations supply every abstract method. The log methods at the end are defaults, and each
 * forwards to one of these methods with a single call. Overriding a log method replaces only that
 * report. Overriding its target changes both the direct route and the log route.
 */
public interface AnalyticsEventListener {
    void onSdkReady();
    void onStatusReported(String message, int snapCode);
    void onDocConfigured(HVDocConfig hvDocConfig);
    void onSelfieConfigured(HVFaceConfig faceConfig);
    /**
     * Also reached through logLivenessApiError, which passes its three arguments in the same
     * order.
     */
    void onSelfieApiErrorDetailed(HVError errror, LivenessResponse errorReponse, HVFaceConfig hvFaceConfig);
    /**
     * Also receives the arguments of logLivenessApiSucceeded unchanged, its timeTaken included.
     */
    void onSelfieApiSucceeded(LivenessResponse livenessResponse, HVFaceConfig hvFaceConfig, long timeStamp);
    void onFlowFinished();
    void onCleanup();
    void onStatusCountReported(String feature, int eventType);
    void onStatusDetailed(String feature, int eventType, String message);
    void onTimingReported(String eventName, long timestamp);
    void onNetworkTimed(boolean isActive, String urlPath, String name, long duration);
    void onNetworkResult(boolean isApiSuccess, String errorData, String responseData, int statusCode, String urlPath);
    void onErrorReported(HVError errror);
    /**
     * Reported through logPreviewStarted as well as by direct calls.
     */
    void trackSelfieCameraOpened();
    void trackSelfieInstructionsLoaded(long loadTime);
    void trackSelfieInstructionsLoadFailed(HVError error);
    void trackSelfieInstructionsLaunched();
    void trackSelfieInstructionsProceeded(long timeSpent);
    void trackSelfieCaptureLaunched();
    void trackSelfieCaptureLoaded(long loadTime);
    void trackSelfieCaptureLoadFailed(HVError error);
    /**
     * logCaptureButtonClicked forwards its timeSpent here.
     */
    void trackSelfieCaptureClicked(long timeSpent);
    /**
     * logFaceCaptured lands here. logFaceCaptureFailed lands on the next method with its three
     * arguments unchanged.
     */
    void trackSelfieCaptureSucceeded(HVFaceConfig hvFaceConfig, long timeSpent);
    void trackSelfieCaptureFailed(HVError error, HVFaceConfig hvFaceConfig, long timeSpent);
    /**
     * Shared by logCaptureClosed and logBackPressed. The latter passes a null config, so
     * implementations must accept null. A null config is what tells a back press apart from a
     * close.
     */
    void trackSelfieCaptureClosed(HVFaceConfig hvFaceConfig);
    void trackSelfieRetakeLaunched();
    void trackSelfieRetakeLoaded(long loadTime);
    void trackSelfieRetakeLoadFailed(HVError error);
    void trackSelfieRetakeBackPressed();
    void trackSelfieRetakeClicked(HVFaceConfig hvFaceConfig, long timeSpent);
    void trackUserSessionStarted(boolean userSetTransactionID);
    void trackSdkInitialised();
    void trackSdkInitError(String error);
    void trackDocCaptureLaunched();
    void trackDocCaptureLoaded(long loadTime);
    void trackDocCaptureLoadFailed(HVError error);
    void trackDocCaptureBackPressed();
    void trackDocCaptureCloseClicked();
    void trackDocCaptureClicked(HVDocConfig config, long timeSpent);
    void trackDocCaptureSucceeded(HVDocConfig config, long timeSpent);
    void trackDocCaptureFailed(HVError error, HVDocConfig config, long timeSpent);
    void trackDocImageSaved(HVDocConfig config, String imagePath, long timeSpent);
    void trackDocApiPost(String docUrl, String authentication);
    void trackDocApiResponse(HVResponse response, String imagePath, long responseTime);
    void trackDocApiFailed(HVResponse response, HVError error);
    void trackDocReviewLaunched();
    void trackDocReviewLoaded(long loadTime);
    void trackDocReviewLoadFailed(HVError error);
    void trackDocReviewBackPressed();
    void trackDocReviewConfirmed(HVDocConfig config, int attempts, long timeSpent);
    void trackDocReviewRetakeClicked(HVDocConfig docConfig, long timeSpent);
    /**
     * These are the targets of logFirstFrameReceived, logFaceDetected, logFrameProcessed and
     * logFrameSentForProcessing, so frame reports land here unless those defaults are overridden.
     */
    void trackSelfieFrameReceived();
    void trackSelfieFaceDetected();
    void trackSelfieFrameProcessed(String state);
    void trackSelfieFrameSentForProcessing();
    /**
     * logCameraPermissionRequested forwards here. The denied and granted outcomes have no log form
     * and are only reached by direct calls.
     */
    void trackCameraPermissionRequested();
    void trackCameraPermissionDenied(HVError error, long timeSpent);
    void trackCameraPermissionGranted(long timeSpent);
    void trackDocRetakeLaunched();
    void trackDocRetakeLoaded(long loadTime);
    void trackDocRetakeLoadFailed(HVError error);
    void trackDocRetakeBackPressed();
    void trackDocRetakeClicked(HVDocConfig docConfig, long timeSpent);
    void trackDocFlashClicked();
    void trackDocPickerLaunched();
    void trackDocPickerLoaded(long loadTime);
    void trackDocPickerCloseClicked();
    void trackDocPickerCaptureClicked(long timeSpent);
    void trackDocPickerUploadClicked(long timeSpent);
    void trackSelfieFlipCameraClicked();
    void trackSensorDataPosted();
    void trackSensorDataFailed(HVError error);
    void trackSelfieFaceData(String faceData);
    /**
     * Target of logCaptureTimeout. The next method is the target of logFaceDetectionTimeout.
     */
    void trackSelfieFaceCaptureTimeout();
    void trackSelfieFaceDetectorTimeout();
    /**
     * Targets of logVideoRecordingSucceeded and logVideoRecordingFailed. The duration here is a
     * primitive long, unlike the boxed Long of the log form.
     */
    void trackSelfieVideoSucceeded(String videoPath, long videoDuration, long timeSpent);
    void trackSelfieVideoFailed(HVError error, long timeSpent);
    void trackValidationFailed(HVError error);
    /**
     * Target of logFaceImageSaved.
     */
    void trackSelfieImageSaved(HVFaceConfig hvFaceConfig, String imagePath, long timeSpent);
    void trackSelfieApiPost(String livenessEndpoint, String authentication);
    void trackTextMatchFailed(HVError error);
    void trackVerifyAlignmentFailed(HVError error);
    /**
     * logLivenessApiResponse forwards here, and logLivenessApiFailed forwards to the next method.
     * Liveness success and error details go instead to the on methods near the top.
     */
    void trackSelfieApiResponse(LivenessResponse livenessResponse, String imagePath, long responseTime);
    void trackSelfieApiFailed(LivenessResponse livenessResponse, HVError error);
    void trackFaceMatchApiPost(String urlPath, String script, String postParams, String authentication);
    void trackFaceMatchApiResponse(HVResponse response, long responseTime);
    void trackFaceMatchApiFailed(HVResponse response, HVError error, String message);
    void trackUserSessionEnded(String endState);
    void trackSelfieFlowStarted(HVFaceConfig hvFaceConfig);
    /**
     * Target of logFaceCaptureResult, which passes the error and the response through as given,
     * nulls included.
     */
    void trackSelfieFlowEnded(HVError error, HVResponse response);
    void onDocFlowConfigured(HVDocConfig config);
    void onDocumentStarted();
    void onDocCaptureStarted(HVDocConfig config);
    void onDocumentCompleted();
    void onDocumentPaused();
    void onDocumentResumed();
    void onSelfieReset();
    void onSelfieResumed();
    void onSelfieCompleted();
    /**
     * No default routes here, so only direct calls reach it.
     */
    void trackEventWithParams(String validAppName, Map<String, Object> params);

    default void logFrameSentForProcessing() {
        trackSelfieFrameSentForProcessing();
    }

    default void logFaceDetected() {
        trackSelfieFaceDetected();
    }

    default void logFrameProcessed(String state) {
        trackSelfieFrameProcessed(state);
    }

    /**
     * Unboxing videoDuration into the long parameter throws NullPointerException when it is null.
     */
    default void logVideoRecordingSucceeded(String videoPath, Long videoDuration, long timeSpent) {
        trackSelfieVideoSucceeded(videoPath, videoDuration, timeSpent);
    }

    default void logLivenessApiFailed(LivenessResponse livenessResponse, HVError error) {
        trackSelfieApiFailed(livenessResponse, error);
    }

    default void logLivenessApiResponse(LivenessResponse livenessResponse, String imagePath, long responseTime) {
        trackSelfieApiResponse(livenessResponse, imagePath, responseTime);
    }

    default void logLivenessApiError(HVError error, LivenessResponse livenessResponse, HVFaceConfig hvFaceConfig) {
        onSelfieApiErrorDetailed(error, livenessResponse, hvFaceConfig);
    }

    default void logLivenessApiSucceeded(LivenessResponse livenessResponse, HVFaceConfig hvFaceConfig, long timeTaken) {
        onSelfieApiSucceeded(livenessResponse, hvFaceConfig, timeTaken);
    }

    default void logCaptureClosed(HVFaceConfig hvFaceConfig) {
        trackSelfieCaptureClosed(hvFaceConfig);
    }

    default void logCameraPermissionRequested() {
        trackCameraPermissionRequested();
    }

    default void logPreviewStarted() {
        trackSelfieCameraOpened();
    }

    /**
     * Forwards every call. Limiting the report to the first frame is up to the caller.
     */
    default void logFirstFrameReceived() {
        trackSelfieFrameReceived();
    }

    default void logFaceCaptured(HVFaceConfig hvFaceConfig, long timeSpent) {
        trackSelfieCaptureSucceeded(hvFaceConfig, timeSpent);
    }

    default void logFaceImageSaved(HVFaceConfig hvFaceConfig, String imagePath, long timeSpent) {
        trackSelfieImageSaved(hvFaceConfig, imagePath, timeSpent);
    }

    default void logFaceCaptureFailed(HVError error, HVFaceConfig hvFaceConfig, long timeSpent) {
        trackSelfieCaptureFailed(error, hvFaceConfig, timeSpent);
    }

    default void logVideoRecordingFailed(HVError error, long timeSpent) {
        trackSelfieVideoFailed(error, timeSpent);
    }

    default void logFaceDetectionTimeout() {
        trackSelfieFaceDetectorTimeout();
    }

    default void logCaptureTimeout() {
        trackSelfieFaceCaptureTimeout();
    }

    default void logCaptureButtonClicked(long timeSpent) {
        trackSelfieCaptureClicked(timeSpent);
    }

    default void logFlipCameraClicked() {
        trackSelfieFlipCameraClicked();
    }

    /**
     * A back press is reported as a capture close without a config rather than as an event of its
     * own.
     */
    default void logBackPressed() {
        trackSelfieCaptureClosed(null);
    }

    default void logFaceCaptureResult(HVError error, HVResponse response) {
        trackSelfieFlowEnded(error, response);
    }
}
