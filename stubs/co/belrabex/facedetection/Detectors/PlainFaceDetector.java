/*
 * Stand-in for the face detector (ML Kit or the SDK's native detector, neither of which can be had
 * here): a plain detector that takes as the face the region of the picture that stands out from
 * the colour at its border. It finds one face at most and knows no landmarks or pose.
 */
package co.belrabex.facedetection.Detectors;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PlainFaceDetector extends HVFaceDetector {
    public static final PlainFaceDetector INSTANCE = new PlainFaceDetector();

    /** The face box in a luma plane (one byte a pixel, row by row), or null when none stands out. */
    public Rect detect(byte[] luma, int width, int height) {
        if (luma == null || width <= 0 || height <= 0 || luma.length < width * height) {
            return null;
        }
        long border = 0;
        int count = 0;
        for (int x = 0; x < width; x++) {
            border += (luma[x] & 0xff) + (luma[(height - 1) * width + x] & 0xff);
            count += 2;
        }
        for (int y = 0; y < height; y++) {
            border += (luma[y * width] & 0xff) + (luma[y * width + width - 1] & 0xff);
            count += 2;
        }
        int background = (int) (border / count);
        int left = width, top = height, right = -1, bottom = -1, inside = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs((luma[y * width + x] & 0xff) - background) > 24) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    inside++;
                }
            }
        }
        if (right < 0) {
            return null;
        }
        Rect box = new Rect(left, top, right + 1, bottom + 1);
        int area = box.width() * box.height();
        // a face is a solid region of some size, not scattered noise
        if (area < width * height / 50 || inside < area * 3 / 10) {
            return null;
        }
        return box;
    }

    public Rect detect(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luma = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luma[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return detect(luma, width, height);
    }
}
