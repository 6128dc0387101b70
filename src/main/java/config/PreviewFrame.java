/*
 * One camera frame handed to the face detector: either NV21 bytes (data, with the full buffer in
 * originalData) or a CameraX image, the size of the preview area on screen and the lens.
 */
package config;

import androidx.camera.core.ImageProxy;

public class PreviewFrame {
    public final int width;
    public final int height;
    public final int previewWidth;
    public final int previewHeight;
    public final int dataSize;
    public final int stride;
    public final int channel;
    public final byte[] data;
    public final byte[] originalData;
    public final ImageProxy image;
    public final boolean isFrontCamera;
    public final boolean isMirrored;
    public final long timestamp = System.currentTimeMillis();

    public PreviewFrame(int width, int height, int previewWidth, int previewHeight, int dataSize, int stride, int channel,
                        byte[] data, byte[] originalData, ImageProxy image, boolean isFrontCamera, boolean isMirrored) {
        this.width = width;
        this.height = height;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.dataSize = dataSize;
        this.stride = stride;
        this.channel = channel;
        this.data = data;
        this.originalData = originalData;
        this.image = image;
        this.isFrontCamera = isFrontCamera;
        this.isMirrored = isMirrored;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getData() {
        return data;
    }

    public ImageProxy getImage() {
        return image;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
