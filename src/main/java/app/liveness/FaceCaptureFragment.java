/*
 * Runs the selfie capture screen: it builds a circular camera preview with overlays, passes each
 * camera frame to the CaptureCallbacks presenter, and turns the detection states the presenter
 * returns into status text, ring colour and capture-button state. A capture starts from the
 * button, an auto-capture countdown or a retry. It goes through captureImage and startCapture to
 * the CameraController and ends in onJpegData, which waits for any recording to finish before
 * calling presenter.saveCapture. The presenter and HVFaceConfig must be set before the view is
 * created. Shared flags such as isPaused, isCaptureEnabled and isRecording drop frames and block
 * double captures across camera callbacks, timers and listeners.
 */
package app.liveness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageProxy;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import camera.CameraController;
import camera.CameraManagerHost;

import co.belrabex.encoder.HyperVideoRecorder;
import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.helpers.HVCameraHelper;
import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.helpers.ImageComparisonHelper;
import co.belrabex.hypersnapsdk.helpers.LanguageHelper;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.SPHelper;
import co.belrabex.hypersnapsdk.helpers.TimingUtils;
import co.belrabex.hypersnapsdk.helpers.face.FaceConstants;
import co.belrabex.hypersnapsdk.helpers.face.FaceViewListener;
import co.belrabex.hypersnapsdk.model.HVJSONObject;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVFrameRecorderData;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.objects.HVVideoRecordingData;
import co.belrabex.hypersnapsdk.utils.AppConstants;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.GarteDorUIConfigUtil;
import co.belrabex.hypersnapsdk.utils.TextConfigUtils;
import co.belrabex.hypersnapsdk.utils.UIUtils;
import co.belrabex.hypersnapsdk.utils.Utils;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import config.CameraApi;
import config.CameraConfig;
import config.FeatureConfig;
import config.LensFacing;
import config.PreviewFrame;
import config.ZoomConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import recorder.FrameRecorder;
import recorder.FrameRecorderConfig;

import sensors.OrientationListener;

import session.SessionProvider;

import views.CircularProgressView;
import views.DimOverlayView;
import views.FaceCircleView;
import views.FrameOverlayView;
import views.OverlayView;

/**
 * Acts as the CaptureScreen the presenter drives and as its own FaceViewListener. Nearly all state
 * lives in public mutable fields. The camera listener, CountDownTimer callbacks, posted runnables
 * and view listeners all read and write them, so changing what one flag means requires checking
 * every one of those paths.
 */
public class FaceCaptureFragment extends Fragment implements CaptureScreen, FaceViewListener {
    /**
     * Built anew by setupCamera, which runs on every resume, so each resume replaces the previous
     * controller. Methods that use it check for null and only log when it is missing, so when
     * setupCamera fails early, capture, focus and flip calls do nothing.
     */
    public CameraController cameraController;
    public FrameOverlayView frameOverlay;
    public DimOverlayView dimOverlay;
    public FrameLayout parentContainer;
    public ImageView captureButton;
    public ImageView flipButton;
    public ImageView closeButton;
    public ImageView backButton;
    /**
     * Holds the most recent capture failure with error code 2. It is set by the camera listener's
     * onResume callback and by captureImage's catch block, and is sent to the failure analytics
     * together with the elapsed capture time.
     */
    public HVError lastError;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public FaceCircleView faceCircle;
    public ShapeableImageView overlayImage;
    public CircularProgressView circularProgress;
    public TextView titleView;
    /**
     * captureTimer is restarted in captureImage and read when the photo is captured, saved or
     * fails, so those analytics measure from the moment capture began. analyticsTimer starts in
     * onCreateView and is restarted in initTimers; the capture-button analytics read it to measure
     * how long the user spent before a capture was triggered.
     */
    public final TimingUtils captureTimer = new TimingUtils();
    public final TimingUtils analyticsTimer = new TimingUtils();
    /**
     * Holds whichever countdown was assigned last: the configurable one built in setupViews for
     * auto-capture or active-liveness mode, or the fixed 2 s one from startAutoCaptureTimer.
     * updateFaceState starts the current instance and stopAutoCaptureTimers sets the field to
     * null.
     */
    public CountDownTimer autoCaptureTimer;
    public CountDownTimer captureTimeoutTimer;
    /**
     * Milliseconds left on the capture timeout as of its last 500 ms tick. onPause cancels the
     * timer but keeps this value, so onResume can restart the timeout with only what was left.
     * captureImage sets it to zero. Example: a 10000 ms timeout paused about 6200 ms in resumes
     * with roughly the 4000 ms recorded at the last tick.
     */
    public long captureTimeoutRemaining = 0;
    public CountDownTimer faceDetectionTimer;
    public CountDownTimer postCaptureTimer;
    public AlertDialog timeoutDialog;
    public TextView alertText;
    public final int pollIntervalMs = 50;
    public CaptureCallbacks presenter;
    /**
     * Blocks a second capture while one is in progress: captureImage proceeds only while this is
     * true and clears it at once. It is also false while paused or while the built-in loader
     * shows. It becomes true again after the JPEG is handed to saveCapture, on resume when the
     * presenter asks to resume capture, and in restartCapture.
     */
    public boolean isCaptureEnabled = true;
    /**
     * True from startCapture until the photo is saved or the capture fails. While it is true and
     * default zoom is configured, both camera callbacks drop incoming frames, so frames taken
     * after startCapture enabled zoom reach neither the presenter nor the frame recorder.
     */
    public boolean isRecording = false;
    /**
     * Set first thing in onPause and cleared in onResume before the views are rebuilt. While it is
     * true, camera frames are dropped and setFaceDetectionState and showOverlay return without
     * doing anything.
     */
    public boolean isPaused = false;
    public TextView statusText;
    public HVFaceConfig faceConfig;
    public ProgressDialog loaderDialog;
    /**
     * The latest frame: capturedBitmap and rotationDegrees come from the CameraX path,
     * capturedBytes from the byte-array path. A null value means no frame has arrived yet, which
     * is how the first-frame analytics fire once. Whatever is held when the JPEG arrives is passed
     * to saveCapture with it.
     */
    public Integer rotationDegrees;
    public byte[] capturedBytes;
    public Bitmap capturedBitmap;
    public OverlayView overlayView;
    public View progressView;
    public final TimingUtils recordingTimer = new TimingUtils();
    /**
     * isVideoReady becomes true once the recorder's stop or finish callback runs, whatever the
     * outcome, and ends the polling wait in onJpegData. isVideoSaved records whether that run
     * produced a file; captureDuration is measured only when it did. resetVideoState clears both.
     */
    public boolean isVideoReady = false;
    public boolean isVideoSaved = false;
    /**
     * Time from recordingTimer.init in startCapture to the moment onJpegData found a saved video
     * ready; left unchanged when no video was saved.
     */
    public long captureDuration;
    /**
     * Taken from the config in setupCamera to pick the lens for the new controller, and toggled on
     * every startPreview callback.
     */
    public boolean isFrontCamera = true;
    public HyperVideoRecorder videoRecorder;
    public FrameRecorder frameRecorder;
    public String videoPath;
    public String processedVideoPath;
    /**
     * Set from the legacy recorder's format callback: the value 21 is stored as "semiplanar", any
     * other value as "planar". It stays null on the frame-recorder path, and
     * buildVideoRecordingData reports null as "NA".
     */
    public String colorFormat;
    public HVError videoError;
    /**
     * Lets updateFaceState start the auto-capture countdown only on the first usable-face update.
     * cancelAutoCapture clears it, so the next usable face starts the countdown again from its
     * full length.
     */
    public boolean isAutoCaptureStarted = false;
    public HVFrameRecorderData frameRecorderData;
    /**
     * Set only by setPreviewSize, on the first preview size report, and used there so the
     * preview-started analytics event is logged once per fragment instance.
     */
    public boolean isFaceFound = false;
    public boolean isDetectionDisabled = false;
    public HVJSONObject customUIStrings;
    public ProgressDialog waitDialog;
    public Handler mainHandler;
    /**
     * Size used to map focus taps and focus reports onto the view. Both start as the circle's
     * diameter in setupCamera and are replaced by the capture size the controller reports through
     * setCaptureSize.
     */
    public int viewWidth;
    public int viewHeight;
    public ConstraintLayout faceLoaderLayout;
    public LottieAnimationView loaderAnimation;
    /**
     * Written by the orientation listener from setupViews: true while the reported tilt is below
     * the configured threshold, and fixed to true when tilt is allowed. updateFaceState shows the
     * stay-still prompt only while it holds, and the presenter reads it through isPhoneStraight().
     */
    public boolean isPhoneStraight;
    public OrientationListener orientationListener;
    /**
     * Keeps the loader from being shown twice: retry sets it after showing the loading text, and
     * setupViewsOnResume shows its own loader only while it is still false.
     */
    public boolean isLoaderShown = false;
    /**
     * Set once handleError starts delivering an error. Nothing in this class clears it, so later
     * errors on the same fragment are logged and dropped.
     */
    public boolean isErrorHandling = false;
    public ImageView loadingIcon;
    public TextView loadingText;
    /**
     * Where the last finger-down landed on the camera circle. setupDimOverlay compares it with the
     * finger-up point to tell a tap from a drag.
     */
    public float touchDownX;
    public float touchDownY;
    public final int timeoutSeconds = 50;
    /**
     * Keys into the custom UI strings. getStaticVideoMessage reads staticVideoKey; several other
     * lookups in this class pass matching key text as literals instead.
     */
    public final String faceFoundKey = "faceCaptureFaceFound";
    public final String faceNotFoundKey = "faceCaptureFaceNotFound";
    public final String multipleFacesKey = "faceCaptureMultipleFaces";
    public final String captureActivityKey = "faceCaptureActivity";
    public final String moveAwayKey = "faceCaptureMoveAway";
    public final String lookStraightKey = "faceCaptureLookStraight";
    public final String autoCaptureWaitKey = "faceCaptureAutoCaptureWait";
    public final String autoCaptureActionKey = "faceCaptureAutoCaptureAction";
    public final String phoneStraightKey = "faceCapturePhoneStraightTag";
    public final String stayStillKey = "faceCaptureStayStill";
    public final String notPresentKey = "faceCaptureFaceNotPresentInCapturedImage";
    public final String staticVideoKey = "faceCaptureStaticVideoDetected";
    public final String moveCloserKey = "moveCloser";

    /**
     * Must be set before the view is created. onCreateView and onActivityCreated start the
     * presenter only when it is set, but many callbacks call it without a null check.
     */
    public void setPresenter(CaptureCallbacks presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be set before onCreateView; without it getFaceConfig reports an error and falls back to
     * a default config.
     */
    public void setFaceConfig(HVFaceConfig config) {
        faceConfig = config;
    }

    //region camera operations
    public final void setupCamera() {
        // Rebuilds the whole camera area. A fresh FaceCircleView replaces the old one in
        // parentContainer, and a new CameraController is created with cameraListener as its host.
        // The controller's surface view fills the circle, and the dim overlay and frame overlay
        // are stacked on top. Any exception is reported and swallowed, leaving whatever had been
        // built up to that point.
        HVLogUtils.d("TextureFragment", "264692a39ae0bf093b45108bcbf19282bd4f518ae68ffc71c7a9dbfce7f3662f");
        try {
            // Runs before the controller exists, with the same back-camera flag and CameraX choice
            // the controller config is built from below.
            HVCameraHelper.enableCameraParameters(FaceCaptureFragment.this.getActivity(), getFaceConfig().getShouldUseBackCamera(), shouldUseCameraX2());
            // Removing the previous circle first keeps repeated resumes from stacking several
            // camera circles inside parentContainer.
            if (faceCircle != null) {
                parentContainer.removeView(faceCircle);
            }
            faceCircle = new FaceCircleView(requireActivity());
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(faceCircle.getDiameter(), faceCircle.getDiameter());
            parentParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            faceCircle.setLayoutParams(parentParams);
            parentContainer.addView(faceCircle);

            frameOverlay = new FrameOverlayView(getActivity());
            // Until the controller reports a capture size through setCaptureSize, focus mapping
            // uses the circle's square diameter for both sides.
            viewWidth = faceCircle.getDiameter();
            viewHeight = faceCircle.getDiameter();

            isFrontCamera = !getFaceConfig().getShouldUseBackCamera();

            // CameraX is chosen only when shouldUseCameraX2 allows it. The zoom config pairs the
            // default-zoom flag with the front- or back-camera factor from AppConstants, according
            // to the lens in use.
            CameraApi selectedCameraAPI = (shouldUseCameraX2()) ? CameraApi.CAMERAX : CameraApi.LEGACY;
            LensFacing lensFacing = (isFrontCamera) ? LensFacing.FRONT : LensFacing.BACK;
            ZoomConfig zoomConfig = new ZoomConfig(
                    getFaceConfig().isShouldUseDefaultZoom(),
                    isFrontCamera ? AppConstants.ZOOM_FACTOR_FRONT_CAM : AppConstants.ZOOM_FACTOR_BACK_CAM
            );
            FeatureConfig featureConfig = new FeatureConfig(
                    SDKInternalConfig.getInstance().isFaceDetectionOn(),
                    false,
                    getFaceConfig().isShouldUseEnhancedCameraFeatures(),
                    SDKInternalConfig.getInstance().shouldRandomizeResolution()
            );
            CameraConfig cameraConfig = new CameraConfig(selectedCameraAPI, lensFacing, zoomConfig, featureConfig);

            cameraController = new CameraController(requireContext(),
                    requireActivity(),
                    cameraConfig,
                    cameraListener);
            // Any preview view of the controller is taken out of the circle, and the surface view
            // is added instead at the full diameter, so the square feed fills the circular frame.
            View previewView = cameraController.getPreviewView();
            if (previewView != null) {
                faceCircle.removeView(previewView);
            }
            View surfaceView = cameraController.getSurfaceView();
            faceCircle.addView(surfaceView);
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(faceCircle.getDiameter(), faceCircle.getDiameter()));
            // The dim overlay has to exist before the layout passes, because layoutCameraPreview
            // dereferences dimOverlay without a null check when the back camera is in use.
            setupDimOverlay(faceCircle);
            layoutCameraPreview();
            layoutFaceOverlayView();
            layoutOverlayView();
            layoutProgressContainer();
            // The dim overlay is visible only for the back camera and gone for the front one.
            if (dimOverlay != null) {
                dimOverlay.setVisibility(!getFaceConfig().getShouldUseBackCamera() ? View.GONE : View.VISIBLE);
            }
            // Removing and re-adding frameOverlay makes it the circle's last child, so it draws
            // above the surface view and the dim overlay.
            faceCircle.removeView(frameOverlay);
            faceCircle.addView(frameOverlay);
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "e6893e281324022615c58c43cb3c2e0b7c9c2c9a3c76651b84b12899226dbbfb" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Callbacks through which the CameraController reports sizes, frames, captured JPEGs and
     * preview events to this fragment. The frame callbacks feed both the presenter and the
     * optional frame recorder, and the capture callbacks finish the flow that captureImage
     * started.
     */
    public final CameraManagerHost cameraListener = new CameraManagerHost() {
        @Override
        public void showStatus(int statusCode, String message) {
        }

        @Override
        public void setFlashMode(int flashMode) {
        }

        // Always reports a 90 degree display rotation to the controller, whatever the device's
        // actual rotation.
        @Override
        public int getRotation() {
            return Surface.ROTATION_90;
        }

        @Override
        public float getMinZoom() {
            return 0.3f;
        }

        @Override
        public float getMaxZoom() {
            return 1.3F;
        }

        @Override
        public boolean isFlashOn() {
            return false;
        }

        // Replaces the focus-mapping size with the controller's capture size, width by
        // height. It then reruns the four layout passes so the dim overlay and the other overlays
        // match the new size.
        @Override
        public void setCaptureSize(int width, int height) {
            HVLogUtils.d("TextureFragment", "87b1b294264e67cb5ca10d8b45b3e300bbacbadefaa9b86a252e720038992917" + width + "47a1d4e468da76ff0df52b2e0a596609ea0a036456c81c737585ac93b5365b8f" + height + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
            viewHeight = height;
            viewWidth = width;
            layoutCameraPreview();
            layoutFaceOverlayView();
            layoutOverlayView();
            layoutProgressContainer();
        }

        // Passes the preview size to the image comparison helper and stores it through SPHelper as
        // the last used resolution, on every call, before the once-only analytics step.
        @Override
        public void setPreviewSize(int width, int height) {
            HVLogUtils.d("TextureFragment", "1231d2fceec5c78b6f3aaec2f95f8f27410088d3046726689bfb637ce88e5e42" + width + "47a1d4e468da76ff0df52b2e0a596609ea0a036456c81c737585ac93b5365b8f" + height + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
            ImageComparisonHelper.get().setPictureSize(width, height);
            SPHelper.setLastUsedResolution(width, height);
            if (!isFaceFound) {
                isFaceFound = true;

                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                    if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logPreviewStarted();
                    }
                }
            }
        }

        @Override
        public void release() {

        }

        @Override
        public void switchCamera() {

        }

        // The lens value is only logged. After a lens change, zoom is reapplied from the config:
        // the back- or front-camera factor when default zoom is on, otherwise zoom is switched
        // off.
        @Override
        public void setLensFacing(int lensFacing) {
            HVLogUtils.d("TextureFragment", "6dcc840548d3522fa0040937b74f5e50a4b7ed4333a85b683694d5c7f9676e4d" + lensFacing + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
            if (cameraController == null) {
                HVLogUtils.e("TextureFragment", "a1c53bf0ebe9fd70041de7230877988676114263e44b572459b98d3727a91db9");
                return;
            }
            if (getFaceConfig().isShouldUseDefaultZoom()) {
                if (getFaceConfig().getShouldUseBackCamera())
                    cameraController.setZoom(AppConstants.ZOOM_FACTOR_BACK_CAM);
                else
                    cameraController.setZoom(AppConstants.ZOOM_FACTOR_FRONT_CAM);
            } else
                cameraController.setZoomEnabled(false);
        }

        // CameraX frame path. It drops the frame during a default-zoom capture or while paused,
        // and logs the first-frame event while no bitmap has been kept yet. It then converts the
        // frame to a bitmap, feeds the frame recorder with its rotation, and hands a PreviewFrame
        // to the presenter.
        @Override
        public void onImageCaptured(ImageProxy imageProxy) {
            // Frames are dropped, not queued, so nothing from this window is replayed to the
            // presenter or recorder later.
            if (isRecording && faceConfig.isShouldUseDefaultZoom()) {
                return;
            }
            if (isPaused) {
                return;
            }
            if (capturedBitmap == null) {
                logSessionStart();
            }
            capturedBitmap = imageProxy.toBitmap();
            rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            // The preview area given to the presenter is the screen width by the circle's diameter
            // plus 80 dp, and the flag is true for the front camera. Example: a 900 px diameter at
            // a density of 2.0 gives a height of 900 + 160 = 1060 px.
            PreviewFrame previewFrame = new PreviewFrame(imageProxy.getWidth(), imageProxy.getHeight(), UIUtils.getScreenWidth(),
                    faceCircle.getDiameter() + UIUtils.dpToPx(requireActivity(), 80), 0, -1, -1, null, null, imageProxy, !faceConfig.getShouldUseBackCamera(), false);
            if (frameRecorder != null) {
                frameRecorder.addBitmapFrame(capturedBitmap, rotationDegrees);
            }
            if (presenter != null)
                presenter.onFrame(previewFrame);
        }

        // Byte-array frame path, gated like onImageCaptured. capturedBytes is assigned only after
        // the presenter has the frame, so the null test below sees the very first frame and logs
        // the first-frame event once.
        @Override
        public void onPreviewFrame(byte[] data, int width, int height, int stride, int channel, byte[] originalData) {
            if (isRecording && getFaceConfig().isShouldUseDefaultZoom()) {
                return;
            }
            if (isPaused) {
                return;
            }
            if (capturedBytes == null) {
                logSessionStart();
            }
            PreviewFrame previewFrame = new PreviewFrame(width, height, UIUtils.getScreenWidth(),
                    faceCircle.getDiameter() + UIUtils.dpToPx(requireActivity(), 80),
                    originalData.length, stride, channel, data, originalData, null, !getFaceConfig().getShouldUseBackCamera(), false);
            // The recorder gets the full originalData buffer with a fixed 0 as its second
            // argument, whereas the CameraX path passes the frame's rotation.
            if (frameRecorder != null) {
                frameRecorder.addFrame(originalData, 0);
            }
            if (presenter != null) {
                presenter.onFrame(previewFrame);
            }
            capturedBytes = originalData;
        }

        // Switches the flash on through the controller only when the config asks for flash;
        // otherwise nothing happens.
        @Override
        public void takePhoto() {
            if (getFaceConfig().isUseFlash()) {

                if (cameraController != null) {
                    cameraController.enableFlash();
                }else {
                    HVLogUtils.e("TextureFragment", "347369552fbf4d57fe3f0122c2e6311eb8538130b15c92dc0dac21482228f77e");
                }
            }
        }

        @Override
        public void openGallery() {
        }

        // Logs the saved-image event with the file's absolute path and the time since captureImage
        // restarted captureTimer. It then clears isRecording so frame callbacks resume.
        // onVideoPath also routes here with the video file.
        @Override
        public void onPhotoSaved(File file) {
            HVLogUtils.d("TextureFragment", "91000858854f673d5cc9b8739f3009d114d074abfa1656c944b8f5d90b4fb783" + file + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
            long timeTaken = captureTimer.getTimeDifferenceLong();
            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceImageSaved(getFaceConfig(), file.getAbsolutePath(), timeTaken);
                }
            }
            isRecording = false;
        }

        // Handled as a failed picture. Capture is re-enabled, and a code-2 error is kept in
        // lastError and logged with the elapsed capture time. The presenter's face state is then
        // reset to FACE_NOT_DETECTED when detection is on, or to FACE_DETECTED when it is off.
        @Override
        public void onResume() {
            HVLogUtils.d("TextureFragment", "07cf814b37319bccf00371f847ed02e60c4c964c184aec1c64e0e8f7f0d2abea");
            isCaptureEnabled = true;
            HVError error = new HVError(2, "failure logged in selfie onPictureFailed()");
            lastError = error;
            long timeTaken = captureTimer.getTimeDifferenceLong();
            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceCaptureFailed(lastError, getFaceConfig(), timeTaken);
                }
            }
            FaceConstants.FaceDetectionState state = (SDKInternalConfig.getInstance().isFaceDetectionOn()) ? FaceConstants.FaceDetectionState.FACE_NOT_DETECTED :
                    FaceConstants.FaceDetectionState.FACE_DETECTED;
            presenter.handleFaceState(state);
            isRecording = false;
        }

        // Final step of a capture. It logs timing, reactivates the camera through onCameraReady
        // and shows the saving state, then hands the JPEG and the last frame to
        // presenter.saveCapture. With video recording on, the hand-off waits for the recorder:
        // startCapture stopped it just before the shutter, and the video path only exists once its
        // callback sets isVideoReady.
        @Override
        public void onJpegData(byte[] jpegBytes) {
            HVLogUtils.d("TextureFragment", "76a50d210c4aeb642aac70ba67fc33b681a2518df3e923a56e5722496b3eac7a" + jpegBytes + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

            logCaptureTime();
            onCameraReady();
            presenter.handleFaceState(FaceConstants.FaceDetectionState.SAVE_UPLOAD);
            if (getFaceConfig().isShouldRecordVideo()) {
                // Polls every 100 ms on the main looper instead of blocking. Example: if the
                // recorder's callback arrives 350 ms after this post, the checks at 100, 200 and
                // 300 ms fail, and saveCapture runs on the fourth check, at about 400 ms.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVideoReady) {
                            handler.postDelayed(this, 100); // Check again after 100ms
                        } else {
                            if (presenter != null) {
                                presenter.showLoading(false, null);
                            }
                            // captureDuration is measured only when the recorder produced a file;
                            // a failed recording leaves it untouched and passes on whatever
                            // videoPath holds.
                            if (isVideoSaved) {
                                captureDuration = recordingTimer.getTimeDifferenceAndUpdateLong();
                            }
                            File outputDir = getOutputDirectory();
                            // Without an output directory saveCapture is skipped entirely, yet
                            // capture is re-enabled either way.
                            if (presenter != null && outputDir != null) {
                                presenter.saveCapture(jpegBytes,
                                        capturedBytes,
                                        capturedBitmap,
                                        rotationDegrees,
                                        outputDir.getAbsolutePath(),
                                        getPhotoFileName(),
                                        videoPath,
                                        processedVideoPath,
                                        frameRecorderData);
                            }
                            isCaptureEnabled = true;
                            handler.removeCallbacks(this);
                        }
                    }
                }, 100);
            } else {
                // Without recording, an empty placeholder video file is created, so saveCapture
                // still receives a real path in the video slot.
                File outputDir = getOutputDirectory();
                if (presenter != null && outputDir != null) {
                    presenter.saveCapture(jpegBytes,
                            capturedBytes,
                            capturedBitmap,
                            rotationDegrees,
                            outputDir.getAbsolutePath(),
                            getPhotoFileName(),
                            createDummyVideoPath(),
                            processedVideoPath,
                            frameRecorderData);
                }
                isCaptureEnabled = true;
            }
        }

        // Logs the captured event with captureTimer's elapsed time, but only when analytics are on
        // for this user and a tracker exists.
        public void logCaptureTime() {
            HVLogUtils.d("TextureFragment", "b01627b17bb71a89c094bc4f3a2053dfc9312543bd12c6da174a65dd22e1d35e");
            long timeTaken = captureTimer.getTimeDifferenceLong();
            // here we will call analytics
            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceCaptured(getFaceConfig(), timeTaken);
                }
            }
        }

        // Called from both frame paths on the first frame, which is detected by the captured
        // bitmap or bytes still being null.
        public final void logSessionStart() {
            HVLogUtils.d("TextureFragment", "0b47af4fc0b54a0b372bb7e0bd7453728aac0f675092a209325dd026c8be73d7");

            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFirstFrameReceived();
                }
            }
        }

        // Shows the loading text once, through the main thread, then asks the controller to retry
        // the preview. A missing controller is only logged, and exceptions from the retry are
        // reported rather than thrown.
        @Override
        public void retry() {
            if (!isLoaderShown) {
                MainUIThread.getInstance().post(() -> {
                    FaceCaptureFragment.this.setLoading(false, null);
                    loadingText.setVisibility(View.VISIBLE);
                    isLoaderShown = true;
                });
            }
            try {
                if (cameraController != null) {
                    cameraController.retryPreview();
                } else {
                    HVLogUtils.e("TextureFragment", "6c5a90e82137219fe60685b79b6f76499c2be3b7e4afb0c7efc7375258c5a775");
                }
            } catch (Exception e) {
                HVLogUtils.e("TextureFragment", "0816ff0ae953ac73b6c9bbae9c3b450eaeda31a046ad32cc68170b6bca2d51547a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                }
            }
        }

        @Override
        public void close() {
        }

        @Override
        public void reset() {
        }

        // Returns the hv folder under the app's private files directory, creating it when missing;
        // the mkdirs result is not checked. Null comes back only when an exception occurs, for
        // example when the fragment is detached and requireActivity throws.
        @Override
        public File getOutputDirectory() {
            HVLogUtils.d("TextureFragment", "f1c0ccf0effd169961bc32ce90dde3aa2415bb1199bb688bb5b9fd6b93bff26b");
            File file = null;
            try {
                File mediaDir = new File(requireActivity().getFilesDir(), "hv");

                if (!mediaDir.exists()) {
                    boolean folderCreated = mediaDir.mkdirs();
                }

                file = mediaDir;
            } catch (Exception e) {
                HVLogUtils.e("TextureFragment", "aab4a45e4602ab068ae790fac94c660991c353001ae407e994048c96ddbe63717a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                }
            }

            return file;

        }

        // Names carry the current millisecond time, so two names made within the same millisecond
        // are identical.
        @Override
        public String getPhotoFileName() {
            return "FD" + "_" + System.currentTimeMillis() + ".jpg";
        }

        // Builds the video file name that createVideoFile uses, with the same millisecond-time
        // scheme as getPhotoFileName but an .mp4 suffix.
        @Override
        public String getCameraId() {
            return "FD" + "_" + System.currentTimeMillis() + ".mp4";
        }

        @Override
        public void stopPreview() {

        }

        // Dismisses the please-wait dialog that switchCamera shows, when Utils.canDismissLoader
        // allows it, and toggles isFrontCamera on each call. The dim overlay visibility is then
        // reapplied on the main thread from the config flag that switchCamera already flipped.
        @Override
        public void startPreview() {
            HVLogUtils.d("TextureFragment", "018d640f1e7cbc39cf47addea4dd2085d6176e7586ee581abda7e8a8b2f24838");
            if (loaderDialog != null) {
                if (loaderDialog.isShowing() && Utils.canDismissLoader(FaceCaptureFragment.this.getActivity())) {
                    loaderDialog.dismiss();
                    loaderDialog = null;
                }
            }
            isFrontCamera = !isFrontCamera;
            MainUIThread.getInstance().post(() -> {
                if (dimOverlay != null) {
                    int visibility = (getFaceConfig().getShouldUseBackCamera()) ?
                            View.VISIBLE : View.GONE;
                    dimOverlay.setVisibility(visibility);

                    getFaceConfig().isShouldUseZoom();
                }


            });
        }

        @Override
        public void toggleFlash() {
        }

        // Draws the focus marker on the main thread. When both coordinates are zero or less the
        // marker goes to the centre; otherwise they are treated as fractions of the view size.
        // Example: x 0.5 and y 0.25 on a 600 by 800 view draw at (300, 200), and no point gives
        // 600/2 and 800/2, that is (300, 400).
        @Override
        public void focusAt(float x, float y, boolean successfulFocus) {
            if (dimOverlay != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (x <= 0.0f && y <= 0.0f) {
                        dimOverlay.showFocus(viewWidth / 2, viewHeight / 2, successfulFocus);
                    } else {
                        dimOverlay.showFocus(x * viewWidth, y * viewHeight, successfulFocus);
                    }
                });
            }
        }

        @Override
        public void onPause() {
        }
    };

    /**
     * Removes the press-animation listener and disables the button, so taps no longer lead to
     * captureImage. It then swaps in the disabled icon and applies UI customisation before
     * clearing any tint.
     */
    public void disableCaptureButton() {
        HVLogUtils.d("TextureFragment", "ea578c03d7b24a316c975b78a829f0e32307e6931158739d09f4024e4d603147");
        captureButton.setOnTouchListener(null);
        captureButton.setClickable(false);
        captureButton.setEnabled(false);
        captureButton.setImageResource(R.drawable.hv_camera_button_disabled);
        GarteDorUIConfigUtil.getInstance().customiseCaptureButton(captureButton);
        ImageViewCompat.setImageTintList(captureButton, null);
    }

    /**
     * Returns a File for a new .mp4 in the output directory without creating it on disk, or null
     * when the directory is unavailable; startVideoRecording treats null as a recording failure.
     */
    public final File createVideoFile() {
        HVLogUtils.d("TextureFragment", "4771dcd34433fae416b65c6b7b28d51a733351c0f9098d59ddf4764c6319d7df");

        File videoFile = null;
        File dir = cameraListener.getOutputDirectory();

        if (dir != null) {
            videoFile = new File(dir.getPath() + File.separator + cameraListener.getCameraId());
        }

        return videoFile;
    }

    /**
     * Creates an empty hv_dummy_video.mp4 in the output directory if it is not there yet. It
     * returns that path even when creation failed, because the IOException is only reported.
     */
    public final String createDummyVideoPath() {
        HVLogUtils.d("TextureFragment", "5540c65f772e53dfff777cf3d3c8fe7d01b2142c4d580af592aafc657d12f9f3");

        File videoFile = new File(cameraListener.getOutputDirectory() + File.separator + "hv_dummy_video.mp4");
        try {
            boolean created = videoFile.createNewFile();
        } catch (IOException e) {
            HVLogUtils.e("TextureFragment", "ce136f5eb17a5d9b20fde8b7c813d562c9a4fcd0d8b9ed0c82a97624476a8e677a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }

        return videoFile.getAbsolutePath();
    }

    /**
     * Reattaches the press animation, whose release ends in captureImage, re-enables the flip
     * button and restores the active icon. It is called when the presenter reports a usable face
     * and when face detection is switched off.
     */
    public void enableCaptureButton() {
        HVLogUtils.d("TextureFragment", "7c096994baf43088052761c570d1dcb5b930a0350b920accb83d1a2e9308021b");
        captureButton.setOnTouchListener(captureTouchListener);
        captureButton.setClickable(true);
        flipButton.setClickable(true);
        captureButton.setEnabled(true);

        captureButton.setImageResource(R.drawable.ic_camera_button_svg);
        GarteDorUIConfigUtil.getInstance().customiseCaptureButton(captureButton);
    }

    /**
     * Called from onActivityCreated. A positive face-detector timeout arms a countdown that
     * switches detection off when it ends. The capture timeout is armed separately by
     * startCaptureTimeout, which itself ignores a non-positive configured timeout.
     */
    public final void startCaptureTimers() {
        HVLogUtils.d("TextureFragment", "cb080e22df9f45450bbd819a8e7459df6454dbb5cc30bbd58810ba75b5478466");

        if (getFaceConfig().getFaceDetectorTimeout() > 0) {
            faceDetectionTimer = new CountDownTimer(getFaceConfig().getFaceDetectorTimeout(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    onFaceDetectionOff();
                }
            };
            faceDetectionTimer.start();
        }
        startCaptureTimeout(getFaceConfig().getCaptureTimeout());
    }

    /**
     * Never returns null. When no config was set, it reports a code-2 error through handleError,
     * which may end the activity, and returns a fresh default HVFaceConfig so the caller can
     * continue. Every call without a config repeats this, but handleError's guard lets at most one
     * error through.
     */
    public final HVFaceConfig getFaceConfig() {
        if (faceConfig != null) {
            return faceConfig;
        }
        HVError error = new HVError(2, "HVFaceConfig should not be null");
        handleError(error);
        return new HVFaceConfig();
    }

    public CaptureCallbacks getPresenter() {
        return presenter;
    }

    /**
     * Press feedback for the capture button: it shrinks to 80 % on finger down and grows back on
     * finger up. The capture fires only when the grow animation ends, 150 ms after release.
     */
    public View.OnTouchListener captureTouchListener = new View.OnTouchListener() {
        public final void animateDown() {
            captureButton.clearAnimation();
            captureButton.clearAnimation();
            Animation scaleDown = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleDown.setDuration(150);
            scaleDown.setInterpolator(new AccelerateInterpolator());
            scaleDown.setFillAfter(true);
            captureButton.startAnimation(scaleDown);
            captureButton.startAnimation(scaleDown);


        }

        public final void animateUp() {
            captureButton.clearAnimation();
            captureButton.clearAnimation();

            Animation scaleUp = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUp.setDuration(150);
            scaleUp.setInterpolator(new AccelerateInterpolator());
            scaleUp.setFillAfter(true);
            scaleUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    captureImage();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            captureButton.startAnimation(scaleUp);
            captureButton.startAnimation(scaleUp);
        }

        // Ignores touches while capture is blocked. It returns false so the button's own click
        // handling still runs. In manual mode the click listener from setupViews therefore also
        // calls captureImage on release, and the isCaptureEnabled flag cleared by that first call
        // keeps the animation's later call from starting a second capture.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isCaptureEnabled) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animateDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        animateUp();
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Reactivates the controller; it is used after a JPEG arrives and when the capture timeout
     * ends. With active liveness it also stops the auto-capture and post-capture countdowns. It
     * does nothing once the fragment is detached.
     */
    @Override
    public void onCameraReady() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "864d41930536e3bcc941ee9b31a8ec8ceafee896307371a73606be6d691cc3f3");

        try {
            if (cameraController != null) {
                cameraController.activate();
            } else {
                HVLogUtils.e("TextureFragment", "c0d388d0cee42ff3638320cd599acecb8d4659234faa9b8bf2927ab8f8627868");
            }
            if (getFaceConfig().isShouldCheckActiveLiveness()) {
                stopAutoCaptureTimers();
            }
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "111d2c06a2c8c7053ca99c1c31d281b954c99f78950483bb5f07ff06d65e63437a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Re-enables capture in the presenter, then cancels both countdowns and drops them. Any
     * exception, including a missing presenter, is reported instead of thrown.
     */
    @Override
    public void stopAutoCaptureTimers() {
        try {
            presenter.setCaptureEnabled(true);
            if (postCaptureTimer != null) {
                postCaptureTimer.cancel();
                postCaptureTimer = null;
            }
            if (autoCaptureTimer != null) {
                autoCaptureTimer.cancel();
                autoCaptureTimer = null;
            }
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "bf394c8eca46d070d466e5b5be48563f872b764e946d78f37f17edf4222257037a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Runs on every onStart when recording is configured. With the remote V2 flag, a FrameRecorder
     * is created and fed frame by frame from the camera callbacks. Otherwise the legacy recorder
     * records the activity window into a fresh .mp4, reports its colour format and tells the
     * presenter once recording has begun.
     */
    public final void startVideoRecording() {
        HVLogUtils.d("TextureFragment", "77b935fcef8a54f424686026b4b27138c626337401359dbb816b9d16f2568899");
        if (getFaceConfig().isShouldRecordVideo()) {
            if (SDKInternalConfig.getInstance().getRemoteConfig().getVideoRecordingV2Config().isEnable()) {
                // maxVideoFramesInMB is frames divided by fps divided by 0.125, which is eight
                // times the clip length in seconds: 150 frames at 30 fps gives 5 / 0.125 = 40.
                int maxVideoFramesInMB = (int) (getFaceConfig().getNumberOfFrames() / getFaceConfig().getFps() / 0.125);
                FrameRecorderConfig frameRecorderConfig = new FrameRecorderConfig(requireActivity().getFilesDir(), maxVideoFramesInMB, SDKInternalConfig.getInstance().getRemoteConfig().getVideoRecordingV2Config().isSendFrames());
                frameRecorder = new FrameRecorder(frameRecorderConfig);
            } else {
                File videoFile = createVideoFile();
                // A missing output directory ends recording here. The error is kept in videoError
                // for buildVideoRecordingData and logged with the recording timer's elapsed time,
                // and no recorder is created.
                if (videoFile == null) {
                    videoError = new HVError(2, "Could not create media video file");
                    String message = videoError.getErrorMessage();

                    long timeTaken = recordingTimer.getTimeDifferenceAndUpdateLong();
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                        if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                            SDKInternalConfig.getInstance().getAnalyticsTrackerService().logVideoRecordingFailed(videoError, timeTaken);
                        }
                    }
                    return;
                }
                videoRecorder = HyperVideoRecorder.Companion.getInstance();
                videoRecorder.start(
                        requireContext(), requireActivity().getWindow(), videoFile, SDKInternalConfig.getInstance().isVideoRecordingAutoColorFormatEnabled(),
                        (format) -> {
                            // The recorder takes Kotlin function types, so each Java lambda has to
                            // return Unit.INSTANCE.
                            colorFormat = (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) ? "semiplanar" : "planar";
                            return Unit.INSTANCE;
                        },
                        () -> {
                            presenter.onRecordingStarted();
                            return Unit.INSTANCE;
                        }
                );
            }
        }
    }

    /**
     * Stops whichever recorder exists; both completion callbacks set isVideoReady, which releases
     * the wait in onJpegData. Either recorder may report a null file, which is recorded as a
     * code-2 error with isVideoSaved false. The frame-recorder path may also supply a processed
     * file and frame data.
     */
    public final void stopRecording() {
        HVLogUtils.d("TextureFragment", "eb2cdb0cf9838b05a2ab72a825128796246a8a063c2c98f87ad774739fc012a4");
        if (videoRecorder != null) {
            videoRecorder.stop((videoFile) -> {
                isVideoReady = true;
                if (videoFile == null) {
                    isVideoSaved = false;
                    videoError = new HVError(2, "Video encoding unsuccessful - file is null");
                    String message = videoError.getErrorMessage();
                    long value = recordingTimer.getTimeDifferenceAndUpdateLong();
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                        if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                            SDKInternalConfig.getInstance().getAnalyticsTrackerService().logVideoRecordingFailed(videoError, value);
                        }
                    }
                } else {
                    isVideoSaved = true;
                    videoPath = Uri.parse(videoFile.toString()).toString();
                }
                return Unit.INSTANCE;
            });
        } else if (frameRecorder != null) {
            frameRecorder.finish((File videoFile, File processedFile, HVFrameRecorderData data) -> {
                HVLogUtils.d("TextureFragment", "ef2fb56d90977db3bf5ac4ead14978601f848716c5e8016cf27a016e3a393374");

                isVideoReady = true;
                isVideoSaved = videoFile != null;
                if (videoFile != null) {
                    videoPath = Uri.parse(videoFile.toString()).toString();
                } else {
                    videoError = new HVError(2, "Video encoding unsuccessful - file is null");
                }

                if (processedFile != null) {
                    processedVideoPath = Uri.parse(processedFile.toString()).toString();
                }
                frameRecorderData = data;

                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Treats the close icon as an error with code 44 and the localized close message. handleError
     * delivers it as the capture result before finishing the activity.
     */
    public final void onCloseClicked() {
        HVLogUtils.d("TextureFragment", "00a2f2ad1660cd4436d90cfaf3e3348711db6313600e2769c2c8136dc861c65f");
        HVError error = new HVError(44,
                getResources().getString(R.string.sdk_close_error));
        handleError(error);
    }
    //endregion

    //region timer operations
    public final void cancelAutoCapture() {
        // Stops the running countdown and clears isAutoCaptureStarted, so the next usable face
        // restarts it; CountDownTimer.start always counts its whole length again. Example: a 3000
        // ms countdown cut off after 2000 ms and resumed 500 ms later fires 3000 ms after
        // resuming, 5500 ms after the first detection.
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "57b4c464cde08e9b6eb8c0a9a88a569956ff79f78cc1a43eb8a66a1940a7b423");
        isAutoCaptureStarted = false;
        if (autoCaptureTimer != null) {
            autoCaptureTimer.cancel();
        }
    }

    /**
     * Runs when the face-detector timeout ends. If the presenter reports detection inactive,
     * detection is switched off for the rest of the session: the presenter stops detecting, the
     * config flag is set, the button is enabled and the face state is forced to detected so manual
     * capture works. If detection is still active nothing changes, and the finished timer is not
     * rearmed.
     */
    public final void onFaceDetectionOff() {
        HVLogUtils.d("TextureFragment", "e3817900b6ac4cdfaf71a1e1b2c98b6d0edc62dee2725d000747e52bbb1ca53a" + presenter.isDetectionActive());
        if (!presenter.isDetectionActive()) {
            presenter.stopFaceDetection();
            getFaceConfig().setDisableFaceDetection(true);
            enableCaptureButton();
            setFaceDetectionState(FaceConstants.FaceDetectionState.FACE_DETECTED);
            faceDetectionTimer.cancel();
            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceDetectionTimeout();
                }
            }
        }
    }

    /**
     * Logs the timeout and shows the blocking dialog, whose only button hands control to
     * presenter.onCaptureTimeoutConfirmed.
     */
    public final void onCaptureTimeout() {
        HVLogUtils.d("TextureFragment", "d5c76ab4a79ab39863ff27c88776548bc924c01795486f4bd312bace8b022b4b");
        if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
            if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                SDKInternalConfig.getInstance().getAnalyticsTrackerService().logCaptureTimeout();
            }
        }
        showCaptureTimeoutDialog();
    }

    /**
     * Runs captureImage on the main thread. Removing any queued run first means repeated retries
     * before it runs collapse into one capture attempt. retryCode is only logged.
     */
    @Override
    public void onRetry(int retryCode) {
        HVLogUtils.d("TextureFragment", "c80a520abcbc0942b31e73a298078dc2399a478e6da45ef08c84083ee9de2d9a" + retryCode + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            mainHandler.removeCallbacks(resetCaptureRunnable);
            mainHandler.post(resetCaptureRunnable);
        } catch (Exception e) {
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks in onRetry and showProgressFeedback can cancel
     * a pending retry capture.
     */
    public Runnable resetCaptureRunnable = new Runnable() {
        @Override
        public void run() {
            captureImage();
        }
    };

    /**
     * Turns the ring red, and on an error also cancels a queued retry capture. In both cases the
     * presenter is told 50 ms later that capture is disabled.
     */
    @Override
    public void showProgressFeedback(boolean isError) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "bf8f979d84227774f78a5f537f0c9fbdc88d6e67d309038af82e21c3f75f7c73" + isError + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            circularProgress.setProgressColor(getResources().getColor(R.color.progress_red));
            if (isError) {
                mainHandler.removeCallbacks(resetCaptureRunnable);
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.setCaptureEnabled(false);
                }
            }, 50);
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "84ac557fbe26a7e70397c483e4558ee68485caeb669c023693c823b2e3c40b61" + isError + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Shows the ring in green and arms a 5 s countdown whose end posts presenter.onPostCapture to
     * the main handler. onStatusMessage restarts it on each message, so the call comes 5 s after
     * the last message: messages at 0 s and 3 s lead to the call at about 8 s.
     */
    public final void startPostCaptureTimer() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "a01f4ad18d8b2df2f0f871c743ab1aea88f05475f6d3ef56a165838082a76c1b");
        try {
            circularProgress.setProgressColor(getResources().getColor(R.color.progress_green));
            circularProgress.setVisibility(View.VISIBLE);
            postCaptureTimer = new CountDownTimer(5 * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mainHandler.post(() -> presenter.onPostCapture());
                }
            };
            postCaptureTimer.start();
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "2d2a4d6ff774763d0d401bd115285081afc9be3ebf04cbaa0669215aa7d410127a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Restarts both analytics timers; onActivityResult calls it when the screen returns from
     * another activity.
     */
    public void initTimers() {
        HVLogUtils.d("TextureFragment", "1455e297a0e6576f40e78272850114d5ab8759b9c2f61b4d9b213fc5660b911a");
        analyticsTimer.init();
        captureTimer.init();
    }
    //endregion

    //region ui operations
    public final void hideOverlay() {
        // Hides the processing overlay and the progress view and stops the spinning loading icon,
        // undoing showProcessingOverlay; views that do not exist yet are skipped.
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "c76b40954507de3d84dfd07d82311efb9b355dfcd3a6bbbffa24e32c1adba374");
        if(overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        if(loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
        if(progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Title and alert text are resolved from the config's custom UI strings through
     * TextConfigUtils; a null result leaves the view's existing text in place.
     */
    public final void updateTitleAndAlert() {
        HVLogUtils.d("TextureFragment", "70cb03778c1f7700fcf8697f43203f577a370bc9f33543a63addc46530215673");
        HVJSONObject customUiStrings = getFaceConfig().getCustomUIStrings();
        Spanned title = TextConfigUtils.getText(customUiStrings, "faceCaptureTitle", "faceCapture_title");
        if (title != null) {
            titleView.setText(title);
        }
        Spanned alertTextStr = TextConfigUtils.getText(customUiStrings, "faceCaptureText", "faceCapture_alertText");
        if (alertTextStr != null) {
            alertText.setText(alertTextStr);
        }
    }

    /**
     * Shows the config's overlay bitmap, if any, above the camera in parentContainer. Unless the
     * configured duration is Integer.MAX_VALUE, a countdown of that length hides it again.
     * Example: a 3000 ms duration hides it 3 s after each call, and the method runs on every
     * resume and after returning from another activity.
     */
    public final void setupFaceOverlay() {
        HVLogUtils.d("TextureFragment", "1ed3290be18ad26ade976c64874f13113ae93c6b741b07df64ba2f876f737b29");
        if (getFaceConfig().getFaceCaptureOverlay() != null) {
            overlayImage.setImageBitmap(getFaceConfig().getFaceCaptureOverlay());
        }
        // Removing before adding moves the image to the end of parentContainer's children, drawing
        // it above the camera circle. It also keeps addView from throwing because the child
        // already has that parent.
        parentContainer.removeView(overlayImage);
        parentContainer.addView(overlayImage);
        showOverlay(overlayImage);
        layoutFaceOverlayView();
        // Integer.MAX_VALUE is the one duration that arms no countdown, so the overlay stays until
        // something else hides it.
        if (getFaceConfig().getFaceCaptureOverlayDuration() != Integer.MAX_VALUE) {
            new CountDownTimer(getFaceConfig().getFaceCaptureOverlayDuration(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    overlayImage.setVisibility(View.INVISIBLE);
                }
            }.start();
        }
    }

    /**
     * A positive font resource id from the config is loaded and applied to statusText. Zero or a
     * negative id keeps the default font, and a failure to load the font is reported rather than
     * thrown.
     */
    public final void applyTitleTypeface() {
        HVLogUtils.d("TextureFragment", "d256a9ff895417c1d8ce872e95d2ea9c6aa110d5f1ffe188d6174393336126ef");
        try {
            int type = getFaceConfig().getTitleTypeface();
            type = getFaceConfig().getTitleTypeface();
            if (type > 0) {
                statusText.setTypeface(ResourcesCompat.getFont(requireActivity().getApplicationContext(), getFaceConfig().getTitleTypeface()));
            }
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "de8ac4118fae560d15e924042244ad071fe6f8fc622c13e882ba2e8e17ee7e4b7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Example: with CameraX off globally, a face config asking for CameraX still yields false;
     * with it on globally, a face config set to false yields false, and a null face setting keeps
     * true.
     */
    public final boolean shouldUseCameraX2() {
        boolean shouldUseCameraX = SDKInternalConfig.getInstance().shouldUseCameraX();
        // the face config can only override the global setting when CameraX is enabled globally
        if (shouldUseCameraX && getFaceConfig().shouldUseCameraX() != null) {
            shouldUseCameraX = getFaceConfig().shouldUseCameraX();
        }
        return shouldUseCameraX;
    }

    /**
     * Title and description come from the config when set, otherwise from the custom UI strings
     * with built-in string resources as fallback. The dialog cannot be cancelled, so its single
     * button is the only way on, and it is shown only while the activity is not finishing.
     */
    public final void showCaptureTimeoutDialog() {
        HVLogUtils.d("TextureFragment", "7b9ba9106d03803c319b7df694196a05462615e3ef9318292312e453ea44db35");
        try {
            String title = getFaceConfig().getCaptureTimeoutDialogTitle();
            String description = getFaceConfig().getCaptureTimeoutDialogDesc();

            title = (title != null) ? title : TextConfigUtils.getText(customUIStrings, "", "faceCaptureTimeout_title",
                    getString(R.string.hv_capture_timeout_title)).toString();
            description = (description != null) ? description : TextConfigUtils.getText(customUIStrings, "", "faceCaptureTimeout_desc",
                    getString(R.string.hv_capture_timeout_desc)).toString();

            String positiveAction = TextConfigUtils.getText(customUIStrings, "", "faceCaptureTimeoutButtonText",
                    getString(R.string.hv_capture_timeout_positive_action)).toString();

            if (isFragmentActive()) {
                timeoutDialog = new AlertDialog.Builder(requireActivity())
                        .setTitle(title)
                        .setMessage(description)
                        .setCancelable(false)
                        .setPositiveButton(positiveAction, (dialog, which) -> presenter.onCaptureTimeoutConfirmed())
                        .show();
            }
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "dcccde80411acce9cd1b50f9612b12b9bb9f2352f07d17d820656602c97f030e7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Replaces any auto-capture countdown with a fixed one that shows the action text and captures
     * when it ends. Meanwhile the ring shows the success colour and the status reads the
     * look-straight prompt. It also drops the post-capture countdown, so onPostCapture cannot fire
     * during this attempt.
     */
    @Override
    public void startAutoCaptureTimer() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "7dd95ed5043d0e5272b4242fa3cc386af481e73bac162adc8b142eed2dca73bb");
        try {
            if (postCaptureTimer != null) {
                postCaptureTimer.cancel();
                postCaptureTimer = null;
            }
            if (autoCaptureTimer != null) {
                autoCaptureTimer.cancel();
            }
            // 2000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
            autoCaptureTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    showStatusText("faceCaptureAutoCaptureAction", "faceAutoCapture_labelChange", LanguageHelper.AUTO_CAPTURE_ACTION);
                    captureImage();
                }
            };
            circularProgress.setProgressColor(getResources().getColor(R.color.face_capture_circle_success));
            Spanned autoCaptureAction = TextConfigUtils.getText(customUIStrings,
                    "faceGestureStraight", "faceGesture_lookStraight", "Look Straight");
            statusText.setText(autoCaptureAction);
            autoCaptureTimer.start();
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "4417faf3b5342b40e611a15387cac540059a7e629e0453177b1065fb707ab5ba7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Flips the lens behind a non-cancellable please-wait dialog, and a second tap while that
     * dialog shows is ignored. The config's back-camera flag is flipped before the controller
     * flips, because the camera callbacks and layout passes read that flag. startPreview dismisses
     * the dialog when the controller calls it.
     */
    public final void switchCamera() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "b04261cfd9fd5b3d9e035707e74ed33a0b2431be4e798e505e70be6fd2dedb48");

        try {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                return;
            }
            if (loaderDialog == null) {
                loaderDialog = new ProgressDialog(getActivity());

            }
            getFaceConfig().setShouldUseBackCamera(!getFaceConfig().getShouldUseBackCamera());
            loaderDialog.setCancelable(false);
            loaderDialog.setMessage(requireActivity().getString(R.string.hv_please_wait));
            if (isFragmentActive()) {
                loaderDialog.show();
            }
            if (cameraController != null) {
                cameraController.flipCamera();
            } else {
                HVLogUtils.e("TextureFragment", "1c5762e137ba73e7b42d8571af8ee447321a43da16294182175a438bfc11c7e8");
            }

        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "ee7af9b51db67dc5c2a2fbb12f4a4dd82cc001d6332c8888feb0a70b39a382c37a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Creates a fresh processing overlay at the top centre of parentContainer, hidden until
     * showProcessingOverlay. Its background is the opaque black colour when default zoom is on and
     * the transparent black colour otherwise.
     */
    public final void setupOverlayView() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "119cd158ff3a4bdbc7a7f8b4c4c7063e4ac26d86e2189fb87b6d07a8efc5eb3a");
        try {
            overlayView = new OverlayView(requireActivity());
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(overlayView.getDiameter(), overlayView.getDiameter());
            overlayParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            overlayView.setLayoutParams(overlayParams);
            if (getFaceConfig().isShouldUseDefaultZoom()) {
                overlayView.setOverlayBackground(getResources().getColor(R.color.black_opaque));
            } else {
                overlayView.setOverlayBackground(getResources().getColor(R.color.black_transparent));
            }
            parentContainer.removeView(overlayView);
            parentContainer.addView(overlayView);
            overlayView.setVisibility(View.GONE);
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "b16415bddc5217d6b6fcc5ee64f7b181894d84994234610a7dfd5f4cce457f437a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Rebuilds the camera circle, progress ring and overlays on every resume. setupCamera runs
     * first because setupProgressView sizes the progress view from the new faceCircle. The loader
     * is shown without text unless retry already showed it, and customUIStrings is refreshed last.
     * One exception stops the remaining steps and is reported.
     */
    public final void setupViewsOnResume() {
        HVLogUtils.d("TextureFragment", "a698f90667467ac7ddc6241ce332d43604e7f95b2e393ff85fee10f797a17adf");
        try {
            setupCamera();
            setupCircularProgress();
            setupOverlayView();
            setupProgressView();
            setupFaceOverlay();
            hideOverlay();
            if (!isLoaderShown) {
                setLoading(true, null);
                loadingText.setVisibility(View.GONE);
            }
            flipButton.setVisibility(getFaceConfig().isShouldUseFlip() ? View.VISIBLE : View.INVISIBLE);
            customUIStrings = getFaceConfig().getCustomUIStrings();
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "1f877bc884dd398f8a644178144e2b79a341815aab7ee112cdb1c2df1ddd4a3f7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Gives the progress view the circle's square size at the top centre and moves it to the end
     * of parentContainer's children, so it draws above the camera; faceCircle must already exist
     * or this throws.
     */
    public final void setupProgressView() {
        HVLogUtils.d("TextureFragment", "0078f4a9d02a9e7263917ac2394be098c0df56c67a515d0ca6c712c790136752");
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(faceCircle.getDiameter(), faceCircle.getDiameter());
        progressParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        progressView.setLayoutParams(progressParams);
        parentContainer.removeView(progressView);
        parentContainer.addView(progressView);
    }

    /**
     * A new ring view with the hv_circular_bar id is added on each call; the colour and progress
     * methods elsewhere act on this latest instance through the field.
     */
    public final void setupCircularProgress() {
        HVLogUtils.d("TextureFragment", "b4803b7ab687891489937f669cc43560e573942e114942c5684d9073906a4185");
        try {
            if (circularProgress != null) {
                parentContainer.removeView(circularProgress);
            }
            circularProgress = new CircularProgressView(getActivity());
            circularProgress.setId(R.id.hv_circular_bar);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(circularProgress.getDiameter(), circularProgress.getDiameter());
            progressParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            circularProgress.setLayoutParams(progressParams);
            parentContainer.removeView(circularProgress);
            parentContainer.addView(circularProgress);
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "004838f191a980235bc41afe8af81a760f1ec7b2b408c73df785251420a3726a7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Binds every view from the inflated layout, applies UI customisation and texts, and wires the
     * buttons. In auto-capture or active-liveness mode the button is hidden and an auto-capture
     * countdown is prepared but not started. Otherwise a click on the button captures directly. It
     * also starts the optional tilt listener that feeds isPhoneStraight.
     */
    public final void setupViews(View view) {
        HVLogUtils.d("TextureFragment", "b665db3d881d40c0c2043f87bef3f06cdaf320665fb49388be6a0149ea1e9725" + view + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        parentContainer = view.findViewById(R.id.parent_container);
        statusText = view.findViewById(R.id.tvStatus);
        overlayImage = view.findViewById(R.id.faceOverlayImageView);
        captureButton = view.findViewById(R.id.camera_icon);
        titleView = view.findViewById(R.id.tvTitle);
        flipButton = view.findViewById(R.id.ivFlashFlip);
        flipButton.setImageResource(R.drawable.ic_flip_camera_24);

        backButton = view.findViewById(R.id.ivBack);
        faceLoaderLayout = view.findViewById(R.id.layoutFaceLoader);
        loaderAnimation = faceLoaderLayout.findViewById(R.id.lavFaceLoader);

        alertText = view.findViewById(R.id.hv_face_capture_alert_text_view);
        alertText.setMovementMethod(LinkMovementMethod.getInstance());
        progressView = view.findViewById(R.id.faceProgressDialogView);
        loadingIcon = view.findViewById(R.id.hv_loading_icon);
        loadingText = view.findViewById(R.id.hv_loading_text);

        GarteDorUIConfigUtil.getInstance().customiseBackButtonIcon(backButton, true);
        ImageView logoIcon = view.findViewById(R.id.clientLogo);
        GarteDorUIConfigUtil.getInstance().customiseClientLogo(logoIcon, true);
        GarteDorUIConfigUtil.getInstance().customiseBackgroundImage(view.findViewById(R.id.hvBackgroundContainer));
        ImageView ivClose = view.findViewById(R.id.ivClose);
        closeButton = ivClose;
        if (closeButton != null) {
            setupCloseButton(closeButton);
            closeButton.setOnClickListener(v -> onCloseClicked());
        }

        // The back button is hidden only when the config turns off both the module back button and
        // the instruction page.
        if (!getFaceConfig().shouldShowModuleBackButton() && !getFaceConfig().isShouldShowInstructionPage()) {

            backButton.setVisibility(View.INVISIBLE);
        }
        // The alert text box appears only when the config allows it for this display's metrics,
        // and it is then styled through the UI config.
        if (getActivityContext() != null) {
            if (getFaceConfig().isShowAlertTextBox(getActivityContext().getResources().getDisplayMetrics())) {
                alertText.setVisibility(View.VISIBLE);
                GarteDorUIConfigUtil.getInstance().customiseAlertBoxTextView(alertText);
            }
        }

        applyTitleTypeface();
        updateTitleAndAlert();

        GarteDorUIConfigUtil.getInstance().customiseTitleTextView(titleView, true);
        titleView.setVisibility(View.INVISIBLE);
        GarteDorUIConfigUtil.getInstance().customiseStatusTextView(statusText, true);
        updateTitleAndAlert();

        if (getFaceConfig().isShouldAutoCapture() || getFaceConfig().isShouldCheckActiveLiveness()) {

            captureButton.setVisibility(View.INVISIBLE);
            // Prepared only; updateFaceState starts it when a usable face appears. When it ends it
            // logs the same analytics and sensor-biometrics event as a button press, so automatic
            // and manual captures are recorded alike.
            autoCaptureTimer = new CountDownTimer(getFaceConfig().getAutoCaptureDuration(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    showStatusText("faceCaptureAutoCaptureAction", "faceAutoCapture_labelChange", LanguageHelper.AUTO_CAPTURE_ACTION);
                    if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                        if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                            long timeTaken = analyticsTimer.getTimeDifferenceLong();
                            SDKInternalConfig.getInstance().getAnalyticsTrackerService().logCaptureButtonClicked(timeTaken);
                        }
                    }
                    if (GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseSensorBiometrics()) {
                        if (SDKInternalConfig.getInstance().getHvSensorBiometrics() != null) {
                            long timeStamp = System.currentTimeMillis();
                            String tag = "selfieCaptureClicked";
                            SDKInternalConfig.getInstance().getHvSensorBiometrics().recordEvent(timeStamp, tag);
                        }
                    }
                    captureImage();
                }
            };
        } else {
            // Manual mode: each click logs the time since the screen opened, records the
            // sensor-biometrics event when enabled, then captures. captureImage itself refuses
            // when capture is not allowed.
            captureButton.setOnClickListener(v -> {

                if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                    if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                        long timeTaken = analyticsTimer.getTimeDifferenceLong();
                        SDKInternalConfig.getInstance().getAnalyticsTrackerService().logCaptureButtonClicked(timeTaken);
                    }
                }
                if (GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseSensorBiometrics()) {
                    if (SDKInternalConfig.getInstance().getHvSensorBiometrics() != null) {
                        long timeStamp = System.currentTimeMillis();
                        String tag = "selfieCaptureClicked";
                        SDKInternalConfig.getInstance().getHvSensorBiometrics().recordEvent(timeStamp, tag);
                    }
                }
                captureImage();
            });
        }
        flipButton.setOnClickListener(v -> {

            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFlipCameraClicked();
                }
            }
            switchCamera();
        });

        backButton.setOnClickListener(v -> {

            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logBackPressed();
                }
            }
            // The back button goes through the activity's back handling rather than calling
            // onBackPress here directly.
            requireActivity().onBackPressed();
        });

        // A second branding pass runs 100 ms later, only if the remote config fetch is done and
        // Utils.canDismissLoader allows it; onCreateView applies branding once regardless.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SDKInternalConfig.getInstance().isRemoteConfigFetchDone() && Utils.canDismissLoader(FaceCaptureFragment.this.getActivity())) {
                    setupBrandingViews(view);
                }
            }
        }, 100);

        if (!getFaceConfig().isShouldAllowPhoneTilt()) {
            // isPhoneStraight is true while the tilt is below the configured threshold: with a
            // threshold of 20, a tilt of 12 gives true and 25 gives false. When tilt is allowed,
            // no listener is created and the flag stays true.
            orientationListener = new OrientationListener(getActivityContext(), orientation -> {
                isPhoneStraight = orientation.getTilt() < getFaceConfig().getPhoneTiltThreshold();
            });
            orientationListener.start();
        } else {
            isPhoneStraight = true;
        }
    }

    /**
     * Applies a presenter verdict. For a usable face, the ring takes the success colour, or the
     * detection-off colour when detection is disabled, and the button is enabled. In auto-capture
     * mode it also starts the countdown once, and shows the stay-still prompt while capture is
     * allowed and the phone is straight. Otherwise the ring turns to the failure colour, any
     * countdown is cancelled and the button is disabled. A non-null message then replaces the
     * status text, so it wins over the stay-still prompt.
     */
    public final void updateFaceState(boolean enableCapture, Spanned message) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "e902f08122f198d31529fc9007fdd45c90b0ca2304e517416e9893f156e91488" + enableCapture + "ae8c250884cfedf1f152aa7e771a9489f60805eb9d2eb05f7c025a6ebc147755" + message + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (enableCapture) {
            int progressColorId = SDKInternalConfig.getInstance().isFaceDetectionOn() ? R.color.face_capture_circle_success : R.color.hv_face_detection_turned_off;
            if (circularProgress != null) {
                circularProgress.setProgressColor(getResources().getColor(progressColorId));
            }
            if (getFaceConfig().isShouldAutoCapture()) {
                if (!isAutoCaptureStarted && autoCaptureTimer != null) {
                    isAutoCaptureStarted = true;
                    autoCaptureTimer.start();
                }
                if (isCaptureEnabled && isPhoneStraight) {
                    showStatusText("faceCaptureAutoCaptureWait", "faceAutoCapture_stayStill", LanguageHelper.AUTO_CAPTURE_WAIT);
                }
            }
            enableCaptureButton();
        } else {
            if (circularProgress != null) {
                circularProgress.setProgressColor(getResources().getColor(R.color.face_capture_circle_failure));
            }
            if (getFaceConfig().isShouldAutoCapture()) {
                cancelAutoCapture();
            }
            disableCaptureButton();
        }

        if (statusText != null && message != null) {
            statusText.setText(message);
        }
    }

    /**
     * Resolves the status text from the custom UI strings, with fallbackText as the last resort.
     * It shows the text only while statusText exists and the fragment is added.
     */
    public final void showStatusText(String textKey, String beautifyKey, String fallbackText) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "20fe369dad5a53136b503026ef5ab32c45ffe2e3f0f8c89ab65d55ab20360ec1" + textKey + "2ae10da7ae8147cafc84b7451635980e58fcd81ad537a1fc44c9f1ea3c2828b6" + beautifyKey + "1ebb5ac504f78ac5a74763b2a88e493ab4359c4b1db1b9c647d02aae2762478e" + fallbackText + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (statusText != null && isAdded()) {
            Spanned text = TextConfigUtils.getText(customUIStrings, textKey, beautifyKey, fallbackText);
            if (text != null) {
                statusText.setText(text);
            }
        }
    }

    /**
     * Shows the face overlay image only when the config enables overlays and the screen is not
     * paused; it never hides the image.
     */
    public final void showOverlay(ShapeableImageView overlay) {
        HVLogUtils.d("TextureFragment", "eca74c54bc5a5ff693a61f021aac2e01468c5cf08f92df1648fc9295bea7a6af" + overlay + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (isPaused) {
            return;
        }
        if (overlay != null && getFaceConfig().isOverlayEnabled()) {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a new dim overlay to the camera circle and takes over the circle's touches. A finger
     * that lifts within 20 px of where it went down, on both axes, counts as a tap: it draws the
     * focus marker and asks the controller to focus. Example: down at (100, 200) and up at (110,
     * 215) focuses, while up at (125, 200) does not. Returning true consumes every touch on the
     * circle.
     */
    public final void setupDimOverlay(FrameLayout parentView) {
        HVLogUtils.d("TextureFragment", "626fee9a5281e824bc3aa751e342f997e18f9b3950bf545931e6c997190d2e40" + parentView + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        dimOverlay = new DimOverlayView(getActivity());
        parentView.removeView(dimOverlay);
        parentView.addView(dimOverlay);
        parentView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // only a tap that did not move counts as a focus request
                    if (Math.abs(event.getX() - touchDownX) < 20 &&
                            Math.abs(event.getY() - touchDownY) < 20) {
                        dimOverlay.showFocus(event.getX(), event.getY(), false);

                        if (cameraController != null) {
                            cameraController.focus(event, viewWidth, viewHeight);
                        } else {
                            HVLogUtils.e("TextureFragment", "4306c2745ea1d7d55b3b92f8c42ffe11f9c22d7667109bf5ca87984bcd980872");
                        }
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Arms the capture timeout for durationMillis, which is either the configured value or the
     * remainder saved at pause. When it ends, detection is marked off, the button is disabled, the
     * camera is reactivated and the timeout dialog is shown.
     */
    public final void startCaptureTimeout(long durationMillis) {
        HVLogUtils.d("TextureFragment", "0d48effbb6a8533747c6e720724af8992c1c7e7647cf03549504be1337364df0" + durationMillis + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        // The configured timeout, not durationMillis, decides whether anything is armed, so a
        // resume never arms a timeout that the config turned off.
        if (getFaceConfig().getCaptureTimeout() > 0) {
            captureTimeoutTimer = new CountDownTimer(durationMillis, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    captureTimeoutRemaining = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    isDetectionDisabled = true;
                    disableCaptureButton();
                    onCameraReady();
                    onCaptureTimeout();
                }
            };
            captureTimeoutTimer.start();
        }
    }

    /**
     * Defers updateFaceState to the main thread, so the view changes happen there whichever thread
     * setFaceDetectionState was called on.
     */
    public final void postFaceState(boolean enableCapture, Spanned message) {
        HVLogUtils.d("TextureFragment", "98cc84cf632825d8a77be1bf8140aa292273dc038cb443511a7124fa513a7744" + enableCapture + "ae8c250884cfedf1f152aa7e771a9489f60805eb9d2eb05f7c025a6ebc147755" + message + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        MainUIThread.getInstance().post(() -> {
            updateFaceState(enableCapture, message);
        });
    }
    //endregion

    //region UI layout operations
    public final void layoutCameraPreview() {
        // Needed only for the back camera, since the dim overlay is hidden for the front one. It
        // sizes the dim overlay to the reported capture size and moves it to the preview view's
        // position. setupDimOverlay must already have run, because dimOverlay is dereferenced
        // without a null check.
        HVLogUtils.d("TextureFragment", "a7fe01febb7db3db76591ab8bb388954e4461a1721c99e428b6276a46b856ccd");
        if (!getFaceConfig().getShouldUseBackCamera()) {
            return;
        }
        if (dimOverlay.getParent() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dimOverlay.getLayoutParams();
            params.height = viewHeight;
            params.width = viewWidth;
            View preview = (cameraController != null) ? cameraController.getPreviewView() : null;
            if (preview != null) {
                dimOverlay.setX(preview.getX());
                dimOverlay.setY(preview.getY());
            }
            dimOverlay.requestLayout();
        }
        faceCircle.requestLayout();
    }

    /**
     * Gives the overlay image 32 dp margins on every side and asks the preview to lay out again.
     * Parameters are reassigned only outside a layout pass, because setLayoutParams requests a new
     * layout and would do so while one is running.
     */
    public final void layoutFaceOverlayView() {
        HVLogUtils.d("TextureFragment", "067716cca262cfee1df2b922277e69220ce3c74196604add0b8ce76f92642952");
        if (overlayImage != null) {
            FrameLayout.LayoutParams overlayParams = (FrameLayout.LayoutParams) overlayImage.getLayoutParams();
            if (getContext() != null) {
                overlayParams.setMargins(UIUtils.dpToPx(getContext(), 32), UIUtils.dpToPx(getContext(), 32), UIUtils.dpToPx(getContext(), 32), UIUtils.dpToPx(getContext(), 32));
            }
            if (!overlayImage.isInLayout()) {
                overlayImage.setLayoutParams(overlayParams);
            }
            View preview = (cameraController != null) ? cameraController.getPreviewView() : null;
            if (preview != null) {
                if (!preview.isInLayout()) {
                    preview.requestLayout();
                }
            }
        }
    }

    /**
     * Reassigns the overlay's own parameters to trigger a relayout at its current size, then
     * relayouts the preview. Both steps are skipped during a layout pass, for the same reason as
     * in layoutFaceOverlayView.
     */
    public final void layoutOverlayView() {
        HVLogUtils.d("TextureFragment", "7f56df1728116ebbcd39ec7b127a59dbb847876f544198212425390185b7626a");
        if (overlayView != null) {
            FrameLayout.LayoutParams overlayParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
            if (!overlayView.isInLayout()) {
                overlayView.setLayoutParams(overlayParams);
            }
            View preview = (cameraController != null) ? cameraController.getPreviewView() : null;
            if (preview != null) {
                if (!preview.isInLayout()) {
                    preview.requestLayout();
                }
            }
        }
    }

    /**
     * Same pattern with 32 dp margins on the left and right and none at the top or bottom.
     */
    public final void layoutProgressContainer() {
        HVLogUtils.d("TextureFragment", "ade8d74984f15a6caccb4077864af1819966141184d8870323dff911666c7809");
        if (progressView != null) {
            FrameLayout.LayoutParams overlayParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
            if (getContext() != null) {
                overlayParams.setMargins(UIUtils.dpToPx(getContext(), 32), 0, UIUtils.dpToPx(getContext(), 32), 0);
            }
            if (!progressView.isInLayout()) {
                progressView.setLayoutParams(overlayParams);
            }
            View preview = (cameraController != null) ? cameraController.getPreviewView() : null;
            if (preview != null) {
                if (!preview.isInLayout()) {
                    preview.requestLayout();
                }
            }
        }
    }
    //endregion

    //region base fragment
    @Override
    public boolean isFragmentReady() {
        // Most UI entry points return early when this is false. Timers and posted runnables can
        // fire after the fragment is detached, and then getResources and requireActivity would
        // throw.
        return isAdded() && getActivity() != null;
    }

    /**
     * Also requires that the activity is not finishing; dialogs are shown only when this holds,
     * since showing one on a finishing activity can fail.
     */
    public final boolean isFragmentActive() {
        return isFragmentReady() && !requireActivity().isFinishing();
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the analytics timer, inflates the layout, binds the views and starts the
        // presenter. The handler is created without a looper argument, so it binds to the thread
        // running onCreateView, the main thread. With face detection on, the capture button starts
        // with the disabled icon until a face is found.
        HVLogUtils.d("TextureFragment", "962efaaafa0ee639e1843efdc32f26afc24ba90474e367d4b7414ffd9847b64e" + inflater + "f876b4d087a180e9e9f1f0aca1c2b5612769ee12d4f7eea9b066f603f9bc4f62" + container + "597eaac8600db05341fba2e9448169d2baddce7ca2ca2d7cef16cd2ee6206ded" + savedInstanceState + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        analyticsTimer.init();
        View view = inflater.inflate(R.layout.hv_fragment_texture_view, container, false);
        mainHandler = new Handler();
        setupViews(view);
        try {
            if (SDKInternalConfig.getInstance().isFaceDetectionOn()) {
                captureButton.setImageResource(R.drawable.hv_camera_button_disabled);
            } else {
                captureButton.setImageResource(R.drawable.ic_camera_button_svg);
            }
            setupBrandingViews(view);
            isCaptureEnabled = true;

            // presenter.start is called here and again in onActivityCreated.
            if (presenter != null) {
                presenter.start();
            }
        } catch (Exception e) {
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HVLogUtils.d("TextureFragment", "53c4eb50693c301e5f33e115b37e72d5b53910905196d0f225234f45e4aeca79");


    }

    /**
     * Recording starts on every onStart, so coming back to the screen begins a new recording.
     */
    @Override
    public void onStart() {
        super.onStart();
        HVLogUtils.d("TextureFragment", "c61d3f8351ff991af686259ab8fe7d81b1433eca55ee600b07ba0f4af279fae5");
        startVideoRecording();
    }

    /**
     * Starts the presenter and arms the face-detector and capture timeouts once the host activity
     * exists; failures are reported, not thrown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HVLogUtils.d("TextureFragment", "122a52b01dcd043422d80b2b9f9f923a57ee8d6b2815d911057814da077805e3" + savedInstanceState + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            if (presenter != null) {
                presenter.start();
            }
            startCaptureTimers();
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "2dc17a60040fbfba7a420d1138b17dd5e684397d1314f2e3cfdd72744c1afaef" + savedInstanceState + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Runs when a launched activity returns. The timers restart, the face overlay is shown again,
     * the processing overlay is hidden and any recording state is cleared. A result code of 18
     * forwards the hvError extra to the presenter as an error, 20 forwards a back event, and any
     * other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HVLogUtils.d("TextureFragment", "7be6fb828bf220cbe44786caa01da080111d975babc2fc8ba5d978b7de842d95" + requestCode + "7f8339fc5781f97750098c5870207e66a48b0c94fa4a28976c454a00bd72d7d8" + resultCode + "f98e7c84ffd4796bd5cf5adcdcff87b1a2b7702f3eb6c03edf173c7e37a40fcc" + data + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        initTimers();
        setupFaceOverlay();
        updateStatus(false, null);
        if (getFaceConfig() != null && getFaceConfig().isShouldRecordVideo()) {
            resetVideoState();
        }
        switch (resultCode) {
            case 18:
                HVError error = (HVError) data.getSerializableExtra("hvError");
                if (presenter != null)
                    presenter.onError(error);
                break;

            case 20:
                if (presenter != null)
                    presenter.onBack();
                break;
            default:
                break;
        }

    }

    /**
     * With recording configured, the back event first finishes the recording. It waits for the
     * legacy recorder's stop callback, or cancels the frame recorder at once, then clears the
     * video state and tells the presenter. Without recording, the presenter is told straight away.
     */
    public void onBackPress() {
        HVLogUtils.d("TextureFragment", "2ceb2cde419e18ccdc77eb2a3402cf89c6a931772c68c5dc594b0034efdf8dc1");
        if (presenter != null) {
            if (getFaceConfig().isShouldRecordVideo()) {
                if (videoRecorder != null) {
                    videoRecorder.stop((file) -> {
                        resetVideoState();
                        presenter.onBack();
                        return Unit.INSTANCE;
                    });
                } else if (frameRecorder != null) {
                    frameRecorder.cancel();
                    resetVideoState();
                    presenter.onBack();
                }
            } else {
                presenter.onBack();
            }
        }
    }

    /**
     * isPaused is cleared before the views are rebuilt, because showOverlay and
     * setFaceDetectionState do nothing while it is set. After the rebuild, the presenter's current
     * face state is reapplied and an interrupted capture timeout restarts with its saved
     * remainder. The controller resumes only when the presenter says capture should resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        HVLogUtils.d("TextureFragment", "7fbcdbf47444a978e7c8ccc8a1fad762c65b70959da686c26cd02087ebf00c3e");
        if (presenter != null) {
            presenter.resume();
        }
        isPaused = false;
        setupViewsOnResume();
        updateProgressRing();
        UIUtils.setScreenBrightness(getActivity(), 255);
        if (isAdded()) {
            try {
                FaceConstants.FaceDetectionState faceDetectionState = presenter.getFaceState();

                setFaceDetectionState(faceDetectionState);

                // Restarts only when a timeout had been armed at some point and a positive
                // remainder was recorded at its last tick.
                if (captureTimeoutTimer != null && captureTimeoutRemaining > 0) {
                    startCaptureTimeout(captureTimeoutRemaining);
                }

                if (presenter.shouldResumeCapture()) {
                    if (cameraController != null) {
                        cameraController.resume();
                    } else {
                        HVLogUtils.e("TextureFragment", "d2c3ef53b7269cbb35c3a055c56f303664fe5814df92398de44cdbd1e6907279");
                    }
                    isCaptureEnabled = true;
                }
            } catch (Exception e) {
                Utils.getErrorMessage(e);
                if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                    SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                }
            }
        }
        if (orientationListener != null)
            orientationListener.resume();
    }

    /**
     * Marks the screen paused first, so frames arriving while the camera stops are dropped. It
     * then pauses the controller, blocks capture, closes the wait and timeout dialogs, cancels the
     * capture timeout and pauses the presenter and tilt listener. captureTimeoutRemaining is kept
     * for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        HVLogUtils.d("TextureFragment", "5b14376d01cb5f0a8a7a87cd973dd1266a04298e3d33011145b248a78d8e7703");
        isPaused = true;
        try {
            if (cameraController != null) {
                cameraController.pause();
            } else {
                HVLogUtils.e("TextureFragment", "5c0fa95d1b8700010fa60531d6840ed2aa0041b22ed4f6805028759d036e66af");
            }
            isCaptureEnabled = false;
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "1f95ec848ea53da5b79285cb01e864cfac6837d19e12cfc5c8e17200e5f1c0027a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.cancel();
            }
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
        if (captureTimeoutTimer != null) {
            captureTimeoutTimer.cancel();
        }

        if (presenter != null) {
            presenter.pause();
        }
        if (orientationListener != null) {
            orientationListener.pause();
        }
    }

    public final void updateProgressRing() {
        // Resets the ring to a full circle, 100 of 100, in the failure colour over a grey
        // background, with a stroke width of 10 when face detection is off.
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "94a7bfe2e369abcfcc2677fe52cc91f0e928111bc430fc2a7c0064d5b863f5a5");
        try {
            circularProgress.setBackgroundColor(getResources().getColor(R.color.progress_grey));
            circularProgress.setProgressColor(getResources().getColor(R.color.face_capture_circle_failure));
            circularProgress.setMaxProgress(100);
            circularProgress.setProgress(100);
            if (!SDKInternalConfig.getInstance().isFaceDetectionOn()) {
                circularProgress.setmStrokeWidth(10);
            }
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "256b49f2ae5e902a43ea9372de90b60c21eb72c7adb83d19845374a0cd58a0057a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Maps each detection state to its status text and posts it through postFaceState; only
     * FACE_DETECTED enables capture. FACE_TOO_FAR reuses the not-found text, and SAVE_UPLOAD also
     * shows the processing loader. States without a case are ignored, as are all calls while
     * detached or paused.
     */
    @Override
    public void setFaceDetectionState(FaceConstants.FaceDetectionState state) {
        if (!isFragmentReady()) {
            return;
        }
        if (isPaused) {
            return;
        }
        HVLogUtils.d("TextureFragment", "c5e37080c9d095ad39392ca0f66a3ef63e092dc96806e1d20805cd45515712a1" + state + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        switch (state) {
            case FACE_DETECTED:
                postFaceState(true, TextConfigUtils.getText(customUIStrings, "faceCaptureFaceFound", "faceCapture_faceFound",
                        LanguageHelper.CAPTURE_PIC));
                break;
            case FACE_NOT_DETECTED:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCaptureFaceNotFound", "faceCapture_faceNotFound",
                        LanguageHelper.PLACE_FACE));
                break;
            case FACE_TOO_CLOSE:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCaptureMoveAway", "faceCapture_moveAway",
                        LanguageHelper.MOVE_AWAY));
                break;
            case FACE_TOO_FAR:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCaptureFaceNotFound", "faceCapture_faceNotFound",
                        LanguageHelper.PLACE_FACE));
                break;
            case MULTIPLE_FACES:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCaptureMultipleFaces", "faceCapture_multipleFaces",
                        LanguageHelper.MULTIPLE_FACES));
                break;
            case FACE_NOT_STRAIGHT:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCaptureLookStraight", "faceCapture_lookStraight",
                        LanguageHelper.LOOK_STRAIGHT));
                break;
            case FACE_STAY_STILL:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCaptureStayStill", "faceCapture_stayStill",
                        LanguageHelper.STAY_STILL));
                break;
            case PHONE_NOT_STRAIGHT:
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceCapturePhoneStraightTag", "faceCapture_deviceWrongOrientation",
                        LanguageHelper.PHONE_STRAIGHT));
                break;
            case SAVE_UPLOAD:
                showLoader(true, "", "face_processing.lottie", HVLottieHelper.State.START, null);
                postFaceState(false, TextConfigUtils.getText(customUIStrings, "faceLoaderTitle", "faceLoader_title",
                        getLocalizedString(R.string.hv_face_loader_title)));
                break;
            default:
                break;
        }
    }

    /**
     * Common entry for button, auto-capture and retry. The capture and flip buttons are disabled
     * first, even when the capture is then refused, so the button stays off until the next
     * usable-face update re-enables it. The capture proceeds only when a presenter allows it and
     * isCaptureEnabled is set. The flag is cleared before startCapture, so overlapping triggers
     * start only one capture.
     */
    public final void captureImage() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "9164fce4dc92a54b41fd2449a96180ee57e471ed62306ab8cf192870f2ae8330");
        try {
            disableCaptureButton();
            flipButton.setClickable(false);
            // presenter.canCapture is checked before the flag, so a refused capture leaves
            // isCaptureEnabled true for the next trigger.
            if (presenter != null && presenter.canCapture() && isCaptureEnabled) {
                captureTimer.init();
                // Stopping the timeout and zeroing its saved remainder means neither the timeout
                // nor a later resume can interrupt this capture.
                if (captureTimeoutTimer != null) {
                    captureTimeoutTimer.cancel();
                    captureTimeoutRemaining = 0;
                }
                isCaptureEnabled = false;
                startCapture();
                if (cameraController != null) {
                    cameraController.capture();
                } else {
                    HVLogUtils.e("TextureFragment", "cde5aea9339846702254795fc8569a6b1db6363864e423c8175b54c2621d7d58");
                }
            }
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "490a1df8b1e499bb0c88aba8e3dc6f267c723288fc9157d336b4fb17a1aa5b12" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            lastError = new HVError(2, Utils.getErrorMessage(e));
            long timeTaken = captureTimer.getTimeDifferenceLong();
            if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                    SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceCaptureFailed(lastError, getFaceConfig(), timeTaken);
                }
            }
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * isRecording is set first, so frames arriving after the zoom change are dropped. Stopping the
     * recorder here starts the finalising that onJpegData later waits for. It then shows the
     * presenter's loader and, when default zoom is configured, enables zoom.
     */
    public final void startCapture() {
        isRecording = true;
        if (getFaceConfig().isShouldRecordVideo()) {
            recordingTimer.init();
            stopRecording();
        }

        presenter.showLoading(true, "");
        if (getFaceConfig().isShouldUseDefaultZoom()) {
            if (cameraController != null) {
                cameraController.enableZoom();
            } else {
                HVLogUtils.e("TextureFragment", "6f7155fc637167330e93e66b6729c4f6f3b3eb7210987a0bb1db990c4b9edb87");
            }
        }
    }

    //region camera utilities
    @Override
    public void resetCamera() {
        // Resets the controller and reports, rather than throws, any exception, so handleError can
        // go on to deliver its result.
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "e713ee211fc8426e04a89bfe2aa06445214b76db8eab7ae65970d24e7dbf3bc3");
        try {
            if (cameraController != null) {
                cameraController.reset();
            } else {
                HVLogUtils.e("TextureFragment", "2eaed9238a1f5688642b4240e64ad188af6b232f101ca4603e8cfbd71cd606ff");
            }
        } catch (Exception e) {
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Restarts the controller and re-enables capture; isCaptureEnabled is set even when no
     * controller exists.
     */
    @Override
    public void restartCapture() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "ff4d1b140c8a87be200ffaa2cd8975c108c1c0b0348db0e716d7dd18fb82446d");
        if (cameraController != null) {
            cameraController.restart();
        } else {
            HVLogUtils.e("TextureFragment", "2821eb393f2dd269b458835c906492b3cbc3aaf29861e0c5e7b2559c2992eb63");
        }
        isCaptureEnabled = true;
    }

    /**
     * Returns true when no controller exists, which lets handleError still deliver an error when
     * the camera was never created.
     */
    @Override
    public boolean isCameraReady() {
        if (cameraController == null) {
            HVLogUtils.e("TextureFragment", "505dde7d99062abd0d3e277e3a7f3ed5397738c0d0f8392ba52334e9e846a341");
            return true;
        }
        return cameraController.isReady();
    }

    /**
     * Clears the video path to an empty string and both readiness flags, ready for the next
     * recording.
     */
    public void resetVideoState() {
        HVLogUtils.d("TextureFragment", "c489102b1a74d85f739d06bca7d51676d9332b52fa2a179dca42ca25725f1509");
        videoPath = "";
        isVideoSaved = false;
        isVideoReady = false;
    }
    //endregion

    @Override
    public int getViewRadius() {
        // Half the circle's diameter by integer division, so 901 px gives 450; 0 when detached.
        if (!isFragmentReady()) {
            return 0;
        }
        HVLogUtils.d("TextureFragment", "4f36901a384932837b42571f52a8043d078ec3d5643d88cd9fdb0b48023b535e");
        return faceCircle.getDiameter() / 2;
    }

    /**
     * The circle's top edge in screen coordinates; 0 when detached or before setupCamera has
     * created the circle.
     */
    @Override
    public float getViewY() {
        float viewY = 0;
        if (isFragmentReady() && faceCircle != null) {
            int[] location = new int[2];
            faceCircle.getLocationOnScreen(location);
            viewY = location[1];
        }
        return viewY;
    }

    /**
     * Half the laid-out height is computed as an integer before it is added to the float. Example:
     * a top of 300 and a height of 901 give 300 + 450 = 750.
     */
    @Override
    public float getViewYCenter() {
        if (!isFragmentReady()) {
            return 0;
        }
        return getViewY() + faceCircle.getHeight() / 2; // the Y location of the center
    }

    /**
     * Hides the Lottie loader layout and resets its animation through HVLottieHelper.
     */
    @Override
    public void hideFaceLoader() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "c436d07ded9c5fbf483187e763b61a529e696d982b9b4a7a8f8971f6abd75b0b");
        faceLoaderLayout.setVisibility(View.GONE);
        HVLottieHelper.reset(loaderAnimation);
    }

    //region presenter callback methods
    @Override
    public void onStatusMessage(Spanned message) {
        // Each presenter message restarts the post-capture countdown and replaces the status text,
        // so onPostCapture waits for 5 s without a new message.
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "d2cb558c6cb3901795fb30c193ff63cd4bd5dd10249024b6099118fd19534a16" + message + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            if (postCaptureTimer != null) {
                postCaptureTimer.cancel();
                postCaptureTimer = null;
            }
            startPostCaptureTimer();
            statusText.setText(message);
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "210d53a8d94a15d362895985818a29a1ca72f5e1a7aeb79bf8a5f16445c6d4f7" + message + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Switches the ring to the success colour without touching the button or timers.
     */
    @Override
    public void setProgressSuccess() {
        if (!isFragmentReady()) {
            return;
        }
        try {
            HVLogUtils.d("TextureFragment", "9cccda6c4359685e9ae2bfddf0b74b13d79ca42a8c91e44617134ca4d01cc4d0");
            circularProgress.setProgressColor(getResources().getColor(R.color.face_capture_circle_success));
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "0151bff76f41e05203609a9681bc4f1c0abbcc8660a059e5bd3ea729f1ba7e197a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Logs the result, then passes it to the host HVFaceActivity's completion handler. The cast
     * throws a ClassCastException under any other activity type, and when detached the result is
     * only logged.
     */
    @Override
    public void onCaptureResult(HVError error, HVResponse resultData) {
        if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
            if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
                SDKInternalConfig.getInstance().getAnalyticsTrackerService().logFaceCaptureResult(error, resultData);
            }
        }
        HVFaceActivity faceActivity = (HVFaceActivity) FaceCaptureFragment.this.getActivity();
        if (faceActivity != null) {
            faceActivity.callCompletionHandler(error, resultData);
        } else {
            HVLogUtils.e("TextureFragment", "2ac42a82795891688dcb70e111dfa1cebaf6027708c166316e1d7c96222ecbf3");
        }
    }

    /**
     * Has two modes. With a custom loader class in the config, showing starts that activity for
     * result with request code 87 and hiding finishes it; an unknown class name is reported and
     * skipped. Otherwise the built-in processing overlay is toggled with the loader description
     * and the listener's onEnd runs at once. All work is posted to the main thread and rechecks
     * that the fragment is still attached.
     */
    @Override
    public void showLoader(boolean show, String loaderDescId, String loaderBeautifyId, HVLottieHelper.State logicState, HVLottieHelper.Listener listener) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "1debebfe5ce01f3a99273410f06bbeca82da7c6213f7367b4b3a267c9bf30f3b" + show + "df61783fcabae7ab46da2fd9fa19d01466567c81f7fce1c9a12d5fccf023b2e1" + loaderDescId + "1ca03f5edecf5e6f63ca3ebada0f34a338d29278abc65748774b90ad2d3b4228" + loaderBeautifyId + "c8a26875ffabeab7f002a9057ee9abc261c52e73cc0701bb5e484c1a3f503f19" + logicState + "8a9dbd2693f3edf6898c5071034bf8f481f4b4c90bbe3448f776007237b3739d" + listener + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        MainUIThread.getInstance().post(() -> {
            if (!isFragmentReady()) {
                return;
            }
            if (getFaceConfig().getCustomLoaderClass() != null) {
                if (show) {
                    try {
                        Class<?> customClazz = Class.forName(getFaceConfig().getCustomLoaderClass());

                        Intent intent = new Intent(requireContext(), customClazz);
                        requireActivity().startActivityForResult(intent, 87);

                    } catch (ClassNotFoundException e) {
                        if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                            SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                        }
                    }
                } else {
                    requireActivity().finishActivity(87);
                }
            } else {
                // isCaptureEnabled mirrors the built-in loader: false while it shows and true once
                // it is hidden, so no capture starts behind the overlay.
                isCaptureEnabled = !show;
                Spanned loaderTitle = TextConfigUtils.getText(customUIStrings, "faceLoaderDesc", "faceLoader_desc", getLocalizedString(R.string.hv_face_loader_subtitle));
                updateStatus(show, loaderTitle!= null? loaderTitle.toString():null);
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
    }

    /**
     * Returns this fragment, which implements FaceViewListener itself.
     */
    @Override
    public FaceViewListener getFaceViewListener() {
        return this;
    }

    /**
     * A non-null path is logged as a saved capture through onPhotoSaved, which also clears
     * isRecording; null is ignored.
     */
    @Override
    public void onVideoPath(String videoPath) {
        HVLogUtils.d("TextureFragment", "26fb9427b3ec6a6f7539123ee51fbae58f8d5a9a32d2510e908f463e8e4f30bf" + videoPath + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (videoPath != null) {
            cameraListener.onPhotoSaved(new File(videoPath));
        }
    }

    /**
     * Requires an HVFaceActivity host; the cast fails under any other activity type.
     */
    @Override
    public void setActivityCloseAllowed(boolean allowed) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "16228098867dd09f712787cd7df15c70eb88ddbf81bbb70c3da0f38496e8f3bf" + allowed + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        ((HVFaceActivity) requireActivity()).setShouldAllowActivityClose(allowed);
    }
    //endregion

    public final void updateStatus(boolean show, String loaderDesc) {
        // Does nothing until setupOverlayView has created overlayView; after that it shows the
        // processing overlay with the description, or hides it.
        HVLogUtils.d("TextureFragment", "3c6e9d32eaf15ea0fbc2f7563a82dfbc471c8061a2f91d0c4d90be4180675741" + show + "df61783fcabae7ab46da2fd9fa19d01466567c81f7fce1c9a12d5fccf023b2e1" + loaderDesc + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        if (overlayView != null) {
            if (show) {
                showProcessingOverlay(loaderDesc);
            } else {
                hideOverlay();
            }
        }
    }

    /**
     * Shows the overlay and progress view, spins the loading icon and hides the face overlay
     * image. A null description leaves the previous loading text in place.
     */
    public final void showProcessingOverlay(String loaderDescTextStr) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "02bde738dd13c0310d983850afd0fe6c19eed786cc48a9949d9a7962dda1bcc0" + loaderDescTextStr + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);

        }
        if (loadingIcon != null) {
            loadingIcon.startAnimation(UIUtils.getInfiniteRotationAnimation());
        }
        if (loaderDescTextStr != null) {
            loadingText.setText(loaderDescTextStr);
        }

        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (overlayImage != null) {
            overlayImage.setVisibility(View.INVISIBLE);
        }
    }

    //region branding methods
    public final void setupBrandingViews(View parentView) {
        // Shows the branding label when the internal config enables it. The hyphen and the version
        // label share the show-version flag, so they appear and disappear together.
        HVLogUtils.d("TextureFragment", "7c0f349c5755751a17e016b6e3ddc8278ff8a4c5e1013956199c92396aeac6e7" + parentView + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        View brandingLayout = parentView.findViewById(R.id.includeFaceBranding);
        TextView tvBranding = brandingLayout.findViewById(R.id.tvBranding);
        View tvBrandingHyphen = brandingLayout.findViewById(R.id.tvBrandingHyphen);
        TextView tvSDKVersion = brandingLayout.findViewById(R.id.sdkVersionNumber);
        tvSDKVersion.setText("v7.1.0");
        GarteDorUIConfigUtil.getInstance().customiseBrandingColor(tvBranding);
        boolean shouldUseBranding = SDKInternalConfig.getInstance() != null && SDKInternalConfig.getInstance().isShouldUseBranding();
        boolean shouldShowSDKVersion = SDKInternalConfig.getInstance() != null && SDKInternalConfig.getInstance().isShouldShowSDKVersion();
        tvBranding.setVisibility(shouldUseBranding ? View.VISIBLE : View.GONE);
        tvBrandingHyphen.setVisibility(shouldShowSDKVersion ? View.VISIBLE : View.GONE);
        tvSDKVersion.setVisibility(shouldShowSDKVersion ? View.VISIBLE : View.GONE);
    }
    //endregion

    @Override
    public String getStaticVideoMessage() {
        // The fallback string appears twice, inside the lookup and again when the lookup returns
        // null, so callers always get text.
        HVLogUtils.d("TextureFragment", "0e3584d592f5ee9fe0595243e714ef6079c13610c335834a2e9d4be7b5871537");
        Spanned checkActiveLive = TextConfigUtils.getText(customUIStrings, staticVideoKey,
                "faceCapture_staticVideoDetected",
                LanguageHelper.STATIC_VIDEO_DETECTED);
        if (checkActiveLive != null) {
            return checkActiveLive.toString();
        } else {
            return LanguageHelper.STATIC_VIDEO_DETECTED;
        }
    }

    /**
     * Same lookup pattern as getStaticVideoMessage, with the face-not-present keys and fallback.
     */
    @Override
    public String getFaceNotPresentMessage() {
        HVLogUtils.d("TextureFragment", "52159eff2d0644ef9bb0e309cad924851337fb7d109296b90629ad250afe3e8e");
        Spanned faceNotPresent = TextConfigUtils.getText(customUIStrings, "faceCaptureFaceNotPresentInCapturedImage",
                "faceCapture_faceNotPresentInCapturedImage",
                LanguageHelper.FACE_NOT_PRESENT_IN_CAPTURED_IMAGE);
        if (faceNotPresent != null) {
            return faceNotPresent.toString();
        } else {
            return LanguageHelper.FACE_NOT_PRESENT_IN_CAPTURED_IMAGE;
        }
    }

    /**
     * Recording time measured in onJpegData; 0 until a saved video has been measured.
     */
    @Override
    public long getCaptureDuration() {
        return captureDuration;
    }

    /**
     * Reports whether recording was configured, the colour format or "NA" when none was reported,
     * and the last recording error message if one exists.
     */
    @Override
    public HVVideoRecordingData buildVideoRecordingData() {
        HVLogUtils.d("TextureFragment", "820c7f93f3133b02b0d17cb91c1d97651fc65f09dc63b622d8e544ce3b8efe8c");

        HVVideoRecordingData videoRecordingData = new HVVideoRecordingData(getFaceConfig().isShouldRecordVideo());

        String colorFormatStr = colorFormat == null ? "NA" : colorFormat;
        videoRecordingData.setColorFormat(colorFormatStr);

        if (videoError != null) {
            videoRecordingData.setError(videoError.getErrorMessage());
        }

        HVLogUtils.d("TextureFragment", "d9c89ec8628e7c8075620fc8dd889eb57ff1eb1e5641814636ad153e5479a3be" + videoRecordingData);
        return videoRecordingData;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Read from the launching intent's boolean extra; false when the extra is absent or the
     * fragment is detached.
     */
    @Override
    public boolean shouldShowConsentOnBack() {
        if (!isFragmentReady()) {
            return false;
        }
        return requireActivity().getIntent().getBooleanExtra("shouldShowConsentOnBackPress", false);
    }

    /**
     * Lets the presenter stop a pending onPostCapture call. Setting the field to null keeps later
     * cancels from acting on a finished timer.
     */
    @Override
    public void cancelPostCaptureTimer() {
        HVLogUtils.d("TextureFragment", "7370e07159a393b5bc67974b649ad44c7a428779fff2346681bac3f4f8dd385b");
        if (postCaptureTimer != null) {
            postCaptureTimer.cancel();
            postCaptureTimer = null;
        }
    }

    /**
     * Switches the ring to the green progress colour; ignored when detached.
     */
    @Override
    public void setProgressGreen() {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "0402db3d11bdf5e2d65b929965ec311ac0cc4ce4cc18df74b2cf7fc7dfb11d73");
        circularProgress.setProgressColor(getResources().getColor(R.color.progress_green));
    }

    @Override
    public boolean isPhoneStraight() {
        return isPhoneStraight;
    }

    /**
     * Prefers the host activity's network retry options; under any other host the presenter
     * handles the retry.
     */
    @Override
    public void showNetworkRetry() {
        HVLogUtils.d("TextureFragment", "5c418bcd666cbc625ba701a48ecd91f9bf2ce30e2b687199e96f86de8cf4dc51");
        FragmentActivity activity = getActivity();

        if (activity instanceof HVFaceActivity) {
            HVLogUtils.d("TextureFragment", "0271bc510407e348d952fee2055f6ab3b119210acca9d374b7ea18798b0962ef");
            ((HVFaceActivity) activity).displayNetworkRetryOptions();
        } else {
            HVLogUtils.e("TextureFragment", "c4f5f720196f6c4938658144c9cb772ddc589a712d95525c15283cb9c82d85a6");
            if (presenter != null) {
                presenter.onNetworkRetry();
            }
        }
    }

    /**
     * Returns an empty string when detached, because getResources would throw there.
     */
    @Override
    public String getLocalizedString(int reasonId) {
        if (!isFragmentReady()) {
            return "";
        }
        HVLogUtils.d("TextureFragment", "113e9b7bc42803150ae00beecf9d0262983408ad2cbe6777b6dcdd3c6320a9c6" + reasonId + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        return getResources().getString(reasonId);
    }

    /**
     * Releases the camera before finishing the activity with the given result code; nothing
     * happens when detached.
     */
    @Override
    public void finishWithResult(int resultCode) {
        if (!isFragmentReady()) {
            return;
        }
        HVLogUtils.d("TextureFragment", "8dcf3ee6518788f0e4187d55062552a5e3c306876c84e87593deb6cfa3421e0b" + resultCode + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (getActivity() != null) {
            if (cameraController != null) {
                cameraController.release();
            } else {
                HVLogUtils.e("TextureFragment", "80b893a453e9374fa8cc28d31933b1a2bb427bcb26e5220d5c4037322479de0e");
            }

            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }

    /**
     * Delivers an error as the capture result and closes the screen, but only when a session is
     * active, no error has been delivered yet and isCameraReady holds. The camera is reset first,
     * in its own try block, so a failed reset still lets the result through. The activity then
     * finishes with RESULT_OK while the error travels through the completion handler.
     */
    public final void handleError(HVError error) {
        HVLogUtils.d("TextureFragment", "bc625507dc01db2b1f006915289a36482f134563349fd4cb75e7e2b3143ba6c5" + error + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        if (SessionProvider.getInstance().getActiveSession() != null) {
            if (isErrorHandling) {
                HVLogUtils.d("TextureFragment", "dddd4bfb203c999b23eb248865cca26da990b5816dd3e66c0cbfd31afa17eece");
                return;
            }
            if (isCameraReady()) {
                isErrorHandling = true;
                try {
                    try {
                        resetCamera();
                    } catch (Exception e) {
                        Utils.getErrorMessage(e);
                        if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                            SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                        }
                    }
                    onCaptureResult(error, null);
                    finishWithResult(Activity.RESULT_OK);
                } catch (Exception e) {
                    Utils.getErrorMessage(e);
                    if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                        SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
                    }
                }
            }
        }
    }

    /**
     * Thin wrapper over updateStatus that reports exceptions instead of throwing them.
     */
    @Override
    public void setLoading(boolean isLoading, String reason) {
        HVLogUtils.d("TextureFragment", "825aca96277d7b612a5400b404f4ccf732729357bb2c3342c52f617203883c3f" + isLoading + "df61783fcabae7ab46da2fd9fa19d01466567c81f7fce1c9a12d5fccf023b2e1" + reason + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");
        try {
            updateStatus(isLoading, reason);
        } catch (Exception e) {
            HVLogUtils.e("TextureFragment", "13fc9c5690eb88b648f06c58c0913730e14e51ce955ff61614ed61cdaea9667d" + isLoading + "df61783fcabae7ab46da2fd9fa19d01466567c81f7fce1c9a12d5fccf023b2e1" + reason + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff7a3a31c25cc85ebf5fc9e69ccbc53dfc01c8dc78e0a5bbf9fc798ed723cd60fa" + Utils.getErrorMessage(e) + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff" , e);
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
    }

    /**
     * Shows the close icon only when the config asks for it, and applies UI customisation in that
     * case; otherwise the view is gone.
     */
    public final void setupCloseButton(ImageView ivClose) {
        HVFaceConfig config = getFaceConfig();
        boolean shouldShowCloseButton = config != null && getFaceConfig().shouldShowCloseIcon();
        ivClose.setVisibility(shouldShowCloseButton ? View.VISIBLE : View.GONE);

        if (shouldShowCloseButton) {
            GarteDorUIConfigUtil.getInstance().customiseCloseButtonIcon(ivClose);
        }
    }
}
