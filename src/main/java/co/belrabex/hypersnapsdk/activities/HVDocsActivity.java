/*
 * Document capture: the back camera's view with a capture button. The photo is saved, then sent
 * for OCR when the config names an OCR endpoint; the result (image path, and the OCR answer) goes
 * to the completion handler given to start. Back ends the capture as cancelled.
 */
package co.belrabex.hypersnapsdk.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;

import camera.CameraController;
import camera.CameraManagerHost;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.TimingUtils;
import co.belrabex.hypersnapsdk.listeners.DocCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.network.HVNetworkHelper;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.utils.PermissionManager;

import config.CameraApi;
import config.CameraConfig;
import config.FeatureConfig;
import config.LensFacing;
import config.ZoomConfig;

import events.AnalyticsEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.json.JSONObject;

/**
 * start hands the completion handler over through a static field, while the config travels as the
 * hvDocConfig Intent extra. finishWith takes the handler out and clears it, so each start gets at
 * most one result.
 */
public class HVDocsActivity extends Activity {
    /**
     * Only one capture can wait at a time: a second start before the first finishes replaces the
     * handler, and the first one is never called.
     */
    public static DocCaptureCompletionHandler completionHandler;

    public HVDocConfig config;
    public CameraController cameraController;
    public final TimingUtils timer = new TimingUtils();

    public static void start(Context context, HVDocConfig config, DocCaptureCompletionHandler handler) {
        // Before init, no activity starts and the handler gets error 11 at once.
        if (!GarteDorSDK.isInitialised()) {
            handler.onResult(new HVError(11, context.getString(R.string.hv_not_initialised)), null);
            return;
        }
        completionHandler = handler;
        Intent intent = new Intent(context, HVDocsActivity.class).putExtra("hvDocConfig", config);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hv_activity_camera);
        config = (HVDocConfig) getIntent().getSerializableExtra("hvDocConfig");
        ((TextView) findViewById(R.id.hv_camera_title)).setText(R.string.hv_doc_title);
        findViewById(R.id.hv_camera_capture).setOnClickListener(v -> {
            AnalyticsEventListener tracker = HVRetakeActivity.tracker();
            if (tracker != null) {
                tracker.trackDocCaptureClicked(config, timer.getTimeDifferenceLong());
            }
            // Disabling the button ties one tap to one capture. It is not enabled again, since
            // every path of onPhoto ends in finishWith.
            v.setEnabled(false);
            timer.init();
            cameraController.capture();
        });
        // Stays disabled until openCamera has run, so no tap reaches a null cameraController.
        findViewById(R.id.hv_camera_capture).setEnabled(false);
        // When the check returns false, the camera opens later from onRequestPermissionsResult, or
        // the screen ends with error 4.
        if (new PermissionManager().checkAndRequestPermissions(this, Collections.singletonList(Manifest.permission.CAMERA))) {
            openCamera();
        }
    }

    public void openCamera() {
        openCamera(this, new CameraHost() {
            @Override
            public void onJpegData(byte[] data) {
                onPhoto(data);
            }
        });
        findViewById(R.id.hv_camera_capture).setEnabled(true);
    }

    /** Opens the back camera into the screen's preview frame; used by the QR screen too. */
    public static CameraController openCamera(Activity activity, CameraHost host) {
        // Legacy camera API, back lens, zoom disabled at 1x and every feature flag off.
        CameraController controller = new CameraController(activity, activity, new CameraConfig(CameraApi.LEGACY, LensFacing.BACK,
                new ZoomConfig(false, 1f), new FeatureConfig(false, false, false, false)), host);
        ((FrameLayout) activity.findViewById(R.id.hv_camera_preview)).addView(controller.getPreviewView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.activate();
        // Only the document screen keeps the controller in its field; other callers use the return
        // value.
        if (activity instanceof HVDocsActivity) {
            ((HVDocsActivity) activity).cameraController = controller;
        }
        return controller;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finishWith(new HVError(4, getString(R.string.hv_camera_permission_denied)), null);
        }
    }

    public final void onPhoto(byte[] jpeg) {
        // The camera is paused before saving and is not resumed, as every path below finishes the
        // screen.
        cameraController.pause();
        File dir = new File(getFilesDir(), "hv");
        dir.mkdirs();
        // The name carries the time in milliseconds, e.g. DOC_123456789.jpg, so captures in
        // different milliseconds get separate files in files/hv.
        File file = new File(dir, "DOC_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            finishWith(new HVError(25, getString(R.string.storage_error)), null);
            return;
        }
        String path = file.getAbsolutePath();
        AnalyticsEventListener tracker = HVRetakeActivity.tracker();
        if (tracker != null) {
            tracker.trackDocImageSaved(config, path, timer.getTimeDifferenceAndUpdateLong());
        }
        // Without an OCR endpoint, the result holds only the saved image path.
        if (config.ocrEndpoint == null) {
            finishWith(null, new HVResponse(null, null, path, null));
            return;
        }
        try {
            // The OCR parameters are built into a new JSONObject with documentSide added as the
            // enum constant's name. Any exception while building them or starting the call lands
            // in the catch below.
            HVNetworkHelper.makeOCRCall(this, config.ocrEndpoint, path, new JSONObject(config.ocrParams).put("documentSide", config.getDocumentSide().name()), new JSONObject(config.ocrHeaders), (error, response) -> {
                // Reports success or failure to analytics, then passes the error and response on
                // unchanged.
                if (tracker != null) {
                    if (error == null) {
                        tracker.trackDocApiResponse(response, path, timer.getTimeDifferenceLong());
                    } else {
                        tracker.trackDocApiFailed(response, error);
                    }
                }
                finishWith(error, response);
            });
        } catch (Exception e) {
            // Such an exception gives error 2 with its message, but the response still carries the
            // saved path.
            finishWith(new HVError(2, e.getMessage()), new HVResponse(null, null, path, null));
        }
    }

    public final void finishWith(HVError error, HVResponse response) {
        // The handler is taken and the static field cleared before the call, so a later
        // finishWith, such as the one in onDestroy, finds none and the caller hears only once.
        DocCaptureCompletionHandler handler = completionHandler;
        completionHandler = null;
        if (handler != null) {
            handler.onResult(error, response);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports cancellation with error 3 and closes the screen.
        finishWith(new HVError(3, getString(R.string.operation_cancelled)), null);
    }

    @Override
    protected void onDestroy() {
        if (cameraController != null) {
            cameraController.release();
        }
        // A screen that finishes without a result still reports cancellation. A screen destroyed
        // without finishing reports nothing.
        if (isFinishing() && completionHandler != null) {
            finishWith(new HVError(3, getString(R.string.operation_cancelled)), null);
        }
        super.onDestroy();
    }

    /** A camera host for screens that use the camera's photo or frames only. */
    public static class CameraHost extends CameraManagerHost {
        public File outputDirectory;

        @Override public void startPreview() {}
        @Override public void stopPreview() {}
        @Override public void switchCamera() {}
        @Override public void takePhoto() {}
        @Override public void toggleFlash() {}
        @Override public void openGallery() {}
        @Override public void onPause() {}
        @Override public void onResume() {}
        @Override public void retry() {}
        @Override public void reset() {}
        @Override public void close() {}
        @Override public void setPreviewSize(int width, int height) {}
        @Override public void setCaptureSize(int width, int height) {}
        @Override public void setLensFacing(int lensFacing) {}
        @Override public void onPreviewFrame(byte[] data, int width, int height, int stride, int channel, byte[] originalData) {}
        @Override public void onJpegData(byte[] data) {}
        @Override public void onPhotoSaved(File photoFile) {}
        @Override public void onImageCaptured(ImageProxy image) {}
        @Override public void showStatus(int status, String message) {}
        @Override public void release() {}
        @Override public void focusAt(float x, float y, boolean manualFocus) {}
        @Override public void setFlashMode(int flashMode) {}
        @Override public boolean isFlashOn() { return false; }
        @Override public int getRotation() { return 0; }
        @Override public String getCameraId() { return "back"; }
        @Override public float getMinZoom() { return 1f; }
        @Override public float getMaxZoom() { return 1f; }
        /**
         * Builds a new name on each call, so two calls in different milliseconds give different
         * names.
         */
        @Override public String getPhotoFileName() { return "DOC_" + System.currentTimeMillis() + ".jpg"; }
        /**
         * Points at the JVM temp directory from java.io.tmpdir, not the files/hv folder that
         * onPhoto writes to.
         */
        @Override public File getOutputDirectory() { return new File(System.getProperty("java.io.tmpdir")); }
    }
}
