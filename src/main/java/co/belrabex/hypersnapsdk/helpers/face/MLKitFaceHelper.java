/*
 * The face helper for camera images (CameraX frames); raw frames are read as NPDFaceHelper does.
 */
package co.belrabex.hypersnapsdk.helpers.face;

import android.graphics.Bitmap;

import co.belrabex.facedetection.Detectors.PlainFaceDetector;

import config.PreviewFrame;

/**
 * Reuses NPDFaceHelper's listener, config and report logic but keeps its own instance, separate
 * from the one NPDFaceHelper.get() returns.
 */
public class MLKitFaceHelper extends NPDFaceHelper {
    public static MLKitFaceHelper instance;

    public static synchronized MLKitFaceHelper get() {
        if (instance == null) {
            instance = new MLKitFaceHelper();
        }
        return instance;
    }

    @Override
    public void processFrame(PreviewFrame frame) {
        // Frames without an image object fall back to the raw-byte path.
        if (frame.getImage() == null) {
            super.processFrame(frame);
            return;
        }
        Bitmap bitmap = frame.getImage().toBitmap();
        // The bitmap's own size is passed, so report measures the face against the converted
        // image.
        report(PlainFaceDetector.INSTANCE.detect(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }
}
