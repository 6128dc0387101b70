/*
 * The states a selfie frame can be in, from no face to a face ready for capture and the upload.
 */
package co.belrabex.hypersnapsdk.helpers.face;

public class FaceConstants {
    public enum FaceDetectionState {
        FACE_DETECTED, FACE_NOT_DETECTED, FACE_TOO_CLOSE, FACE_TOO_FAR, MULTIPLE_FACES, FACE_NOT_STRAIGHT,
        FACE_STAY_STILL, PHONE_NOT_STRAIGHT, SAVE_UPLOAD
    }
}
