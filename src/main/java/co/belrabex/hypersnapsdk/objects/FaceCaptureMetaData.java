/*
 * What the SDK remembers across face captures: whether any capture has seen a face.
 */
package co.belrabex.hypersnapsdk.objects;

public class FaceCaptureMetaData {
    public boolean faceDetected;

    public boolean isFaceDetected() {
        return faceDetected;
    }

    public void setFaceDetected(boolean faceDetected) {
        this.faceDetected = faceDetected;
    }
}
