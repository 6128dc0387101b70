/*
 * What a face detector reports for each frame it looks at: a face was found, and the detection
 * state the frame shows (setFaceDetectionState); onFaceStateChanged sets a state as it is.
 */
package co.belrabex.hypersnapsdk.helpers.face;

public interface FaceDetectionListener {
    void onFaceDetected();

    void onFaceStateChanged(FaceConstants.FaceDetectionState state);

    void setFaceDetectionState(FaceConstants.FaceDetectionState state);
}
