/*
 * Where the camera circle stands on the screen, so a detector can place a face against it.
 */
package co.belrabex.hypersnapsdk.helpers.face;

public interface FaceViewListener {
    int getViewRadius();

    float getViewY();

    float getViewYCenter();
}
