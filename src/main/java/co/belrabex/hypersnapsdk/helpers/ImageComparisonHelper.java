/*
 * Image-injection check on the camera feed: a real camera never gives two identical frames in a
 * row, so it counts the frames that repeat the one before.
 */
package co.belrabex.hypersnapsdk.helpers;

import java.util.Arrays;

public class ImageComparisonHelper {
    public static ImageComparisonHelper instance;
    public int pictureWidth;
    public int pictureHeight;
    public byte[] previous;
    public int repeatedFrames;

    public static synchronized ImageComparisonHelper get() {
        if (instance == null) {
            instance = new ImageComparisonHelper();
        }
        return instance;
    }

    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public synchronized void compareConsecutiveFrames(byte[] data, long size, int width, int height, boolean removeImage) {
        if (data == null) {
            return;
        }
        if (previous != null && Arrays.equals(previous, data)) {
            repeatedFrames++;
        }
        previous = data.clone();
    }

    public synchronized void destroy() {
        previous = null;
        repeatedFrames = 0;
    }
}
