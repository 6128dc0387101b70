/*
 * Turns SDK capture, network and session callbacks into analytics payloads and posts them for the
 * stored session. Each track method builds a small parameter map and hands it to trackEvent, which
 * copies it and asks collectDeviceInfo to gather SDK, device and OS properties on a single
 * background thread. The merge runs back on the main thread, adding common ids, the event name, a
 * UTC timestamp and camera or face-detection fields chosen by the event family. Only then is the
 * payload posted through DataRepository, and only if the SDK's internal config allows analytics
 * for this user and has a tracker service. A single shared instance is created lazily by
 * getInstance.
 */
package app.analytics;

import events.AnalyticsEventListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.data.DataRepository;
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.SPHelper;
import co.belrabex.hypersnapsdk.helpers.TimingUtils;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.ExternalConfigs;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.utils.AppConstants;
import co.belrabex.hypersnapsdk.utils.DeviceExtensionsKt;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the SDK's analytics listener. Only the track methods and trackEventWithParams produce
 * payloads; the on* lifecycle callbacks have empty bodies.
 */
public class ApolloAnalyticsManager implements AnalyticsEventListener {
    private static final String TAG = "HVApolloManager";
    /**
     * A single worker thread, so device-info collection for successive trackEvent calls runs one
     * at a time, in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every trackEvent merge and post step runs on the main thread,
     * queued in the order the executor finishes.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to the device and OS property readers and to postAnalyticsData.
     */
    public final Context context;
    /**
     * Sent with every posted payload as the session key; fixed for the life of the instance.
     */
    public final String sessionId;
    /**
     * Returns everything after the last dot. For "/a/img.jpeg" the result is "jpeg". With no dot,
     * lastIndexOf gives -1, so the whole path "noext" comes back. A dot in a folder name with none
     * in the file name gives "v2/file" for "dir.v2/file". A null path throws, is caught, and null
     * is returned.
     */
    public final String getFileExtension(String filePath) {
        try {
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        } catch (Exception e) {
            // The catch swallows the failure; the caller gets null and stores it as the format
            // value.
            Utils.getErrorMessage(e);
        }
        return null;
    }

    /**
     * Measures the image by decoding it and re-encoding it as JPEG at quality 100, not by the
     * file's length on disk. A result of 51200 bytes gives 51200 / 1024.0, reported as "50.0 KB".
     */
    public final String getImageSize(String filePath) {
        final String kb = " KB";
        try {
            // decodeFile returns null for an unreadable or non-image path. The next call then
            // throws, the catch swallows it, and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // Uses double division, so fractional kilobytes stay in the text, such as 1536 bytes
            // giving "1.5 KB".
            return ((double) byteArray.length / 1024) + kb;
        } catch (Exception e) {
            Utils.getErrorMessage(e);
        }
        return null;
    }


    /**
     * Uses the raw file length with long division, so the fraction is dropped and there is no
     * space before the unit: 1500 bytes gives "1KB". File.length returns 0 for a missing file,
     * which gives "0KB".
     */
    public final String getVideoSize(String filePath) {
        return (new File(filePath).length() / 1024) + "KB";
    }

    /**
     * These listener callbacks, down to onErrorReported, are no-ops here. Events reach analytics
     * only through the track methods.
     */
    @Override
    public void onSdkReady() {}

    @Override
    public void onStatusReported(String message, int snapCode) {}

    @Override
    public void onDocConfigured(HVDocConfig hvDocConfig) {}

    @Override
    public void onSelfieConfigured(HVFaceConfig faceConfig) {}

    @Override
    public void onSelfieApiErrorDetailed(HVError errror, LivenessResponse errorReponse,
                                         HVFaceConfig hvFaceConfig) {}

    @Override
    public void onSelfieApiSucceeded(LivenessResponse livenessResponse, HVFaceConfig hvFaceConfig,
                                     long timeStamp) {}

    @Override
    public void onFlowFinished() {}

    @Override
    public void onCleanup() {}

    @Override
    public void onStatusCountReported(String feature, int eventType) {}

    @Override
    public void onStatusDetailed(String feature, int eventType, String message) {}

    @Override
    public void onTimingReported(String eventName, long timestamp) {}

    @Override
    public void onNetworkTimed(boolean isActive, String urlPath, String name, long duration) {}

    @Override
    public void onNetworkResult(boolean isApiSuccess, String errorData, String responseData,
                                int statusCode, String urlPath) {
    }

    @Override
    public void onErrorReported(HVError errror) {}



/**
 * Only stores its arguments and starts no work. getInstance keeps the first instance built, so its
 * context and sessionId serve all later calls.
 */
public ApolloAnalyticsManager(Context context , String sessionId){
    this.context = context;
    this.sessionId = sessionId;
}
    @Override
    public void trackSelfieCameraOpened() {
        // A null params map is allowed; trackEvent then starts from an empty map.
        trackEvent("Selfie - Camera Open", "FaceEvent", null);

    }

    @Override
    public void trackSelfieInstructionsLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        // The load duration is reported under the key timeSpent, the same key the click and
        // capture events use for their durations.
        params.put("timeSpent" ,  loadTime);
        trackEvent("Selfie - Instructions Screen Load Success", "FaceEvent", params);
    }

    @Override
    public void trackSelfieInstructionsLoadFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        // The error must be non-null, since both getters are called directly and a null error
        // throws before any event is built.
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Selfie - Instructions Screen Load Failure", "FaceEvent", params);

    }

    @Override
    public void trackSelfieInstructionsLaunched() {
        // Routed to onEventDetailed, which does nothing, so screen-launched events are never
        // posted. The same holds for every other Launched method.
        onEventDetailed("Selfie - Instructions Screen Launched", "FaceEvent", null);

    }

    @Override
    public void trackSelfieInstructionsProceeded(long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        trackEvent("Selfie - Instructions Screen Proceed Button Clicked", "FaceEvent", params);
    }

    @Override
    public void trackSelfieCaptureLaunched() {
        onEventDetailed("Selfie - Capture Screen Launched", "FaceEvent", null);

    }

    @Override
    public void trackSelfieCaptureLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  loadTime);
        trackEvent("Selfie - Capture Screen Load Success", "FaceEvent", params);


    }

    @Override
    public void trackSelfieCaptureLoadFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Selfie - Capture Screen Load Failure", "FaceEvent", params);

    }

    @Override
    public void trackSelfieCaptureClicked(long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        trackEvent("Selfie - Capture Screen Capture Button Clicked", "FaceEvent", params);
    }

    @Override
    public void trackSelfieCaptureSucceeded(HVFaceConfig hvFaceConfig, long timeSpent) {
        // timeSpent is nested under the event key. trackEvent keeps this caller map as the event
        // object and adds name and timestamp to it, so timeSpent ends up beside them. In
        // trackSelfieCaptureClicked, by contrast, it stays at the top level.
        Map<String, Object> eventParams = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent", timeSpent);
        eventParams.put("event", params);
        trackEvent("Selfie - Capture Screen Capture Successful", "FaceEvent", eventParams);

    }

    @Override
    public void trackSelfieCaptureFailed(HVError error, HVFaceConfig hvFaceConfig, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode", error.getErrorCode());
        params.put("errorMessage", error.getErrorMessage());
        params.put("timeSpent", timeSpent);
        trackEvent("Selfie - Capture Screen Capture Failed", "FaceEvent", params);

    }


    @Override
    public void trackSelfieCaptureClosed(HVFaceConfig hvFaceConfig) {
        trackEvent("Selfie - Capture Screen Closed By User", "FaceEvent", null);

    }

    @Override
    public void trackSelfieRetakeLaunched() {
        onEventDetailed("Selfie - Retake Screen Launched", "FaceEvent", null);

    }

    @Override
    public void trackSelfieRetakeLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  loadTime);
        trackEvent("Selfie - Retake Screen Load Success", "FaceEvent", params);

    }

    @Override
    public void trackSelfieRetakeLoadFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Selfie - Retake Screen Load Failure", "FaceEvent", params);

    }

    @Override
    public void trackSelfieRetakeBackPressed() {
        trackEvent("Selfie - Retake Screen Back Pressed", "FaceEvent", null);

    }

    @Override
    public void trackSelfieRetakeClicked(HVFaceConfig hvFaceConfig, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent", timeSpent);
        // The retry count is read from shared preferences, keyed by the liveness endpoint and
        // suffix module id of the given config. A null hvFaceConfig throws here.
        int retryAttempts = SPHelper.getAttemptsCountForImage(hvFaceConfig.getLivenessEndpoint(),
                hvFaceConfig.getSuffixModuleId());
        params.put("numberOfFaceRetryAttempts", retryAttempts);
        trackEvent("Selfie - Retake Screen Retake Button Clicked", "FaceEvent", params);
    }

    @Override
    public void trackUserSessionStarted(boolean userSetTransactionID) {
        // Read now, when the session starts. trackEvent reads the transaction id again later, when
        // it merges the common block.
        String txnID = SPHelper.getTransactionID();

        Map<String, Object> params = new HashMap<>();
        params.put("transactionId set by client", userSetTransactionID);
        params.put("transactionId", txnID);

        // A null family means no camera or face-detection fields are added to this event.
        trackEvent("User Session - Started", null, params);
    }

    @Override
    public void trackSdkInitialised() {
        Map<String, Object> params;

        TimingUtils timingUtils = new TimingUtils();
        params = new HashMap<>();
        // Captured through TimingUtils at call time. Like the event built below, it goes only to
        // onEventLogged, which does nothing.
        params.put("Initialisation Timestamp", timingUtils.getNowTime());
        params.put("IP Address", Utils.getIPAddress(true));
        // The random UUID prefix gives each initialisation its own name. The call is a no-op, so
        // nothing is posted for SDK initialisation.
        onEventLogged(UUID.randomUUID() + "_GarteDorSDKInitialised", "GarteDorSDK Initialised",params);

    }

    @Override
    public void trackSdkInitError(String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorMessage", error);
        trackEvent("GarteDorSDK Init Error", null, params);

    }

    @Override
    public void trackDocCaptureLaunched() {
        onEventDetailed("Document - Capture Screen Launched", "DocEvent", null);

    }

    @Override
    public void trackDocCaptureLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  loadTime);
        trackEvent("Document - Capture Screen Load Success", "DocEvent", params);


    }

    @Override
    public void trackDocCaptureLoadFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Document - Capture Screen Load Failure", "DocEvent", params);

    }

    @Override
    public void trackDocCaptureBackPressed() {
        trackEvent("Document - Capture Screen Back Pressed", "DocEvent", null);
    }

    @Override
    public void trackDocCaptureCloseClicked() {
        trackEvent("Document - Capture Screen Close Clicked", "DocEvent", null);
    }

    @Override
    public void trackDocCaptureClicked(HVDocConfig config, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        // documentSide is stored as the config returns it, so the front and back captures of a
        // document can be told apart in the data.
        params.put("documentSide" , config .getDocumentSide());
        trackEvent("Document - Capture Screen Capture Button Clicked", "DocEvent", params);

    }

    @Override
    public void trackDocCaptureSucceeded(HVDocConfig config, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        trackEvent("Document - Capture Screen Capture Successful", "DocEvent", params);

    }

    @Override
    public void trackDocCaptureFailed(HVError error, HVDocConfig config, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Document - Capture Failed", "DocEvent", params);
    }

    @Override
    public void trackDocImageSaved(HVDocConfig config, String imagePath, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        // This may be null if decoding fails; the null is stored under imageSize as is.
        String imageSize = getImageSize(imagePath);
        params.put("imageSize" ,  imageSize);
        params.put("imageFormat" ,  getFileExtension(imagePath));
        trackEvent("Document - Capture Saved", "DocEvent", params);


    }

    @Override
    public void trackDocApiPost(String docUrl, String authentication) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiUrl" ,  docUrl);
        // Only the URL and a fixed content-type are recorded. The authentication argument is not
        // put into params.
        params.put("content-type" ,  "formdata");
        trackEvent("Document - Capture API Post", "DocEvent", params);

    }

    @Override
    public void trackDocApiResponse(HVResponse response, String imagePath, long responseTime) {
        Map<String, Object> params = new HashMap<>();
        // Attempts and action come from the response object, so a null response throws before the
        // event is built.
        params.put("Attempts" ,  response .getAttemptsCount());
        params.put("action" ,  response .getAction());
        params.put("responseTime" ,  responseTime);
        String imageSize = getImageSize(imagePath);
        params.put("imageSize" ,  imageSize);
        params.put("imageFormat" ,  getFileExtension(imagePath));
        trackEvent("Document - Capture API Response Received", "DocEvent", params);

    }

    @Override
    public void trackDocApiFailed(HVResponse response, HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Document - Capture API Call Failed", "DocEvent", params);

    }

    @Override
    public void trackDocReviewLaunched() {
        onEventDetailed("Document - Review Screen Launched", "DocEvent", null);

    }

    @Override
    public void trackDocReviewLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  loadTime);
        trackEvent("Document - Review Screen Load Success", "DocEvent", params);

    }

    @Override
    public void trackDocReviewLoadFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Document - Review Screen Load Failure", "DocEvent", params);

    }

    @Override
    public void trackDocReviewBackPressed() {
        trackEvent("Document - Review Screen Back Pressed", "DocEvent", null);
    }


    @Override
    public void trackDocReviewConfirmed(HVDocConfig config, int attempts, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        params.put("documentSide" , config .getDocumentSide());
        params.put("numberOfDocRetakeAttempts" ,  attempts);
        trackEvent("Document - Review Screen Confirm Button Clicked", "DocEvent", params);

    }

    @Override
    public void trackDocReviewRetakeClicked(HVDocConfig docConfig, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        params.put("documentSide" , docConfig .getDocumentSide());
        trackEvent("Document - Review Screen Retake Button Clicked", "DocEvent", params);

    }

    @Override
    public void trackSelfieFrameReceived() {
        trackEvent("Selfie - Camera First Frame Received", "FaceEvent", null);

    }

    @Override
    public void trackSelfieFaceDetected() {
        trackEvent("Selfie - Camera First Meaningful Face Detected", "FaceEvent", null);

    }

    /**
     * The detection state is wrapped under event, so it lands inside the event object next to name
     * and timestamp.
     */
    @Override
    public void trackSelfieFrameProcessed(String state) {
        Map<String, Object> params = new HashMap<>();
        params.put("faceDetectionState", state);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("event", params);
        trackEvent("Selfie - Camera First Frame Processed", "FaceEvent", eventParams);

    }

    @Override
    public void trackSelfieFrameSentForProcessing() {
        trackEvent("Selfie - Camera First Frame Sent For Processing", "FaceEvent", null);

    }

    @Override
    public void trackCameraPermissionRequested() {
        trackEvent("Camera Permission Requested", null, null);

    }

    @Override
    public void trackCameraPermissionDenied(HVError error, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Camera Permission Denied", null, params);
    }

    @Override
    public void trackCameraPermissionGranted(long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,   timeSpent);
        trackEvent("Camera Permission Granted", null, params);
    }



    @Override
    public void trackDocRetakeLaunched() {
        onEventDetailed("Document - Retake Screen Launched", "DocEvent", null);

    }

    @Override
    public void trackDocRetakeLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  loadTime);
        trackEvent("Document - Retake Screen Load Success", "DocEvent", params);

    }

    @Override
    public void trackDocRetakeLoadFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Document - Retake Screen Load Failure", "DocEvent", params);

    }

    @Override
    public void trackDocRetakeBackPressed() {
        trackEvent("Document - Retake Screen Back Pressed", "DocEvent", null);
    }

    @Override
    public void trackDocRetakeClicked(HVDocConfig docConfig, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        params.put("documentSide" , docConfig .getDocumentSide());
        // ocrEndpoint is read as a field while the side comes from a getter. Both, together with
        // the suffix module id, key the stored retry count.
        int retryAttempts = SPHelper.getAttemptsCountForImage(docConfig.ocrEndpoint,
                docConfig.getSuffixModuleId());
        params.put("numberOfDocRetryAttempts", retryAttempts);
        trackEvent("Document - Retake Screen Retake Button Clicked", "DocEvent", params);
    }



    @Override
    public void trackDocFlashClicked() {
        trackEvent("Document - Capture Flash Button Clicked", "DocEvent", null);
    }


    @Override
    public void trackDocPickerLaunched() {
        onEventDetailed("Document - Picker Screen Launched", "DocEvent", null);

    }

    @Override
    public void trackDocPickerLoaded(long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  loadTime);
        trackEvent("Document - Picker Screen Load Success", "DocEvent", params);

    }

    @Override
    public void trackDocPickerCloseClicked() {
        trackEvent("Document - Picker Screen Close Clicked", "DocEvent", null);
    }


    @Override
    public void trackDocPickerCaptureClicked(long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        trackEvent("Document - Picker Screen Document Capture Button Clicked", "DocEvent", params);
    }

    @Override
    public void trackDocPickerUploadClicked(long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        trackEvent("Document - Picker Screen Document Upload Button Clicked", "DocEvent", params);
    }


    @Override
    public void trackSelfieFlipCameraClicked() {
        trackEvent("Selfie - Capture Flip Camera Button Clicked", "FaceEvent", null);

    }

    /**
     * Builds the sdk section of each payload from the global SDK config. It is called on the
     * executor thread for every event, so the config is read fresh each time.
     */
    public final Map getSdkInfo() {
        Map<String, Object> sdkInfo = new HashMap<>();

        ExternalConfigs externalConfigs = GarteDorSDK.getInstance().getGarteDorSDKConfig().getExternalConfigs();
        // Without external configs, version, type and hyperkycVersion are simply absent and only
        // the fixed config flags below are reported.
        if (externalConfigs != null) {
            HashMap metadataMap = externalConfigs.getMetadataMap();
            // Keys are compared in lower case, so "SDK-Version" and "sdk-version" both map to
            // version. If both spellings are present, whichever comes later in the map's iteration
            // order wins.
            for (String key : (Set<String>) metadataMap.keySet()) {
                switch (key.toLowerCase()) {
                    case "sdk-version":
                        sdkInfo.put("version", metadataMap.get(key));
                        break;

                    case "sdk-type":
                        sdkInfo.put("type", metadataMap.get(key));
                        break;

                    case "hv_hk_sdk_version":
                        sdkInfo.put("hyperkycVersion", metadataMap.get(key));
                        break;

                    default:
                        break;
                }
            }
        }

        // A literal written into every payload, not read from the metadata map.
        sdkInfo.put("gartedorVersion", "7.1.0");
        sdkInfo.put("shouldEnableSslPinning",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldEnableSSLPinning());
        sdkInfo.put("shouldUseSignature",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseSignature());
        sdkInfo.put("shouldLogOnlyErrors",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldLogOnlyErrors());
        sdkInfo.put("shouldReturnRawResponse",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldReturnRawResponse());
        sdkInfo.put("shouldUseSensorBiometrics",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseSensorBiometrics());
        sdkInfo.put("shouldUseLocation",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseLocation());
        sdkInfo.put("connectTimeOut",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().getConnectTimeOut());
        sdkInfo.put("readTimeOut",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().getReadTimeOut());
        sdkInfo.put("writeTimeOut",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().getWriteTimeOut());
        // Reports the region enum's constant name, not a display label.
        sdkInfo.put("region",
                GarteDorSDK.getInstance().getGarteDorSDKConfig().getGarteDorRegion().name());

        return sdkInfo;
    }

    /**
     * Gathers the sdk, device and os sections off the main thread, then delivers the map to the
     * callback on the main thread. The call returns at once, before the callback runs.
     */
    public final void collectDeviceInfo(HVGenericCallback callback) {
        HVLogUtils.d(TAG, "5686bc68c9d1dfce0eb3d77887a7563acfd0eccc69a75edf174852e3994bfdae");

        executor.execute(() -> {
            Map<String, Object> result = new HashMap<>();
            result.put("sdk", getSdkInfo());
            result.put("device", DeviceExtensionsKt.getDeviceProperties(context));
            result.put("os", DeviceExtensionsKt.getOsProperties(context));

            // Posting to the main handler means trackEvent's merge, timestamp and post step always
            // run on the main thread, whichever thread called track.
            mainHandler.post(() -> callback.accept(result));
        });
    }

    @Override
    public void trackSensorDataPosted() {
        // Reported with a null family, so no camera fields are added.
        trackEvent("Sensor Data Post Successful", null, null);
    }

    @Override
    public void trackSensorDataFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        // Unlike the success event, the failure is tagged FaceEvent, so it gets the camera and
        // face-detection fields.
        trackEvent("Sensor Data Post Failure", "FaceEvent", params);
    }

    @Override
    public void trackSelfieFaceData(String faceData) {
        Map<String, Object> params = new HashMap<>();
        params.put("faceData", faceData);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("event", params);
        trackEvent("Selfie - Camera First Face Detected", "FaceEvent", eventParams);
    }

    @Override
    public void trackSelfieFaceCaptureTimeout() {
        trackEvent("Selfie - Face Capture Time Out", "FaceEvent", null);

    }

    @Override
    public void trackSelfieFaceDetectorTimeout() {
        trackEvent("Selfie - Face Detector Time Out", "FaceEvent", null);

    }

    /**
     * Here the inner map holding the values is named eventParams and the outer wrapper params, the
     * reverse of the other nested methods. The result is the same: the values sit under event.
     */
    @Override
    public void trackSelfieVideoSucceeded(String videoPath, long videoDuration, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("timeSpent", timeSpent);
        // The size comes from the file length in whole kilobytes, unlike images, which are
        // re-encoded to measure.
        eventParams.put("videoSize", getVideoSize(videoPath));
        eventParams.put("videoFormat", getFileExtension(videoPath));
        eventParams.put("videoDuration", videoDuration);
        params.put("event", eventParams);
        trackEvent("Selfie - Video Record Successful", "FaceEvent", params);

    }

    @Override
    public void trackSelfieVideoFailed(HVError error, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("errorCode", error.getErrorCode());
        eventParams.put("errorMessage", error.getErrorMessage());
        eventParams.put("timeSpent", timeSpent);
        params.put("event", eventParams);
        trackEvent("Selfie - Video Record Failed", "FaceEvent", params);
    }

    @Override
    public void trackValidationFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        // The NetworkEvent family has no case in trackEvent's switch, so it adds no extra fields,
        // the same as a null family.
        trackEvent("Validation API Call Failed", "NetworkEvent", params);
    }

    @Override
    public void trackSelfieImageSaved(HVFaceConfig hvFaceConfig, String imagePath, long timeSpent) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeSpent" ,  timeSpent);
        params.put("imageSize" ,  getImageSize(imagePath));
        params.put("imageFormat" ,  getFileExtension(imagePath));
        trackEvent("Selfie - Capture Screen Capture Saved", "FaceEvent", params);
    }

    @Override
    public void trackSelfieApiPost(String livenessEndpoint, String authentication) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiUrl" ,  livenessEndpoint);
        params.put("content-type" ,  "formdata");
        trackEvent("Selfie - Capture API Post", "FaceEvent", params);
    }

    @Override
    public void trackTextMatchFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Text Match API Call Failed", "NetworkEvent", params);
    }

    @Override
    public void trackVerifyAlignmentFailed(HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Verify Alignment API Call Failed", "NetworkEvent", params);
    }

    @Override
    public void trackSelfieApiResponse(LivenessResponse livenessResponse, String imagePath, long responseTime) {
        Map<String, Object> params = new HashMap<>();
        // Only the HTTP status and timing are recorded here. The image is measured again by
        // decoding, which costs a full decode and re-encode per response.
        params.put("statusCode", livenessResponse.getHttpStatusCode());
        params.put("responseTime" ,  responseTime);

        params.put("imageSize" ,getImageSize(imagePath));
        params.put("imageFormat" ,getFileExtension(imagePath));
        trackEvent("Selfie - Capture API Response Received", "FaceEvent" , params);
    }

    @Override
    public void trackSelfieApiFailed(LivenessResponse livenessResponse, HVError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Selfie - Capture API Call Failed", "FaceEvent", params);
    }

    @Override
    public void trackFaceMatchApiPost(String urlPath, String script, String postParams,
                                      String authentication) {
        // Only the URL and a fixed content-type are recorded. The script, postParams and
        // authentication arguments are not put into params.
        Map<String, Object> params = new HashMap<>();
        params.put("apiUrl" ,  urlPath);
        params.put("content-type" ,  "formdata");
        trackEvent("Face Match API Post", "NetworkEvent", params);
    }

    @Override
    public void trackFaceMatchApiResponse(HVResponse response, long responseTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("Attempts" ,  response .getAttemptsCount());
        params.put("action" ,  response .getAction());
        params.put("responseTime" ,  responseTime);
        trackEvent("Face Match API Response Received", "NetworkEvent", params);
    }

    @Override
    public void trackFaceMatchApiFailed(HVResponse response, HVError error, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode" ,  error .getErrorCode());
        params.put("errorMessage" ,  error .getErrorMessage());
        trackEvent("Face Match API Call Failed", "NetworkEvent", params);
    }

    @Override
    public void trackUserSessionEnded(String endState) {
        Map<String, Object> params = new HashMap<>();
        // A null end state leaves the map empty, and an empty map is passed on as null. trackEvent
        // treats both alike.
        if (endState != null) {
            params.put("state", endState);
        }
        trackEvent("User Session - Ended", null, params.isEmpty() ? null : params);
    }

    @Override
    public void trackSelfieFlowStarted(HVFaceConfig hvFaceConfig) {
        // An empty map and null give the same payload, because trackEvent copies params or starts
        // from an empty map.
        trackEvent("Selfie Flow Started", "FaceEvent", new HashMap<>());

    }

    @Override
    public void trackSelfieFlowEnded(HVError error, HVResponse response) {
        Map<String, Object> params = new HashMap<>();
        // The code is sent as a string here, with empty strings when no error is given. The other
        // failure events put the raw getErrorCode value.
        params.put("errorCode", error != null ? String.valueOf(error.getErrorCode()) : "");
        params.put("errorMessage", error != null ? error.getErrorMessage() : "");
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("event", params);
        trackEvent("Selfie Flow Ended", "FaceEvent", eventParams);
    }

    @Override
    public void onDocFlowConfigured(HVDocConfig config) {
    }

    @Override
    public void onDocumentStarted() {
    }

    @Override
    public void onDocCaptureStarted(HVDocConfig config) {
    }


    @Override
    public void onDocumentCompleted() {
    }

    @Override
    public void onDocumentPaused() {
    }

    @Override
    public void onDocumentResumed() {
    }

    @Override
    public void onSelfieReset() {
    }

    @Override
    public void onSelfieResumed() {
    }

    @Override
    public void onSelfieCompleted() {
    }

    /**
     * Public entry for arbitrary named events. They carry no family, so no camera or
     * face-detection fields are added.
     */
    @Override
    public void trackEventWithParams(String validAppName, Map<String, Object> params) {
        trackEvent(validAppName, null, params);
    }

    /**
     * Assembles and posts one analytics payload. All work after this call happens later, on the
     * main thread, once device info is ready. Callers get no result and no failure signal.
     */
    public final void trackEvent(String eventName, String family, Map<String, Object> params) {

                    // Logs the raw inputs before any merge, with params shown through the map's
                    // toString.
                    HVLogUtils.d(TAG, "d71b34a443265b7c5812adcb86531e3b193ddd600bab29ebcc0fc306453482a9" + eventName
                    + "4fad73c860c47936cec89a6595875d6e487a79d79d7c8f35051b8e7912aecf74" + family
                    + "8475ee0910dfac6547b339e2fd69e2dacff018409dfc3eb49fb4699a3b653d2e" + params
                    + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

            // The outgoing payload. The lambda captures it, and it stays empty until the
            // device-info callback fills it.
            Map<String, Object> wrappedParams = new HashMap<>();

            // Set first, so a hvEventName key in device or event data would replace it in the
            // later putAll calls.
            wrappedParams.put("hvEventName", "track_events");

            // A shallow copy. Top-level keys added below (common, event) never touch the caller's
            // map. Nested maps the caller put under event or common are shared, though, and
            // receive name, timestamp and camera fields directly.
            Map<String, Object> eventData = params != null ? new HashMap<>(params) : new HashMap<>();

            // Collect device info asynchronously and merge with existing params
            collectDeviceInfo(deviceData -> {
                // collectDeviceInfo always passes the HashMap it built, with sdk, device and os
                // keys, so this cast holds for callbacks coming from there.
                Map<String, Object> deviceMap = (Map<String, Object>) deviceData;

                wrappedParams.putAll(deviceMap);
                // Read when the callback runs, not when trackEvent was called. A transaction id
                // changed in between is the one reported.
                String transactionId = SPHelper.getTransactionID();
                String appId = GarteDorSDK.getInstance().getGarteDorSDKConfig().getAppId();

                // Keeps a common map the caller supplied. The transactionId and appId already in
                // it win over the current values.
                putIfAbsent(eventData, "common", new HashMap<>());
                Map<String, Object> commonMap = (Map<String, Object>) eventData.get("common");

                putIfAbsent(commonMap, "transactionId", transactionId);
                putIfAbsent(commonMap, "appId", appId);

                // Taken when the merge runs on the main thread, after the executor work. It
                // therefore lags the trigger by the time spent collecting device info.
                long timestampMillis = System.currentTimeMillis();

// Create a Date object
                Date date = new Date(timestampMillis);

// UTC timestamp with milliseconds
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                // Fixing the zone to UTC makes timestamps independent of the device's zone. A
                // millisecond value of 0 formats as "1970-01-01 00:00:00.000". A new formatter is
                // made per event, so none is shared across calls.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

// Format the date object to a string
                String formattedDate = sdf.format(date);

                // Reuses a caller-supplied event map, as the nested selfie and video methods
                // provide, so their fields sit beside name and timestamp.
                putIfAbsent(eventData, "event", new HashMap<>());
                Map<String, Object> eventMap = (Map<String, Object>) eventData.get("event");
                // putIfAbsent means a name already present in the caller's event map is kept
                // instead of eventName.
                putIfAbsent(eventMap, "name", eventName);
                putIfAbsent(eventMap, "timestamp", formattedDate);


                // Only DocEvent and FaceEvent add fields. A null family, NetworkEvent or any other
                // value leaves the event map unchanged.
                if (family != null) {
                    switch (family) {
                        case "DocEvent":
                            putIfAbsent(eventMap, "cameraLevel", AppConstants.cameraLevel);
                            putIfAbsent(eventMap, "cameraType", AppConstants.cameraType);
                            break;

                        case "FaceEvent":
                            putIfAbsent(eventMap, "cameraLevel", AppConstants.cameraLevel);
                            putIfAbsent(eventMap, "cameraType", AppConstants.cameraType);
                            putIfAbsent(eventMap, "faceDetectionEnabled", SDKInternalConfig.getInstance().isFaceDetectionOn());
                            // Calls name() on the processor, so it must be non-null whenever a
                            // FaceEvent is tracked.
                            putIfAbsent(eventMap, "faceDetectionProcessor", SDKInternalConfig.getInstance().getFaceDetectionProcessor().name());
                            break;
                    }
                }
                // Applied after the device map, so a top-level event key with the same name as
                // sdk, device or os replaces that section.
                wrappedParams.putAll(eventData);
                // The full merged payload is serialised to JSON just for this debug line, on every
                // event, even when posting is skipped.
                HVLogUtils.d(TAG, "6cf7d8f7b42b2d561ffcdd27f2aa6c1fd195bfb54f512244be9746a10fa8da7f" + new Gson().toJson(wrappedParams));

                // Both conditions are checked per event at send time. If either fails, the
                // assembled payload is dropped and only a debug line is logged.
                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()
                        && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    DataRepository.getInstance()
                            .postAnalyticsData(context, sessionId, wrappedParams);
                } else {
                    HVLogUtils.d(TAG, "9f972e67315f4e3ad1f2e6a4c9216fb1ccab6bbcc9b8c94119cda26812cff54c");
                }
            });

            }

        /**
         * A no-op, so every event routed here, such as the screen-launched events, is never
         * posted.
         */
        public final void onEventDetailed(String eventName, String eventProps, Map<String, Object> params) {
        // Intentionally does nothing
    }

        /**
         * A no-op, so the SDK-initialised event built in trackSdkInitialised goes nowhere.
         */
        public final void onEventLogged(String eventName, String eventProps, Map<String, Object> params) {
        // Intentionally does nothing
    }

        /**
         * Checks containsKey rather than the value. A key present with a null value keeps its
         * null, unlike Map.putIfAbsent, which would replace it. Caller-supplied values always take
         * precedence over the defaults written by trackEvent.
         */
        public final void putIfAbsent(Map<String, Object> map, String key, Object value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Creates the instance on first use. Later calls return that same instance and ignore their
     * context and sessionId arguments, so the first session id stays fixed.
     */
    public static ApolloAnalyticsManager getInstance(Context context, String sessionId) {
        if (instance == null) {
            instance = new ApolloAnalyticsManager(context, sessionId);
        }
        return instance;
    }
    /**
     * Public and mutable. Setting it to null makes the next getInstance call build a new instance
     * with the arguments given then.
     */
    public static ApolloAnalyticsManager instance;


}
