/*
 * QR scan: the back camera's frames are searched for a QR code; the first one found ends the scan,
 * its text as JSON (a JSON object as it is, other text under "qrString") going to the completion
 * handler given to start. Back ends the scan as cancelled.
 */
package co.belrabex.hypersnapsdk.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import camera.CameraController;

import co.belrabex.hvqrmodule.objects.HVQRConfig;
import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.listeners.QRScannerCompletionHandler;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.utils.PermissionManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The completion handler lives in a static field between start and the activity instance, and
 * finishWith clears it after its one call.
 */
public class HVQrScannerActivity extends Activity {
    /**
     * A second start before the first scan ends replaces this handler, so the first caller is not
     * called back.
     */
    public static QRScannerCompletionHandler completionHandler;
    public CameraController cameraController;

    public static void start(Context context, HVQRConfig config, QRScannerCompletionHandler handler) {
        if (!GarteDorSDK.isInitialised()) {
            handler.onResult(new HVError(11, context.getString(R.string.hv_not_initialised)), null);
            return;
        }
        // Only the config travels in the intent; the handler is kept here because an intent can
        // only carry serialisable data.
        completionHandler = handler;
        Intent intent = new Intent(context, HVQrScannerActivity.class).putExtra("hvQRConfig", config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hv_activity_camera);
        ((TextView) findViewById(R.id.hv_camera_title)).setText(R.string.hv_qr_title);
        // Scanning runs on every preview frame, so the manual capture button is hidden.
        findViewById(R.id.hv_camera_capture).setVisibility(View.GONE);
        if (new PermissionManager().checkAndRequestPermissions(this, Collections.singletonList(Manifest.permission.CAMERA))) {
            openCamera();
        }
    }

    public void openCamera() {
        // Each preview frame given to the host goes to scan with its data, width and height.
        cameraController = HVDocsActivity.openCamera(this, new HVDocsActivity.CameraHost() {
            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int stride, int channel, byte[] originalData) {
                scan(data, width, height);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the selfie screen there is no request-code check: any permission result decides,
        // and an empty grant list counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finishWith(new HVError(4, getString(R.string.hv_camera_permission_denied)), null);
        }
    }

    /**
     * PlanarYUVLuminanceSource reads the first width×height bytes as the luminance plane, which is
     * where NV21 keeps its Y values, so the whole frame is decoded uncropped and unmirrored.
     */
    public final void scan(byte[] nv21, int width, int height) {
        String text;
        try {
            // The reader throws when the frame has no readable code; the catch returns so the next
            // frame is tried.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false)))).getText();
        } catch (Exception e) {
            // no QR code in this frame
            return;
        }
        // The camera is paused on the first hit, before the result is built and sent.
        cameraController.pause();
        JSONObject result;
        // Text {"id":7} is passed on as that object; text ABC123, or a JSON array such as [1],
        // fails here and becomes {"qrString":"ABC123"} (or the array's text under qrString).
        try {
            result = new JSONObject(text);
        } catch (JSONException e) {
            result = new JSONObject();
            try {
                result.put("qrString", text);
            } catch (JSONException ignored) {
            }
        }
        finishWith(null, result);
    }

    /**
     * Reading and clearing the handler before the call makes any later finishWith, such as the one
     * in onDestroy, find null and call nothing.
     */
    public final void finishWith(HVError error, JSONObject result) {
        QRScannerCompletionHandler handler = completionHandler;
        completionHandler = null;
        if (handler != null) {
            handler.onResult(error, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(new HVError(3, getString(R.string.operation_cancelled)), null);
    }

    @Override
    protected void onDestroy() {
        // The camera is released on every destroy, whatever the outcome.
        if (cameraController != null) {
            cameraController.release();
        }
        // A scan closed without any result, with the handler still set, reports error 3 as
        // cancelled.
        if (isFinishing() && completionHandler != null) {
            finishWith(new HVError(3, getString(R.string.operation_cancelled)), null);
        }
        super.onDestroy();
    }
}
