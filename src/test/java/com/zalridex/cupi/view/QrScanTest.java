/*
 * Opens the custom viewfinder activity from a launched caller for a QR scan and checks that the
 * caller finishes with RESULT_OK and the scanned text in the SCAN_RESULT extra. The first test
 * goes through the camera path: it registers a back camera with Robolectric, polls until the
 * scanner holds an opened camera, hands the preview a surface, then feeds one NV21 frame drawn
 * with ZXing. The second test leaves the camera out and calls handleResult directly.
 */
package com.zalridex.cupi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;
import com.zalridex.cupi.view.activity.CustomViewFinderActivity;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/** The QR scanner as the UPI page opens it; the camera is Robolectric's, shown a QR code. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    private final AppHost host = new AppHost(System.out);

    @Test
    public void aScannedQrCodeIsReturnedAsItsText() throws Exception {
        StandIns.start();
        // the device: a back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registering camera id 0 gives the scanner a back camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // its speaker plays any sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Activity caller = host.launch();
        // The intent takes two flags and the format to scan; request code 1 ties the returned
        // result to this call.
        caller.startActivityForResult(CustomViewFinderActivity.Companion.createIntent(caller, false, true, BarcodeFormat.QR_CODE), 1);
        host.settle();
        String upi = "upi://pay?pa=corner.shop@bank&pn=Corner%20Shop&am=42.50";
        // The scanner view is found by type in the top activity's view tree; the search returns
        // null if no such view exists.
        BarcodeScannerView scanner = find(host.top().getWindow().getDecorView(), BarcodeScannerView.class);
        Camera camera = null;
        // The camera is not there at once, so this polls up to 500 times with 10 ms sleeps, about
        // 5 seconds, until the wrapper holds one; if it never does, camera stays null and
        // getParameters below throws.
        for (int i = 0; i < 500 && camera == null; i++) {
            Thread.sleep(10);
            host.settle();
            camera = camera(scanner);
        }
        SurfaceView preview = find(scanner, SurfaceView.class);
        // the display gives the preview its surface
        SurfaceHolder shown = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                // Gives callers a real Surface object, backed by a new SurfaceTexture, in place of
                // the fake holder's own.
                return new Surface(new SurfaceTexture(0));
            }
        };
        // Each callback registered on the preview's holder is told the surface was created and
        // then given the view's size, in that order, as the display would do.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shown);
            callback.surfaceChanged(shown, PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
        }
        // The frame is built at the camera's preview size so its byte count matches what the
        // preview callback expects for that size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(upi, size.width, size.height));
        host.settle();
        assertEquals(Activity.RESULT_OK, host.finished.get(0).resultCode);
        assertEquals(upi, host.finished.get(0).data.getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void aScannedCodeIsReturnedOnADeviceWithoutANotificationSound() throws Exception {
        StandIns.start();
        // its player knows no sound, so the device has no notification sound
        Activity caller = host.launch();
        caller.startActivityForResult(CustomViewFinderActivity.Companion.createIntent(caller, false, true, BarcodeFormat.QR_CODE), 1);
        host.settle();
        String upi = "upi://pay?pa=corner.shop@bank&pn=Corner%20Shop";
        ((CustomViewFinderActivity) host.top()).handleResult(new Result(upi, null, null, BarcodeFormat.QR_CODE));
        host.settle();
        assertEquals(Activity.RESULT_OK, host.finished.get(0).resultCode);
        assertEquals(upi, host.finished.get(0).data.getStringExtra("SCAN_RESULT"));
    }

    /** An NV21 preview frame with the QR code of the text in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // For a 640x480 preview: side is 240, the buffer is 640*480*3/2 = 460800 bytes, the first
        // 307200 are luma, and the code's top-left corner lands at column 200, row 120.
        int side = Math.min(width, height) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma starts all white; only dark modules are written below, as 0.
        java.util.Arrays.fill(frame, (byte) 255);
        // The chroma bytes after the luma plane are set to 128, which carries no colour, so the
        // frame is grey-scale.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // Row-major luma index: row top+y times width, plus column left+x.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /**
     * Reads the mCameraWrapper field by reflection; it is null until the scanner has a camera, and
     * then its mCamera is returned.
     */
    private static Camera camera(BarcodeScannerView scanner) throws Exception {
        Field field = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        field.setAccessible(true);
        CameraWrapper wrapper = (CameraWrapper) field.get(scanner);
        return wrapper == null ? null : wrapper.mCamera;
    }

    /**
     * Depth-first search returning the first view, in child order and including the root, that is
     * an instance of the type; null if none is.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
