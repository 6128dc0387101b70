/*
 * Runs one face-capture session, from camera frames to a delivered liveness result. Frames go to a
 * face detector and, when enabled, to a consecutive-frame comparison. A captured photo is saved on
 * a worker thread, and SaveHandler and IpAddressHandler then call back into finishSave. finishSave
 * sends the files through startLivenessFlow, checkCprAndStart and requestLivenessScore to
 * checkRetakeAndFinish, which ends in startRetake or finishWithResult. Session state sits in
 * public fields that the two handler classes read and write. setCaptureScreen must run before
 * frames or callbacks arrive, because nearly every method dereferences captureScreen and the
 * constructor leaves it null.
 */
package app.liveness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity;
import co.belrabex.hypersnapsdk.data.DataRepository;
import co.belrabex.hypersnapsdk.data.DataSource;
import co.belrabex.hypersnapsdk.helpers.ExifHelper;
import co.belrabex.hypersnapsdk.helpers.FaceRetryHelper;
import co.belrabex.hypersnapsdk.helpers.FileHelper;
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.helpers.ImageComparisonHelper;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.SPHelper;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;
import co.belrabex.hypersnapsdk.helpers.TimingUtils;
import co.belrabex.hypersnapsdk.helpers.WaterMarkHelper;
import co.belrabex.hypersnapsdk.helpers.face.FaceConstants;
import co.belrabex.hypersnapsdk.helpers.face.FaceDetectionListener;
import co.belrabex.hypersnapsdk.helpers.face.MLKitFaceHelper;
import co.belrabex.hypersnapsdk.helpers.face.NPDFaceHelper;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.listeners.LocationProviderCallback;
import co.belrabex.hypersnapsdk.model.BaseResponse;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVBaseResponse;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVFrameRecorderData;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.objects.HVVideoRecordingData;
import co.belrabex.hypersnapsdk.objects.IPAddress;
import co.belrabex.hypersnapsdk.utils.DeviceExtensionsKt;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.StaticVideoAnalyzer;
import co.belrabex.hypersnapsdk.utils.StringUtils;
import co.belrabex.hypersnapsdk.utils.TestUtils;
import co.belrabex.hypersnapsdk.utils.Utils;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;
import co.belrabex.hypersnapsdk.utils.threading.ThreadExecutor;

import com.google.gson.Gson;

import config.PreviewFrame;
import session.SessionProvider;
import s.LocationService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCaptureController implements CaptureCallbacks, FaceDetectionListener {

    /**
     * Assigned only by setCaptureScreen. It is null until then, and almost every callback here
     * dereferences it.
     */
    public CaptureScreen captureScreen;
    /**
     * Set to true on the first FACE_DETECTED transition accepted by setFaceDetectionState and
     * never reset. finishWithResult copies it into the SDK's face-capture metadata.
     */
    public boolean faceDetectedOnce = false;
    public final String tag = this.getClass().getSimpleName();
    /**
     * Holds one HVBaseResponse for each liveness result that led to a retake. finishWithResult
     * attaches this list to the final HVResponse.
     */
    public final ArrayList<HVBaseResponse> retakeAttemptResponses = new ArrayList<>();
    /**
     * NONE makes finishSave finish without any liveness request. TEXTURELIVENESS is the default,
     * and buildResponse checks for it before sending response analytics.
     */
    public HVFaceConfig.LivenessMode livenessMode = HVFaceConfig.LivenessMode.TEXTURELIVENESS;
    public String lastMessage = "";
    public Location location;
    /**
     * SaveHandler overwrites croppedImagePath with the saved crop path. A null value sends
     * finishSave into the face-not-present or error branch. fullImagePath is always built as
     * prefix + "/" + name.
     */
    public String croppedImagePath = "", fullImagePath;
    /**
     * Set by onFaceDetected. When the config disabled face detection, a true flag switches
     * detection back on when the session finishes.
     */
    public boolean faceDetectedFlag = false;
    /**
     * Set only inside notifyResult, so later results are dropped once one has reached an attached
     * screen.
     */
    public boolean resultDelivered = false;
    /**
     * Both retake fields hold the latest values from the FaceRetryHelper callback, and
     * buildResponse copies them into every response it builds.
     */
    public String retakeStatus = null;
    public String retakeMessage = null;
    /**
     * One retriever is shared by the duration reads in onCaptureSaved and finishSave and by the
     * static-video analysis. release frees it, so none of those can run after release.
     */
    public MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    /**
     * Single-thread executor used only by fetchAdditionalMetadata, so metadata fetches run one at
     * a time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String waterMarkCroppedImage, waterMarkFullImage;
    /**
     * videoPath is set in onCaptureSaved. It becomes null when the saved video has zero duration
     * or a static-video retake starts, and buildResponse returns whatever is left. imageSuffix is
     * passed as the last argument of requestLivenessScore.
     */
    public String videoPath = "", imageSuffix = null;
    /**
     * Set only when finishSave measures a zero-length video; startLivenessCheck copies its message
     * into the video-recording data.
     */
    public HVError recordingError;
    /**
     * completeVideoDuration is measured in onCaptureSaved before any trimming; videoDuration is
     * measured in finishSave after the image is saved.
     */
    public Long videoDuration, completeVideoDuration;
    public HVFrameRecorderData frameRecorderData = null;
    /**
     * Holds "latitude, longitude" from the latest location result and is drawn onto images by
     * addWatermarks.
     */
    public String watermarkText = "";
    public long faceCaptureTimeMs;
    /**
     * True from onCaptureSaved until finishSave returns, or until a static-video retake or an
     * active-liveness or tilt retry in SaveHandler clears it.
     */
    public boolean videoSaving;
    /**
     * Stamped by SaveHandler when the image is saved and cleared by startRetake, so only a
     * completed save puts a submission time in the response.
     */
    public Long submittedTimestamp;
    /**
     * Lets only the first state seen by setFaceDetectionState go to analytics.
     */
    public boolean analyticsFaceStateLogged = false;
    public boolean faceDetectionStarted = false;
    public boolean initialized = false;
    /**
     * The pending fields keep the arguments of the latest requestLivenessScore call so
     * resumeProcessing can send the same request again.
     */
    public String pendingFullImagePath;
    public String pendingCroppedImagePath;
    public List pendingFiles;
    public String pendingVideoPath, pendingImageSuffix;
    /**
     * Set when liveness runs after the face-not-present attempts are used up. checkRetakeAndFinish
     * then finishes instead of starting another retake.
     */
    public boolean fallbackLiveness = false;
    public final int maxFrames = 20;
    /**
     * Read once in the constructor. It chooses the detector only for frames that arrive as raw
     * data without an image.
     */
    public final SDKInternalConfig.FaceDetectionProcessor faceProcessor;
    public ImageComparisonHelper comparisonHelper;
    public ActiveLivenessChecker activeLiveness;
    public ThreadExecutor threadExecutor;
    public MainUIThread mainThread;
    /**
     * Shared detection state. SAVE_UPLOAD blocks saving through isSaveAllowed and freezes
     * setFaceDetectionState. Callbacks and retakes overwrite the field directly.
     */
    public FaceConstants.FaceDetectionState faceState;

    public HVFaceConfig faceConfig;
    public DataRepository dataRepository;
    public Handler handler;
    public FaceCaptureCompletionHandler completionHandler;

    @Override
    public boolean hasDetectedFace() {
        HVLogUtils.d(tag, "22b3db926d882d2daebb0a399949c7cc21ffd363f12abeac40879d87ebb3ecfb");
        return faceDetectedOnce;
    }

    public void setLastMessage(String message) {
        HVLogUtils.d(tag, "1bbfa9c950c7bfe6817e20e2152b1cb22dff85a830781e086fe654a2c13ea197" + message + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        this.lastMessage = message;
    }

    /**
     * Fills the liveness request parameters and headers, then sends the request. The video data,
     * location, sdk-mode header and optional device metadata are all written into the face config
     * before checkCprAndStart runs, because that call reads them from the config. The arguments
     * pass to checkCprAndStart unchanged, and videoPath also goes to the video-data step.
     */
    public void startLivenessFlow(String fullImagePath, String croppedImagePath, List files, String videoPath) {

        HVLogUtils.d(tag, "b6545e08f8356a504a026acb7e5386130ffafb3311d067de83eb608c0bd8ee23" + fullImagePath + "17b5de34a05753a87cf51cea21eb3840e1e5c5dcf85f49efb2b6e0c6244d918e" + croppedImagePath + "de7cad17460e53714cae705372f21125bb7aac75e06731f800fb165030fce246" + files + "d698808831814efad1b5efbfc68dd822a212dd6fc4672026a04eb31127cc3588" + videoPath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        // Starts the processing animation before any parameter work, so the screen shows progress
        // while the request is prepared.
        captureScreen.showLottie(true, "", "face_processing.lottie", HVLottieHelper.State.START, null);

        // Retry parameters and headers are reapplied only when a transaction id is already stored;
        // otherwise the id is only logged.
        if(!StringUtils.isEmptyOrNull(SPHelper.getTransactionID(this.captureScreen.getActivity().getApplicationContext()))){
            FaceRetryHelper.get().setRetryLivenessParamsAndHeaders(this.getFaceConfig());
        }else{
            HVLogUtils.d(tag, "5bec9139f98c26487ee0adef4e6bb8d69834aaa48312b785e4ab64396417357f" + SPHelper.getTransactionID());
        }

        // Only one of the two video keys is written per request: videoRecordingV2Data when the
        // remote V2 recording config is enabled, otherwise videoRecordingData.
        if (SDKInternalConfig.getInstance().getRemoteConfig().getVideoRecordingV2Config().isEnable())
            addRecorderMetadata(videoPath);
        else startLivenessCheck(videoPath);

        // Coordinates are stored as strings. The params object is changed in place and set back on
        // the config so the request picks them up.
        if (location != null && getFaceConfig().getLivenessParams() != null) {
            try {
                JSONObject object = getFaceConfig().getLivenessParams();
                object.put("latitude", String.valueOf(location.getLatitude()));
                object.put("longitude", String.valueOf(location.getLongitude()));
                getFaceConfig().setLivenessAPIParameters(object);
            } catch (JSONException e) {
                HVLogUtils.e(tag, "0441bc1823d9f96cdde1445ad0b78d41f2ef7877726a0f75b30832ad1cde6673" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff",e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }

        try {
            // Adds the SDK mode to the request headers only when the config already has a headers
            // object.
            if (getFaceConfig().getHeaders() != null) {
                JSONObject object = getFaceConfig().getHeaders();
                object.put("sdk-mode", TestUtils.INSTANCE.getSDKMode());
                getFaceConfig().setLivenessAPIHeaders(object);
            }
        } catch (JSONException e) {
            HVLogUtils.e(tag, "db209e64a19e123db7065f4a170105f017700be7b31ea59c60b68251b8c32f277a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
        }

        captureScreen.setLoading(false);
        // With image-injection checks on, the request waits until device metadata has been
        // collected off the main thread. The callback stores it as a JSON string under
        // additionalMetadata and then continues. On either branch checkCprAndStart runs exactly
        // once.
        if (captureScreen.getActivity() != null && SDKInternalConfig.getInstance().isShouldDoImageInjectionChecks()) {
            fetchAdditionalMetadata(deviceInfo -> {
                if (getFaceConfig().getLivenessParams() != null) {
                    JSONObject data = getFaceConfig().getLivenessParams();
                    try {
                        data.put("additionalMetadata", new JSONObject((HashMap) deviceInfo).toString());
                        getFaceConfig().setLivenessAPIParameters(data);
                    } catch (JSONException e) {
                        HVLogUtils.e(tag, "a98dbad9c54b276388a0bfdb7eb2a241363b535ff3175051738d64367ab275c4" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                        if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                            SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                    }
                }
                checkCprAndStart(fullImagePath, croppedImagePath, files, videoPath);
            });
        } else checkCprAndStart(fullImagePath, croppedImagePath, files, videoPath);
    }

    /**
     * Stores the screen and points both face helpers at its overlay with this controller as
     * listener. Both helpers are configured whatever faceProcessor says, because onFrame can send
     * frames to either one. The active-liveness checker is created only when the config asks for
     * it; an exception while setting it up is logged and capture goes on.
     */
    public void setCaptureScreen(CaptureScreen screen) {
        HVLogUtils.d(tag, "3679eb88bcd607d6b23f937ccce63fb3f4a64994e7a0f957644137a6197e3e4a" + screen + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        this.captureScreen = screen;
        MLKitFaceHelper.get().setConfig(getFaceConfig(), screen.getOverlay(), this);
        NPDFaceHelper.get().setConfig(getFaceConfig(), screen.getOverlay(), this);

        if(getFaceConfig().isShouldCheckActiveLiveness()){
            try {
                activeLiveness = ActiveLivenessChecker.getInstance();
                activeLiveness.init(captureScreen, getFaceConfig());
            } catch (Exception e) {
                HVLogUtils.e(tag, "9d5f3be55060d9b184451840732cd6ef198c4b351a76301b4280df9a78e8a604" + screen + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff"+"7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Ends the session with a freshly built HVResponse. An exception from dismissing the screen is
     * caught separately so the result is still built and sent. Any later exception is caught and
     * not rethrown.
     */
    public void finishWithResult(final LivenessResponse livenessResponse, final HVError error) {
        HVLogUtils.d(tag, "626b50226a7da5bf4696dc4bbb4509619b624e027036215aa1fa519b9e3240e8" + livenessResponse + "eedf57e34525736074a7662dedcfb188af533db60fc0a1cae0dd1a8beac207d4" + error + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            try {
                captureScreen.dismiss();
            } catch (Exception e) {
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
            // The cast holds because buildResponse constructs an HVResponse whenever addFaceResult
            // is false.
            final HVResponse response = (HVResponse) buildResponse(livenessResponse, false);
            response.setRetakeAttemptResponses(retakeAttemptResponses);
            // The SDK-wide face-detected flag is only ever raised here, never lowered, so an
            // earlier true value survives a session that saw no face.
            if (!GarteDorSDK.getFaceCaptureMetaData().isFaceDetected()) {
                GarteDorSDK.getFaceCaptureMetaData().setFaceDetected(faceDetectedOnce);
            }
            // If the config had face detection disabled but onFaceDetected still fired, detection
            // is switched back on for later sessions.
            if (faceDetectedFlag && getFaceConfig().isFaceDetectionDisabled()) {
                SDKInternalConfig.getInstance().setFaceDetectionOn(true);
            }
            notifyResult(error, response);

        } catch (Exception e) {
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
        }
    }

    public void setFaceConfig(HVFaceConfig hvFaceConfig) {
        this.faceConfig = hvFaceConfig;
    }

    @Override
    public void pauseActiveLiveness() {
        HVLogUtils.d(tag, "0cd1f5e3a3f61fe8a2e006d1c85d971151f8fdee1ab01dfc0fcd8c0c438c80f2");
        if (activeLiveness != null) {
            activeLiveness.pause();
        }
    }

    /**
     * A null mode is ignored, and the previous mode, TEXTURELIVENESS by default, stays in effect.
     */
    public void setLivenessMode(HVFaceConfig.LivenessMode livenessMode) {
        HVLogUtils.d(tag, "2d5a40b37f9d18618ea63e865eb29259598c67f19c8cc3090a803744fc7eebc4" + livenessMode + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (livenessMode != null) {
            this.livenessMode = livenessMode;
        }
    }

    @Override
    public void onFrame(final PreviewFrame frame) {
        if (SDKInternalConfig.getInstance().isFaceDetectionOn()) {
            if (!faceDetectionStarted) {
                faceDetectionStarted = true;
                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFrameSentForProcessing();
                }
            }
            if (frame.getImage() != null) {
                MLKitFaceHelper.get().processFrame(frame);
            } else {
                switch (faceProcessor) {
                    case NPD:
                        NPDFaceHelper.get().processFrame(frame);
                        break;
                    case MLKIT:
                        MLKitFaceHelper.get().processFrame(frame);
                        break;

                }
            }
        }

        // For image frames the pixels become RGB bytes, and the second compareFrames argument
        // becomes the byte length instead of the timestamp. For raw frames the timestamp is passed
        // and the flag is true. A 1280x720 image needs 921,600 ints (about 3.7 MB) plus 2,764,800
        // bytes, which is why OutOfMemoryError is caught and the frame is skipped.
        if (SDKInternalConfig.getInstance().isShouldDoImageInjectionChecks()) {
            try {
                long size = frame.getTimestamp();
                byte[] data = frame.getData();
                boolean isBitmap = true;
                if (frame.getImage() != null) {
                    data = bitmapToBytes(frame.getImage().toBitmap());
                    size = data.length;
                    frame.getImage().close();
                    isBitmap = false;
                }
                compareFrames(data, size, frame.getWidth(), frame.getHeight(), isBitmap);
            } catch (OutOfMemoryError e) {
                HVLogUtils.e(tag, e.getMessage(), e);
                if (frame.getImage() != null) {
                    frame.getImage().close();
                }
            }
        } else {
            if (frame.getImage() != null) {
                frame.getImage().close();
            }
        }
    }

    // Packs the RGB channels of every pixel into three consecutive bytes.
    public byte[] bitmapToBytes(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = w * h;
        int[] intArray = new int[size];
        byte[] byteArray = new byte[size * 3];
        // getPixels with stride w fills intArray in row-major order with one ARGB int per pixel.
        bitmap.getPixels(intArray, 0, w, 0, 0, w, h);
        int i = 0;
        int j = 0;
        while (i < size) {
            int val = intArray[i];
            // Shifts and masks take the red, green and blue bytes and drop alpha. For example,
            // 0xFF112233 becomes 0x11, 0x22, 0x33, and a 100x100 bitmap yields 30,000 bytes.
            byteArray[j++] = (byte) ((val >> 16) & 0xFF);
            byteArray[j++] = (byte) ((val >> 8) & 0xFF);
            byteArray[j++] = (byte) ((val) & 0xFF);
            i++;
        }
        return byteArray;
    }

    /**
     * Writes the legacy video-recording data into the liveness params as a JSON string under
     * videoRecordingData. It records the full and saved durations, the byte size of the file at
     * the given path, and the recording error message when one was set. Nothing happens when the
     * config has no params. Any exception is logged and the params are left as they were.
     */
    public final void startLivenessCheck(String videoPath) {
        HVLogUtils.d(tag, "2ad5ea9fa0e9a53862a054cae84ede9ae0e0b26ebed52f4f20340324e7fbabbe" + videoPath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (getFaceConfig().getLivenessParams() != null) {
            try {
                JSONObject object = getFaceConfig().getLivenessParams();

                HVVideoRecordingData data = captureScreen.getVideoRecordingData();
                data.setCompleteVideoDuration(completeVideoDuration);
                data.setVideoDuration(videoDuration);

                data.setVideoSize(FileHelper.getFileSizeInBytes(videoPath));

                if (recordingError != null) {
                    data.setError(recordingError.getErrorMessage());
                }

                object.put("videoRecordingData", data.toJson().toString());

                getFaceConfig().setLivenessAPIParameters(object);
            } catch (Exception e) {
                HVLogUtils.e(tag, "45a14b01c782bc614970c29c864e0ff4ee2c1a5f08da04f6a1063b1f55447b4f" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    @Override
    public void onCaptureSaved(final byte[] imageData, final byte[] extraImageData, final Bitmap bm, final Integer rotate,
                               final String prefix, final String name, final String videoPath,
                               final String suffix, final HVFrameRecorderData frameRecorderData) {

        HVLogUtils.d(tag, "8527c7d181a018ca8c5a83d5fd40a2dff076d30cd8b2494858dd40f3dc832f0c" + imageData + "dd8f3fff84ec44d5097f1fa0df032074c3cabc0c5d649e8a72531dc8af0de74f" + extraImageData + "5db1a300addf18e56861f282fc215425fc6c05c5471209a5c415d0b4d7ff0698" + bm + "0698af260afc725ee602ad50f52cc314b4f9e2f3e39bf08813fcdc47968d53d4" + rotate + "be093fca8073f32f082b876b9f8ce2fc7e3c3c4e502d3a8d83a3baf838eddceb" + prefix + "bfe1bcd91d03aaab9da0671ab92b5481dda8105f09c50208bee0b6d640ad7aca" + name + "d698808831814efad1b5efbfc68dd822a212dd6fc4672026a04eb31127cc3588" + videoPath + "004b510fb695aec8084be8b14ec153e85ec0e718c18a6e823013b92971361451" + suffix + "f6a1f527787eb86b50631def71295b05f4e750beec20793cd98559e298639478" + frameRecorderData + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        videoSaving = true;
        final ExifHelper helper = new ExifHelper();
        helper.readExif(imageData, prefix + "/" + name, location);
        this.videoPath = videoPath;
        this.imageSuffix = suffix;
        this.frameRecorderData = frameRecorderData;
        String transactionId = "";
        try {
            completeVideoDuration = Utils.getVideoDuration(videoPath, captureScreen.getActivity(), metadataRetriever);
            // Without V2 recording, the video is trimmed to numberOfFrames / fps; 90 frames at 30
            // fps gives 3. The trimmed copy is written to name_final.mp4 next to the original.
            if (!SDKInternalConfig.getInstance().getRemoteConfig().getVideoRecordingV2Config().isEnable()) {
                File videoFile = new File(videoPath);
                final String videoName = FileHelper.getNameWithoutExtension(videoFile);
                File trimmedVideo = new File(videoFile.getParent(), videoName + "_final.mp4");
                String dest = Uri.parse(trimmedVideo.toString()).toString();
                Utils.trimVideo(videoPath, dest, getFaceConfig().getNumberOfFrames() / getFaceConfig().getFps());
                // The trimmed file takes the original name only after the original is deleted, so
                // videoPath still points at the final video. If the delete fails, the untrimmed
                // original stays at that path.
                if (videoFile.delete()) trimmedVideo.renameTo(new File(videoFile.getParent(), videoName + ".mp4"));
            }
        } catch (Exception e) {
            HVLogUtils.e(tag, "0e65210223b515b9da4a2aa99344931e19907d0d3736bddb176422657b2671ed7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
        }

        // A transactionId in the config headers takes priority over the stored one. If reading it
        // fails, the id becomes empty.
        if (getFaceConfig().getHeaders() != null && getFaceConfig().getHeaders().has("transactionId")) {
            try {
                transactionId = getFaceConfig().getHeaders().getString("transactionId");
            } catch (JSONException e) {
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                transactionId = "";
            }
        } else {
            transactionId = SPHelper.getTransactionID();
        }
        final SaveBitmapAsync worker = new SaveBitmapAsync(imageData, extraImageData, bm, rotate, prefix, name, getFaceConfig(),
                transactionId, new SaveHandler(this, prefix, name, helper, transactionId));

        // With video recording and the remote retake-on-static-video flag both on, the video is
        // analysed before the image is saved. Otherwise the save starts at once on the shared
        // thread executor.
        if (getFaceConfig().isShouldRecordVideo() && SDKInternalConfig.getInstance().getRemoteConfig().isRetakeOnStaticVideo()) {
            analyzeVideoAndSave(worker);
        } else {
            threadExecutor.execute(worker);
        }
    }

    /**
     * Wraps the retake check so an exception in it is logged inside the network success callback
     * instead of escaping it.
     */
    public void safeCheckRetake(LivenessResponse livenessResponse, String imagePath) {
        HVLogUtils.d(tag, "783d46c4dc96e1646d51b15a513c4393fbfe2ee6457893ecc52853abd46f2d88" + livenessResponse + "be093fca8073f32f082b876b9f8ce2fc7e3c3c4e502d3a8d83a3baf838eddceb" + imagePath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            checkRetakeAndFinish(livenessResponse, imagePath);
        } catch (Exception e) {
            HVLogUtils.e(tag, "71626dab9c690af759bb7e7d52009e0d6d2914d1861d9c28b9eb32511d7e24df" + livenessResponse + "be093fca8073f32f082b876b9f8ce2fc7e3c3c4e502d3a8d83a3baf838eddceb" + imagePath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff"+"7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
        }
    }

    @Override
    public void onFaceDetected() {
        HVLogUtils.d(tag, "613cca7fbc9da323dbc2027814a1a8428c5ed682cbd7d2345b4f2845b0555de3");
        faceState = FaceConstants.FaceDetectionState.FACE_DETECTED;
        faceDetectedFlag = true;
    }

    /**
     * Runs the comparison on the shared thread executor so the frame callback returns at once. The
     * timestamp argument holds the byte length when onFrame converted an image.
     */
    public void compareFrames(final byte[] data, final long timestamp, final int width, final int height,
                              final boolean removeImg) {
        threadExecutor.execute(() -> {
            comparisonHelper.compareConsecutiveFrames(data, timestamp, width, height, removeImg);
        });
    }

    /**
     * Checks the recorded video for static content before saving. The static-video attempt count
     * is kept in SPHelper and only increased here. Starting from a stored 0, the first two static
     * videos (count 1 and 2) drop the video, clear the shown image and start a retake. The third
     * (count 3) goes ahead with the save. The error built here is only sent to analytics.
     */
    public final void analyzeVideoAndSave(final SaveBitmapAsync worker) {
        HVLogUtils.d(tag, "dd7a9235e929ff7ef4954805df734ebe298163c1f6781cf9a483e792d7d041b4");
        StaticVideoAnalyzer videoAnalyzer = new StaticVideoAnalyzer();
        videoAnalyzer.analyze(videoPath, metadataRetriever, (hasStatic) -> {
            HVLogUtils.d(tag, "66548ecef3ac942c5cbccb9f09d42c0a1fe6b8515c0de3f7c904d4741ec493ed" + hasStatic);
            if (hasStatic) {
                final HVError error = new HVError(
                        2,
                        captureScreen.getString(R.string.static_video_error)
                );
                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logVideoRecordingFailed(error, captureScreen.getCaptureInfo());
                }
                int count = SPHelper.getAttemptsCountForStaticVideo();
                count++;
                SPHelper.setAttemptsCountForStaticVideo(count);
                if (count < 3) {
                    videoPath = null;
                    videoSaving = false;
                    captureScreen.setCapturedImage("");
                    startRetake("", captureScreen.getRetryMessage());
                } else {
                    threadExecutor.execute(worker);
                }
            } else {
                threadExecutor.execute(worker);
            }
        });
    }

    /**
     * Second half of the save, reached from SaveHandler directly or through IpAddressHandler. It
     * does nothing once the screen is inactive. Otherwise it writes EXIF data (transaction id, IP
     * address) into every image file, checks the video length and chooses the next step from the
     * crop path and config. videoSaving is cleared at the end on every path except the early
     * return.
     */
    public final void finishSave(String prefix, String name, String croppedFilePath,
                                 final List extraFilePaths, final IPAddress addr,
                                 final ExifHelper helper, final String transactionId) {
        HVLogUtils.d(tag, "05d7b2a2e85f0cc4064a963ed96efa32a9373fd221d97e0b352e03aed6f9b860" + prefix + "3d087ebfbb97f986ba2f4975e7eeae1e88cd5218a2367c2f1d91b72b69cc7b68" + name + "01116b222300e94d1b03bf400833903195494df7295454e876a2b61db14685e3" + croppedFilePath + "de7cad17460e53714cae705372f21125bb7aac75e06731f800fb165030fce246" + extraFilePaths + "1c6a80eb68d7efd5d0a3e39bf659f2b74f8d453dad797961d097fc86d1968b1b" + addr + "ce7359d775836627eae8eb8b144d20a2789110c379c3238dffb4b46a1ef3dc4a" + helper + "fd9d4d9832ca9eedf12af7f71dded4af0cad2f7a9a3720a1f9673840b9a9f1da" + transactionId + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        if (!captureScreen.isActive()) return;
        helper.writeExifData(croppedImagePath, transactionId, addr);
        helper.writeExifData(fullImagePath, transactionId, addr);

        if (getFaceConfig().isShouldAddWaterMark()) {
            helper.writeExifData(waterMarkFullImage, transactionId, addr);
            helper.writeExifData(waterMarkCroppedImage, transactionId, addr);
        }

        // A zero video duration drops the video and sets recordingError, which startLivenessCheck
        // later puts into the request.
        if (getFaceConfig().isShouldRecordVideo()) {
            videoDuration = Utils.getVideoDuration(videoPath, captureScreen.getActivity(), metadataRetriever);
            if (videoDuration == 0) {
                videoPath = null;
                recordingError = new HVError(2, "videoDuration is 0 ms");
                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logVideoRecordingFailed(recordingError, captureScreen.getCaptureInfo());
                }
            } else {
                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logVideoRecordingSucceeded(videoPath, videoDuration, captureScreen.getCaptureInfo());
                }
            }
        }

        // The croppedImagePath field, set by SaveHandler, decides this branch; the croppedFilePath
        // argument is only passed on to the liveness flow.
        if (croppedImagePath == null) {
            if (getFaceConfig().shouldRetryIfFaceNotPresent()) {
                int count = SPHelper.getAttemptsCountForFaceNotPresent();
                // A negative stored attempt count is treated as an internal error (code 2). The
                // failure is posted to the handler's looper instead of being shown on the calling
                // thread.
                if (count < 0) {
                    handler.post(() -> {
                        showFailure(
                                createError(
                                        2,
                                        captureScreen.getString(R.string.internal_error)
                                ), null);
                    });
                } else {
                    // The count is stored before it is compared. With a maximum of 3 and a stored
                    // 0, the attempts go 1 and 2 to retakes, and 3 goes to the liveness fallback
                    // or to error 23.
                    count++;
                    SPHelper.setAttemptsCountForFaceNotPresent(count);
                    if (count < getFaceConfig().getMaxAttemptsForFaceNotPresent()) {
                        startRetake(prefix + "/" + name, captureScreen.getRetakeMessage());
                    } else {
                        if (getFaceConfig().shouldLivenessOnMaxFaceNotPresent()) {
                            // Sends the uncropped image for liveness and marks fallbackLiveness,
                            // so its result ends the session instead of starting another retake.
                            startLivenessFlow(prefix + "/" + name, croppedFilePath, extraFilePaths, videoPath);
                            fallbackLiveness = true;
                        } else {
                            handler.post(() -> {
                                showFailure(
                                        createError(
                                                23,
                                                captureScreen.getString(R.string.blurry_face_detection_error)
                                        ), null);
                            });
                        }
                    }
                }
            } else {
                handler.post(() -> {
                    showFailure(
                            createError(
                                    23,
                                    captureScreen.getString(R.string.blurry_face_detection_error)
                            ), null);
                });
            }
        } else {
            // With liveness off, the session ends successfully with no liveness response and no
            // network call.
            if (livenessMode == HVFaceConfig.LivenessMode.NONE) {
                finishWithResult(null, null);
            } else {
                if(getFaceConfig().isShouldCheckActiveLiveness()) {
                    if(activeLiveness != null) {
                        // When the gesture check accepts the capture, the liveness flow runs with
                        // no video path. When it rejects it, faceState follows the checker's pass
                        // state and the screen offers a retry.
                        boolean allowed = activeLiveness.verify(prefix + "/" + name);
                        if (allowed) {
                            captureScreen.markLiveness();
                            startLivenessFlow(prefix + "/" + name, croppedFilePath, extraFilePaths, null);
                        } else {
                            faceState = activeLiveness.isLivenessPassed() ?
                                    FaceConstants.FaceDetectionState.FACE_DETECTED :
                                    FaceConstants.FaceDetectionState.FACE_NOT_DETECTED;

                            captureScreen.showRetry();
                        }
                    }
                } else {
                    startLivenessFlow(prefix + "/" + name, croppedFilePath, extraFilePaths, videoPath);
                }
            }
        }
        videoSaving = false;
    }

    @Override
    public void stop() {
        HVLogUtils.d(tag, "6a9190340bba8fd79ed7aea393cb831c33d3105376eef9c1c5fbd1c943dbfd40");
        if(activeLiveness != null) {
            captureScreen.stopRecording();
            activeLiveness.stop();
        }
    }

    @Override
    public void onError(HVError error) {
        HVLogUtils.d(tag, "1dd406c1c3bdd1069e28a5300f60f76386604e0afbb0ed40d0cc064c41f5893d" + error + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        finishWithResult(null, error);
    }

    /**
     * When the config has CPR session headers and an activity exists, the session is checked
     * before the liveness request. Success sends the request. Failure ends the session with the
     * check's response and error, and no liveness call is made. imageSuffix is passed as the last
     * argument of requestLivenessScore.
     */
    public final void checkCprAndStart(String fullImagePath, String croppedImagePath, List files, String videoPath) {
        HVLogUtils.d(tag, "d952dab7e40e3941239235b711555cec738803ce932ea0582f6b87175b2e4d94" + fullImagePath + "17b5de34a05753a87cf51cea21eb3840e1e5c5dcf85f49efb2b6e0c6244d918e" + croppedImagePath + "de7cad17460e53714cae705372f21125bb7aac75e06731f800fb165030fce246" + files + "d698808831814efad1b5efbfc68dd822a212dd6fc4672026a04eb31127cc3588" + videoPath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        if (faceConfig.getCPRCheckSessionHeaders() != null && captureScreen.getActivity() != null) {
            dataRepository.checkCPRSession(captureScreen.getActivity(), faceConfig.getCPRCheckSessionHeaders(), new JSONObject(), (error, response) -> {
                if (error == null) {
                    requestLivenessScore(fullImagePath, croppedImagePath, files, videoPath, imageSuffix);
                } else {
                    HVLogUtils.e(tag,"573c0141f1f0c3666d0412e4f360ea34f7450fe04984de1fe9ac629816aa1d0b" + error.getErrorMessage());
                    finishWithResponse(response, error);
                }
            });
        } else {
            requestLivenessScore(fullImagePath, croppedImagePath, files, videoPath, imageSuffix);
        }
    }

    /**
     * Saves its arguments to the pending fields before sending, so resumeProcessing can repeat the
     * same request. A timer measures the request time.
     */
    public final void requestLivenessScore(String fullImagePath, String croppedImagePath, List files,
                                           String videoPath, String imageSuffix) {
        this.pendingFullImagePath = fullImagePath;
        this.pendingCroppedImagePath = croppedImagePath;
        this.pendingFiles = files;
        this.pendingVideoPath = videoPath;
        this.pendingImageSuffix = imageSuffix;

        final TimingUtils timer = new TimingUtils();
        dataRepository.getLivenessTextureScore(captureScreen.getActivity(), fullImagePath, croppedImagePath, videoPath, imageSuffix, files, getFaceConfig(), new DataSource.NetworkCallback() {
            @Override
            public void onFailure(int errorCode, String error) {
                HVLogUtils.d(tag, "28f961ebcc543e2d725344748f647ef20be5811f0d6820a01cbc906553ec1f12" + errorCode + "45ee74d2fadc645494ae226444ff473bcf6817732fe682b1dd2a2bc4cc1770aa" + error + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
                try {
                    captureScreen.setLoading(true);
                    final HVError err;
                    // Failures whose message mentions certificate pinning become code 15 with the
                    // SSL message. All other codes and messages are passed on unchanged.
                    if (error != null && error.contains("Certificate pinning")) {
                        err = createError(15, captureScreen.getString(R.string.ssl_error));
                    } else {
                        err = createError(errorCode, error);
                    }
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logLivenessApiFailed(null, err);
                    }
                    showFailure(err, null);
                } catch (Exception e) {
                    HVLogUtils.e(tag, "7db93e89d4297516a7cbb13a1166cedff8a957ef049a54610b4604c9027aec287a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                    Utils.getErrorMessage(e);
                    if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                        SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                }
            }

            @Override
            public void onNetworkFailure() {
                HVLogUtils.d(tag, "5027b14d0668555ecae4d648d8021d4c775bf211f7142c36faccca5463e0b674");
                captureScreen.setLoading(true);
                final HVError err = createError(12, captureScreen.getString(R.string.network_error));
                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logLivenessApiFailed(null, err);
                }
                // A network failure shows the retry dialog when the config asks for it; otherwise
                // it fails with code 12 through the animated failure path.
                if (getFaceConfig().isShouldShowNetworkRetryDialog()) {
                    captureScreen.showNetworkRetryDialog();
                } else {
                    showFailure(err, null);
                }
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                HVLogUtils.d(tag, "c3b9a9199c5a786ff90c18946fed10f8770c0fb632f5fd5438c345c3eefbc2ce" + baseResponse + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
                captureScreen.setLoading(true);
                Objects.toString(baseResponse);
                // The elapsed time is stored for buildResponse's analytics, and faceState returns
                // to FACE_NOT_DETECTED before the result is handled.
                faceCaptureTimeMs = timer.getTimeDifferenceLong();
                faceState = FaceConstants.FaceDetectionState.FACE_NOT_DETECTED;
                final LivenessResponse livenessResponse = (LivenessResponse) baseResponse;
                // Error code 18 from the server fails at once, keeping the response and skipping
                // the retake check.
                if (livenessResponse.getErrorCode() == 18) {
                    HVError error = createError(livenessResponse.getErrorCode(), livenessResponse.getLivenessError());
                    showFailure(error, livenessResponse);
                    return;
                }

                // Without an HTTP status the result counts as an internal error (code 14). The
                // analytics time is read again here, so it can be slightly larger than
                // faceCaptureTimeMs.
                if (baseResponse != null && baseResponse.getHttpStatusCode() != null) {
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        long timeTaken = timer.getTimeDifferenceLong();
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logLivenessApiResponse(livenessResponse, fullImagePath, timeTaken);
                    }
                    safeCheckRetake(livenessResponse, fullImagePath);
                } else {
                    HVError err = createError(14, "Internal server error has occurred.");
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logLivenessApiFailed(null, err);
                    }
                    showFailure(err, null);
                }
            }
        });
    }

    /**
     * Used instead of startLivenessCheck when V2 recording is on. It creates recorder data when
     * onCaptureSaved supplied none, fills in whether video is recorded and the full video
     * duration, and stores the Gson JSON string under videoRecordingV2Data. Nothing happens when
     * the config has no params.
     */
    public final void addRecorderMetadata(String videoPath) {
        HVLogUtils.d(tag, "2c772cdcfd10605234ba8072d5b66deadce8bf5f10708f113789750f7ac3db2a" + videoPath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        if (getFaceConfig().getLivenessParams() != null) {
            try {
                JSONObject object = getFaceConfig().getLivenessParams();

                if (frameRecorderData == null) frameRecorderData = new HVFrameRecorderData();
                frameRecorderData.getRecorderData().setEnabled(getFaceConfig().isShouldRecordVideo());
                frameRecorderData.getRecorderData().setVideoDuration(completeVideoDuration);

                object.put("videoRecordingV2Data", new Gson().toJson(frameRecorderData));
                getFaceConfig().setLivenessAPIParameters(object);
            } catch (Exception e) {
                HVLogUtils.e(tag, "639658ed973784684c797f4c0632aec6f0167126984395c164093b997e9564c3" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    // Collects the device metadata off the main thread and hands it back on the main thread.
    public final void fetchAdditionalMetadata(final HVGenericCallback callback) {
        // Because the executor has one thread, overlapping calls run in the order they were made.
        // The main-looper Handler delivers each callback on the main thread whoever called.
        executor.execute(() -> {
            final HashMap deviceInfo = DeviceExtensionsKt.getAdditionalLivenessMetadata(captureScreen.getActivity());
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(deviceInfo));
        });
    }

    /**
     * Sends failure analytics, then plays a transition and the failure animation. finishWithResult
     * is called only from the END animation's callback, so the session ends only when that
     * callback fires.
     */
    public void showFailure(final HVError error, final LivenessResponse livenessResponse) {
        HVLogUtils.d(tag, "11f72c914825c8f7c7e7bfce8419b320bf6f5183f0d652bff14f2b8366ca5365" + error + "2c9fa0c365f65350382dc673405dc0301bf6d4efff47566ea178ab33350fb640" + livenessResponse + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
            SDKInternalConfig.getInstance().getAnalyticsTrackerService().logLivenessApiError(error, livenessResponse, getFaceConfig());
        }
        captureScreen.showLottie(true, "", null, HVLottieHelper.State.TRANSITION, () -> {
            captureScreen.showLottie(true, "", "face_failure.lottie", HVLottieHelper.State.END,
                    () -> finishWithResult(livenessResponse, error));
        });
    }

    /**
     * new Handler() binds to the looper of the constructing thread, so the controller must be
     * built on a thread that has a Looper. faceState starts as FACE_TOO_FAR, and faceConfig starts
     * as an empty HVFaceConfig until setFaceConfig replaces it. The helper get() calls create
     * those singletons early. The completion handler is taken from SessionProvider and dropped in
     * release.
     */
    public FaceCaptureController() {
        threadExecutor = ThreadExecutor.getInstance();
        mainThread = MainUIThread.getInstance();

        this.initialized = true;
        this.handler = new Handler();

        faceProcessor = SDKInternalConfig.getInstance().getFaceDetectionProcessor();

        faceState = FaceConstants.FaceDetectionState.FACE_TOO_FAR;
        faceConfig = new HVFaceConfig();
        MLKitFaceHelper.get();
        NPDFaceHelper.get();

        this.dataRepository = DataRepository.getInstance();
        this.comparisonHelper = ImageComparisonHelper.get();

        this.completionHandler = SessionProvider.getInstance().getCompletionHandler();

    }

    @Override
    public void onFaceStateChanged(FaceConstants.FaceDetectionState state) {
        this.faceState = state;
        mainThread.post(() -> captureScreen.setFaceDetectionState(state));
    }

    /**
     * Returns the stored config when there is one. If it is null, it ends the session with code 2
     * and still returns a new default config, so callers always get an object.
     */
    public final HVFaceConfig getFaceConfig() {
        if (faceConfig != null) {
            return faceConfig;
        } else {
            faceConfig = new HVFaceConfig();
            finishWithResult(null, createError(2, captureScreen.getString(R.string.face_config_error)));
        }
        return new HVFaceConfig();
    }

    /**
     * Starts the location service and asks for one fix. The callback stores the location and
     * builds watermarkText; for example, latitude 12.5 and longitude 77.25 give "12.5, 77.25". A
     * null fix falls back to the last known location. NoClassDefFoundError is caught so capture
     * goes on without location when classes the service needs cannot be loaded.
     */
    public final void fetchLocation() {
        try {
            HVLogUtils.d(tag, "479f4cbc1ea61fc060846ba7bb9dab2f47981f1bce51b0c26ad2f8ec085b1c2a");
            LocationService.getInstance(captureScreen.getActivity()).start();
            LocationService.getInstance(captureScreen.getActivity()).requestLocation(new LocationProviderCallback() {
                @Override
                public void onResult(Location loc) {
                    if (loc != null) {
                        location = loc;
                        watermarkText = loc.getLatitude() + ", " + loc.getLongitude();
                    } else {
                        location = LocationService.getInstance(captureScreen.getActivity()).getLastLocation();
                        if (location != null)
                            watermarkText = location.getLatitude() + ", " + location.getLongitude();
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            HVLogUtils.e(tag, "cfd30f717b9a1ad3492223e89ea8cb86cb16e84fe7cec783ba5584c0bc2b6f267a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
        }
    }

    @Override
    public void setFaceDetectionState(FaceConstants.FaceDetectionState state) {
        if (!analyticsFaceStateLogged) {
            analyticsFaceStateLogged = true;
            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFrameProcessed(state.name());
            }
        }
        if (faceState != state && SDKInternalConfig.getInstance().isFaceDetectionOn() && faceState != FaceConstants.FaceDetectionState.SAVE_UPLOAD) {
            HVLogUtils.d(tag, "c5e37080c9d095ad39392ca0f66a3ef63e092dc96806e1d20805cd45515712a1" + state + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
            faceState = state;
            if (state == FaceConstants.FaceDetectionState.FACE_DETECTED) {
                final boolean first = !faceDetectedOnce;
                faceDetectedOnce = true;
                if (first) {
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceDetected();
                    }
                }
                // A detected face is only reported once the location is known and the phone is held straight.
                if (GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseLocation() && location == null) {
                    captureScreen.setFaceDetectionState(FaceConstants.FaceDetectionState.FACE_NOT_DETECTED);
                } else if (!captureScreen.isPhoneStraight()) {
                    captureScreen.setFaceDetectionState(FaceConstants.FaceDetectionState.PHONE_NOT_STRAIGHT);
                } else
                    captureScreen.setFaceDetectionState(state);
            } else {
                captureScreen.setFaceDetectionState(state);
            }
        }
    }

    @Override
    public void onCaptureReady() {
        HVLogUtils.d(tag, "991e488fa62f9db734f26fe6ad4dcdfe5dc0003461a6bdfead0936ad03bdebf9");
        if (GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseLocation()) {
            fetchLocation();
        }
    }

    @Override
    public void showLoader(final boolean show, final String message) {
        if (!captureScreen.isActive()) return;
        HVLogUtils.d(tag, "92727dd992ab6cf62dffc9a4ea8b5c6f5922181bac308c707a598136149b2ed8" + show + "df61783fcabae7ab46da2fd9fa19d01466567c81f7fce1c9a12d5fccf023b2e1" + message + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        mainThread.post(() -> {
            if (getFaceConfig().getCustomLoaderClass() != null) {
                if (show) {
                    try {
                        Intent intent = new Intent(captureScreen.getActivity(), Class.forName(getFaceConfig().getCustomLoaderClass()));
                        captureScreen.getActivity().startActivityForResult(intent, 87);
                    } catch (ClassNotFoundException e) {
                        if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                            SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                    }
                } else
                    captureScreen.getActivity().finishActivity(87);

            } else captureScreen.showLoader(show, message);
        });
    }

    @Override
    public Boolean isSaveAllowed() {
        return faceState != FaceConstants.FaceDetectionState.SAVE_UPLOAD;
    }

    @Override
    public boolean isFaceReady() {
        HVLogUtils.d(tag, "d18af147bd3cf2758919982bf2d564cdbfd90bdf8cf53460832857babce554b2");
        if(getFaceConfig().isShouldCheckActiveLiveness()) {
            return activeLiveness.isLivenessPassed();
        } else {
            return faceState == FaceConstants.FaceDetectionState.FACE_DETECTED ||
                    !SDKInternalConfig.getInstance().isFaceDetectionOn();
        }
    }

    @Override
    public FaceConstants.FaceDetectionState getFaceDetectionState() {
        HVLogUtils.d(tag, "d169afce7212a429d2eecffdcaf579894bbe7b29a7ce2352c069a79fca21f3a5");
        HVLogUtils.d(tag, "163d0b9e6930043c80533672c04ad15090ad3ed625e556d50a8fac13f026f3fc" + faceState);
        return faceState;
    }

    @Override
    public void setActiveLivenessEnabled(boolean enabled) {
        this.activeLiveness.setEnabled(enabled);
    }

    @Override
    public void start() {
        HVLogUtils.d(tag, "54462d8332f30e8ae5a5d72716da6ca55b002d8ab4eab8e17788747ce4b6c5ed");
        if(GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseLocation()) {
            fetchLocation();
        }

        if(!SDKInternalConfig.getInstance().isFaceDetectionOn()) {
            faceState = FaceConstants.FaceDetectionState.FACE_DETECTED;
        }
    }

    @Override
    public void onNetworkError() {
        HVLogUtils.d(tag, "9b4f6e0437d12f340474df6738b4da301e2f2e31104a3f0221c88ea2d1f993fe");
        final HVError err = createError(12, captureScreen.getString(R.string.network_error));
        showFailure(err, null);
    }

    @Override
    public void onTimeout() {
        HVLogUtils.d(tag, "800ee64237789d62a4e9f3f95074d575ee339d7eddf5f4960769cdf3bac298c9");
        finishWithResult(null, createError(35,
                captureScreen.getString(R.string.face_capture_timeout)));
    }

    @Override
    public void onStorageError() {
        HVLogUtils.d(tag, "43e9957593869fecf8721a15188ad0ff4e181519b29126ccbc05960171273a4c");
        finishWithResult(null, createError(25, captureScreen.getString(R.string.storage_error)));
    }

    @Override
    public void onCancelled() {
        HVLogUtils.d(tag, "237a444ebacaa29382bb8dd156e2bdbc9a5bb66c25a3b0dec61b0e410d7bb5b1");
        captureScreen.dismiss();
        if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
            SDKInternalConfig.getInstance().getAnalyticsTrackerService().logCaptureClosed(getFaceConfig());
        }

        HVError error = createError(
                3,
                captureScreen.getString(R.string.operation_cancelled));

        if (captureScreen.isShowingInstructions() || getFaceConfig().isShouldShowInstructionPage()) {
            notifyResult(error, null);
        } else {
            finishWithResult(null, error);
        }
    }

    /**
     * Watermarks are added only when both the watermark and location flags are on, separately for
     * each image path that exists; the final true marks the cropped image. The returned paths are
     * reused by finishSave for EXIF and by buildResponse.
     */
    public void addWatermarks() {
        HVLogUtils.d(tag, "458f3167b13a29e8706afd5d357d8fd832d70a881993e36ebe2f133ae984d591");
        if (getFaceConfig().isShouldAddWaterMark() && GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseLocation()) {
            if (fullImagePath != null)
                waterMarkFullImage = WaterMarkHelper.get().addWaterMarkOnFullImage(captureScreen.getActivity(), getFaceConfig(), watermarkText, fullImagePath, false);
            if (croppedImagePath != null)
                waterMarkCroppedImage = WaterMarkHelper.get().addWaterMarkOnFullImage(captureScreen.getActivity(), getFaceConfig(), watermarkText, croppedImagePath, true);
        }
    }

    /**
     * Sends the last liveness request again, with the processing animation, provided its path,
     * name and file list were recorded. Otherwise it fails as a network error with code 12.
     */
    public void resumeProcessing() {
        HVLogUtils.d(tag, "85920972eb2317b53765eb572ab607f30f55ffff692f258c271e275635a6d019");
        if (pendingFullImagePath != null && pendingCroppedImagePath != null && pendingFiles != null) {
            captureScreen.showLottie(true, "", "face_processing.lottie", HVLottieHelper.State.START, null);
            requestLivenessScore(pendingFullImagePath, pendingCroppedImagePath, pendingFiles, pendingVideoPath, pendingImageSuffix);
        } else {
            HVLogUtils.e(tag, "131a210d6df3f746f17b48a6d3c024a61e53e52ad3e673b544123a729ed7daf2");
            onNetworkError();
        }
    }

    /**
     * Delivers a result once, on the main thread. While the screen is not attached, it tries again
     * every 20 ms with no limit. The result code starts as RESULT_OK (-1). Error 4 gives 1003, and
     * error 3 gives 200 when instructions are showing or 300 otherwise. sendResult runs only for
     * RESULT_OK or when no instruction page is involved. For example, cancelling on the
     * instruction page gives 200, skips sendResult and releases with 200.
     */
    public final void notifyResult(final HVError error, final HVResponse response) {
        HVLogUtils.d(tag, "a5be884ee1308029cd6bdcbabdea1341409c845955a25477a57524eb1c110d52" + error + "d32ceefea8f6fbf33c9548b13d166ec2ea53a4fa9eb949556aea4201075b744e" + response + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        mainThread.post(() -> {
            if (!resultDelivered) {
                if (captureScreen.isAttached()) {
                    resultDelivered = true;
                    HVLogUtils.d(tag, "0c75f38bcb9c851449f10f36b762eb09660f34f7c2e86646c97bb7a28fa163a8");
                    int resultCode = Activity.RESULT_OK;
                    if (error != null && error.getErrorCode() == 4) {
                        resultCode = 1003;
                    }
                    if (error != null && error.getErrorCode() == 3) {

                        if (captureScreen.isShowingInstructions()) {
                            resultCode = 200;
                        } else {
                            resultCode = 300;
                        }
                    }
                    if (resultCode == Activity.RESULT_OK || (!getFaceConfig().isShouldShowInstructionPage() && !captureScreen.isShowingInstructions())) {
                        captureScreen.sendResult(error, response);
                    }
                    release(resultCode);
                } else {
                    HVLogUtils.d(tag, "32329ad27dd0b2c6d65d245a91513b08ce944025b879e8ec9fa7b1f4211dd671");
                    new Handler().postDelayed(() -> notifyResult(error, response), 20);
                }
            } else
                HVLogUtils.d(tag, "dddd4bfb203c999b23eb248865cca26da990b5816dd3e66c0cbfd31afa17eece");
        });
    }

    /**
     * Uses the response body when present. Otherwise it parses the X-HV-Raw-Response header and
     * uses it only when it has a "result" key. In every other case, including a malformed header,
     * it returns an empty object.
     */
    public JSONObject extractResponseJson(LivenessResponse livenessResponse) {
        HVLogUtils.d(tag, "6bf717aed7738cfc07b9786f6f3c0b481e8c6de6dc63612e6a8f0c5e9a82f779" + livenessResponse + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        JSONObject jsonObject = new JSONObject();
        if (livenessResponse.getResponse() != null) {
            jsonObject = livenessResponse.getResponse();
        } else {
            try {
                JSONObject headers = livenessResponse.getHeaders();
                if (headers.has("X-HV-Raw-Response")) {
                    JSONObject innerJson = new JSONObject(
                            headers.getString("X-HV-Raw-Response"));
                    if (innerJson.has("result")) {
                        jsonObject = innerJson;
                    }
                }
            } catch (JSONException e) {
                HVLogUtils.e(tag, "2ba7a6d2e7e02c289a33cd0eb3889b0e3ad3cd5964627baa3a7aa959b01a98f77a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
        return jsonObject;
    }

    /**
     * FaceRetryHelper reads the response JSON and config and reports needRetake, message, status
     * and error. Status and message are stored for buildResponse. Success means status pass or
     * manualReview with no error, or HTTP 200 regardless of status. So a "fail" status with HTTP
     * 200 still plays the success animation, and a retake can follow it.
     */
    public void checkRetakeAndFinish(final LivenessResponse livenessResponse, final String imagePath) {
        HVLogUtils.d(tag, "2a8fc8d6153998f6b6c69d399195d46ae5f5ec23ad36c4108fefa0d1ba24d8a5" + livenessResponse + "be093fca8073f32f082b876b9f8ce2fc7e3c3c4e502d3a8d83a3baf838eddceb" + imagePath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        FaceRetryHelper.get().checkForRetakeMessage(extractResponseJson(livenessResponse), getFaceConfig(), (needRetake, message, status, error) -> {
            retakeStatus = status;
            retakeMessage = message;
            boolean isSuccess = false;
            try {
                isSuccess = (status != null && (status.equals("pass") || status.equals("manualReview")) && error == null) || (livenessResponse.getHttpStatusCode() != null && livenessResponse.getHttpStatusCode() == 200);
            } catch (Exception e) {
                HVLogUtils.e(tag, "44b749de8ccd07787ca7a14824bb18ec142cc2fe362ae1f061d8b9f146623c4f" + livenessResponse + "be093fca8073f32f082b876b9f8ce2fc7e3c3c4e502d3a8d83a3baf838eddceb" + imagePath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff"+"7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            } finally {
                // The failure animation is shown whenever the status could not be evaluated.
                final String lottie = isSuccess ? "face_success.lottie" : "face_failure.lottie";
                captureScreen.showLottie(true, "", null, HVLottieHelper.State.TRANSITION, () -> {
                    captureScreen.showLottie(true, "", lottie, HVLottieHelper.State.END, () -> {
                        // A retake is skipped when the config runs liveness after the last
                        // face-not-present attempt or when this is that fallback run. Retake
                        // results go into the history as HVBaseResponse, built with addFaceResult
                        // true.
                        if (needRetake && !getFaceConfig().shouldLivenessOnMaxFaceNotPresent() && !fallbackLiveness) {
                            HVBaseResponse hvResponse = buildResponse(livenessResponse, true);
                            retakeAttemptResponses.add(hvResponse);
                            startRetake(imagePath, message);
                        } else {
                            finishWithResult(livenessResponse, error);
                        }
                    });
                });
            }
        });
    }

    /**
     * addFaceResult true builds a plain HVBaseResponse for the retake history, and false builds
     * the HVResponse returned to the caller. Besides filling fields, it sends texture-liveness
     * analytics and may delete the full image file, so every call has side effects. The attempt
     * count is read from SPHelper using the liveness endpoint and suffix module id.
     */
    public final HVBaseResponse buildResponse(final LivenessResponse livenessResponse, boolean addFaceResult) {
        HVLogUtils.d(tag, "859e0a5ab6f127f9fefdc709190fe4262594b2a5f1335e2511e2241b4d8f0def" + livenessResponse + "5d863eda45da573cb1584e30d0a854b1295300e96b287286e0ed23f3913d3bf6" + addFaceResult + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        JSONObject jsonObject = new JSONObject();
        JSONObject headers = null;
        String statusMessage = null;
        Integer statusCode = null;

        if (livenessResponse != null) {
            if (livenessResponse.getResponse() != null) {
                jsonObject = livenessResponse.getResponse();
                if (livenessMode == HVFaceConfig.LivenessMode.TEXTURELIVENESS) {
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logLivenessApiSucceeded(livenessResponse, getFaceConfig(), faceCaptureTimeMs);
                    }
                }
            }
            headers = livenessResponse.getHeaders();
            statusCode = livenessResponse.getHttpStatusCode();
            statusMessage = livenessResponse.getStatusMessage();
        }
        HVBaseResponse response;
        if (addFaceResult) {
            response = new HVBaseResponse(jsonObject, headers,
                    croppedImagePath, retakeStatus);
        } else {
            response = new HVResponse(jsonObject, headers,
                    croppedImagePath, retakeStatus);
        }

        if (location != null) {
            response.setLatitude(location.getLatitude());
            response.setLongitude(location.getLongitude());
        }

        if (submittedTimestamp != null) {
            response.setSubmittedTimestamp(submittedTimestamp);
        }

        response.setRetakeMessage(retakeMessage);
        response.setAttemptsCount(SPHelper.getAttemptsCountForImage(getFaceConfig().getLivenessEndpoint(),
                faceConfig.getSuffixModuleId()));


        // When the full image URL is not requested, the full image file is deleted unless it is
        // the same file as the crop. This also runs for retake-history responses.
        if (getFaceConfig().isShouldReturnFullImageUrl())
            response.setFullImageURI(fullImagePath);
        else if (!StringUtils.isEmptyOrNull(fullImagePath) && !fullImagePath.equals(croppedImagePath))
            new File(fullImagePath).delete();

        if (getFaceConfig().isShouldAddWaterMark() &&
                GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseLocation()) {
            response.setWaterMarkFullImageUri(waterMarkFullImage);
            response.setWaterMarkCroppedImageUri(waterMarkCroppedImage);
        }

        if (getFaceConfig().isShouldCheckActiveLiveness() && activeLiveness != null) {
            if(activeLiveness.getGestureImageUrls() != null) {
                response.setGestureLivenessImageUrls((HashMap) activeLiveness.getGestureImageUrls());
            }
        }

        response.setVideoUri(videoPath);
        response.setStatusMessage(statusMessage);
        response.setStatusCode(statusCode);
        response.toString();
        return response;
    }

    /**
     * Like finishWithResult, but sends the given response, which may be null, without building
     * one, adding retake history or touching the face-detected metadata.
     */
    public void finishWithResponse(final HVResponse response, final HVError error) {
        HVLogUtils.d(tag, "8ac813ab336f76b4b08e5f39f57f273de9f63534b1747b8a0585296a064504c9" + response + "eedf57e34525736074a7662dedcfb188af533db60fc0a1cae0dd1a8beac207d4" + error + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            try {
                captureScreen.dismiss();
            } catch (Exception e) {
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }

            if (faceDetectedFlag && getFaceConfig().isFaceDetectionDisabled()) {
                SDKInternalConfig.getInstance().setFaceDetectionOn(true);
            }
            notifyResult(error, response);
        } catch (Exception e) {
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
        }
    }

    /**
     * Tears down the detectors, retry and location helpers and the active-liveness checker, and
     * finishes the screen with the result code. It then frees the shared retriever and drops the
     * completion handler. An exception in any step skips the steps after it.
     */
    public void release(int resultCode) {
        HVLogUtils.d(tag, "1f81b30c514b9dbcc66706dbdf47544e50587dcd13516ec928295559ee836938" + resultCode + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            comparisonHelper.destroy();
            FaceRetryHelper.destroy();
            MLKitFaceHelper.get().destroy();
            NPDFaceHelper.get().destroy();
            LocationService.destroy();

            if(activeLiveness != null) activeLiveness.release();

            captureScreen.finishCapture(resultCode);
            if (metadataRetriever != null) {
                metadataRetriever.release();
            }

            completionHandler = null;
        } catch (Exception e) {
            HVLogUtils.e(tag, "24ab9e70bf7470aed477c6165422475677c09c3e1e83d14cd9ae71ca913a85077a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa"+Utils.getErrorMessage(e)+"cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff", e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null)
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
        }
    }

    /**
     * Resets faceState so the next attempt must detect a face again, or counts as detected when
     * detection is off. It also clears the submission time. It then opens HVRetakeActivity with
     * request code 1, passing the image, message, config and overlay radius, and posts
     * finishRetake to the main thread.
     */
    public final void startRetake(String imageURI, String retrymessage) {
        HVLogUtils.d(tag, "caf6bbb78e32f371bd280ba3389f42a6449eefeb8b3e6603b8985483b1fdbe88" + imageURI + "45ee74d2fadc645494ae226444ff473bcf6817732fe682b1dd2a2bc4cc1770aa" + retrymessage + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        faceState = SDKInternalConfig.getInstance().isFaceDetectionOn() ?
                FaceConstants.FaceDetectionState.FACE_NOT_DETECTED :
                FaceConstants.FaceDetectionState.FACE_DETECTED;

        submittedTimestamp = null;
        Intent retake = new Intent(captureScreen.getActivity(), HVRetakeActivity.class);
        retake.putExtra("imageUri", imageURI);
        retake.putExtra("retryMessage", retrymessage);
        retake.putExtra("config", getFaceConfig());
        retake.putExtra("face", true);
        retake.putExtra("callingActivity", "Face");
        retake.putExtra("radius", captureScreen.getOverlay().getViewRadius());
        captureScreen.getActivity().startActivityForResult(retake, 1);
        mainThread.post(() -> captureScreen.finishRetake());
    }

    public HVError createError(int errorCode, String errorMessage) {
        HVLogUtils.d(tag, "05cdec11072661df29abdac058648999e027f538c248e09feb3310280f78f69e" + errorCode + "6221f88210d4c70c081312ecabbb0811180d6695cc4eee819e64cfb9ee37577a" + errorMessage + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        return new HVError(errorCode, errorMessage);
    }
}
