/*
 * Saves one selfie off the main thread: the camera's JPEG as the full image, the face cut out of
 * it (with the configured padding) as the cropped image, and the last preview frame beside them.
 * No face in the picture gives a null crop. The callback runs on the main thread.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import co.belrabex.facedetection.Detectors.PlainFaceDetector;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All the work happens in run on whichever thread executes it; decoding, detection and file writes
 * all block.
 */
public class SaveBitmapAsync implements Runnable {
    public interface SaveCallBack {
        /**
         * croppedFilePath is null when no face was found or saving failed before the crop;
         * extraFilePaths holds the frame path when one was saved; run always passes false for
         * fullImageDeleted.
         */
        void onImageSaved(String croppedFilePath, List extraFilePaths, boolean fullImageDeleted);
    }

    public final byte[] jpeg;
    public final byte[] extraFrame;
    public final Bitmap frameBitmap;
    public final Integer rotation;
    public final String prefix;
    public final String name;
    public final HVFaceConfig config;
    public final String transactionId;
    public final SaveCallBack callBack;

    public SaveBitmapAsync(byte[] jpeg, byte[] extraFrame, Bitmap frameBitmap, Integer rotation, String prefix, String name,
                           HVFaceConfig config, String transactionId, SaveCallBack callBack) {
        this.jpeg = jpeg;
        this.extraFrame = extraFrame;
        this.frameBitmap = frameBitmap;
        this.rotation = rotation;
        this.prefix = prefix;
        this.name = name;
        this.config = config;
        this.transactionId = transactionId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        String cropped = null;
        List<String> extra = new ArrayList<>();
        try {
            // The full picture is written byte for byte first, so it is on disk even if decoding
            // or detection fails afterwards.
            File full = new File(prefix, name);
            try (FileOutputStream out = new FileOutputStream(full)) {
                out.write(jpeg);
            }
            Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // Size is read before rotation, so saveFrame gets the picture as decoded; a 90-degree
            // turn would swap width and height.
            int frameWidth = image.getWidth();
            int frameHeight = image.getHeight();
            // A null or zero rotation skips the turn; the true filter flag smooths the rotated
            // copy.
            if (rotation != null && rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            }
            // Detection runs on the rotated image, so the box coordinates fit the bitmap cropped
            // below.
            Rect face = PlainFaceDetector.INSTANCE.detect(image);
            if (face != null) {
                Rect box = padded(face, image);
                cropped = write(Bitmap.createBitmap(image, box.left, box.top, box.width(), box.height()), "_cropped.jpg");
            }
            String frame = saveFrame(frameWidth, frameHeight);
            if (frame != null) {
                extra.add(frame);
            }
        } catch (Exception e) {
            HVLogUtils.e("SaveBitmapAsync", Utils.getErrorMessage(e), e);
        }
        // Copied into an effectively final local so the lambda can capture it.
        String croppedPath = cropped;
        MainUIThread.getInstance().post(() -> callBack.onImageSaved(croppedPath, extra, false));
    }

    /** The face box grown by the configured padding (fractions of the box), kept inside the image. */
    public final Rect padded(Rect face, Bitmap image) {
        // With padding off, the detector's box is used unchanged.
        if (!config.shouldEnablePadding) {
            return face;
        }
        // Each side grows by a fraction of the box size and is clamped to the image, e.g. a box
        // from x 100 to 300 (width 200) with paddingLeft 0.1 gets left 80, and left 10 with the
        // same padding would clamp to 0, so createBitmap always gets a box inside the image.
        return new Rect(Math.max(0, face.left - (int) (face.width() * config.paddingLeft)),
                Math.max(0, face.top - (int) (face.height() * config.paddingTop)),
                Math.min(image.getWidth(), face.right + (int) (face.width() * config.paddingRight)),
                Math.min(image.getHeight(), face.bottom + (int) (face.height() * config.paddingBottom)));
    }

    public final String write(Bitmap bitmap, String suffix) throws IOException {
        // A trailing ".jpg" is dropped before the suffix, e.g. "selfie.jpg" with "_cropped.jpg"
        // gives "selfie_cropped.jpg"; a name without ".jpg" is kept whole.
        File file = new File(prefix, name.replaceAll("\\.jpg$", "") + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** The last preview frame: the camera's bitmap, or its NV21 bytes when they fit the picture size. */
    public final String saveFrame(int width, int height) throws IOException {
        // A frame bitmap takes priority over the byte frame.
        if (frameBitmap != null) {
            return write(frameBitmap, "_frame.jpg");
        }
        // NV21 holds 1.5 bytes per pixel (a full-size Y plane plus half-size interleaved chroma),
        // so for 640x480 the array must hold exactly 460800 bytes; any other length is skipped.
        if (extraFrame != null && extraFrame.length == width * height * 3 / 2) {
            File file = new File(prefix, name.replaceAll("\\.jpg$", "") + "_frame.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                new YuvImage(extraFrame, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
            }
            return file.getAbsolutePath();
        }
        // Neither source usable: run then adds no frame path.
        return null;
    }
}
