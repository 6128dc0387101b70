/*
 * Stand-in for CameraX's ImageProxy (camera-core is not served here): a camera image with its
 * size, rotation and pixels, as the capture code reads it.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    Bitmap toBitmap();

    @Override
    void close();

    interface ImageInfo {
        int getRotationDegrees();
    }
}
