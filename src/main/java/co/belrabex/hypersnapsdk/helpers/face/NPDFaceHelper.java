/*
 * Runs the face detector on camera frames and tells the listener the state each frame shows: no
 * face, too far, too close, off centre, or a face ready for capture.
 */
package co.belrabex.hypersnapsdk.helpers.face;

import android.graphics.Rect;

import co.belrabex.facedetection.Detectors.PlainFaceDetector;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;

import config.PreviewFrame;

public class NPDFaceHelper {
    public static NPDFaceHelper instance;
    public HVFaceConfig config;
    public FaceViewListener viewListener;
    public FaceDetectionListener listener;

    public static synchronized NPDFaceHelper get() {
        if (instance == null) {
            instance = new NPDFaceHelper();
        }
        return instance;
    }

    public void setConfig(HVFaceConfig config, FaceViewListener viewListener, FaceDetectionListener listener) {
        this.config = config;
        this.viewListener = viewListener;
        this.listener = listener;
    }

    public void processFrame(PreviewFrame frame) {
        report(PlainFaceDetector.INSTANCE.detect(frame.getData(), frame.getWidth(), frame.getHeight()), frame.getWidth(), frame.getHeight());
    }

    /** Face width under a fifth of the frame is too far, over nine tenths too close. */
    public final void report(Rect face, int width, int height) {
        FaceDetectionListener target = listener;
        if (target == null) {
            return;
        }
        final FaceConstants.FaceDetectionState state;
        if (face == null) {
            state = FaceConstants.FaceDetectionState.FACE_NOT_DETECTED;
        } else if (face.width() < width / 5) {
            state = FaceConstants.FaceDetectionState.FACE_TOO_FAR;
        } else if (face.width() > width * 9 / 10) {
            state = FaceConstants.FaceDetectionState.FACE_TOO_CLOSE;
        } else if (Math.abs(face.centerX() - width / 2) > width / 4 || Math.abs(face.centerY() - height / 2) > height / 4) {
            state = FaceConstants.FaceDetectionState.FACE_NOT_DETECTED;
        } else {
            state = FaceConstants.FaceDetectionState.FACE_DETECTED;
        }
        MainUIThread.getInstance().post(() -> {
            target.setFaceDetectionState(state);
            if (state == FaceConstants.FaceDetectionState.FACE_DETECTED) {
                target.onFaceDetected();
            }
        });
    }

    public void destroy() {
        listener = null;
        viewListener = null;
    }
}
