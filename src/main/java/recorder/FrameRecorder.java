/*
 * Records the selfie as the camera's frames: bitmaps as JPEG, raw frames as they come, one after
 * the other, up to the configured size; finish writes them to a file (and a copy of the frames
 * when they are to be sent) and reports what was recorded.
 */
package recorder;

import android.graphics.Bitmap;

import co.belrabex.hypersnapsdk.objects.HVFrameRecorderData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class FrameRecorder {
    public final FrameRecorderConfig config;
    /**
     * All frames share one in-memory buffer, appended back to back with no length or separator, so
     * the written file is the bytes of each frame in order.
     */
    public final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    /**
     * The start time sets both the file names and the reported duration.
     */
    public final long started = System.currentTimeMillis();
    public int frameCount;
    public boolean cancelled;

    public FrameRecorder(FrameRecorderConfig config) {
        this.config = config;
    }

    public final synchronized boolean hasRoom(int size) {
        // The cap is in bytes. For example, maxVideoFramesInMB 5 allows 5*1024*1024 = 5,242,880
        // bytes. A frame that would pass the cap is refused, and after cancel no frame fits.
        return !cancelled && frames.size() + size <= config.maxVideoFramesInMB * 1024L * 1024L;
    }

    public synchronized void addBitmapFrame(Bitmap bitmap, Integer rotation) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Compressed at JPEG quality 80 before it is stored, so the size cap counts the compressed
        // bytes. A null rotation becomes 0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        addFrame(jpeg.toByteArray(), rotation == null ? 0 : rotation);
    }

    public synchronized void addFrame(byte[] frame, int rotation) {
        // A null frame or one that does not fit is skipped silently, and frameCount counts only
        // the frames that were stored.
        if (frame != null && hasRoom(frame.length)) {
            frames.write(frame, 0, frame.length);
            frameCount++;
        }
    }

    public synchronized void cancel() {
        // The buffer is emptied and hasRoom is false from now on, so every later frame is ignored.
        cancelled = true;
        frames.reset();
    }

    public synchronized void finish(Function3<File, File, HVFrameRecorderData, Unit> callback) {
        File dir = new File(config.filesDir, "hv");
        // The result of mkdirs is not checked. If the folder cannot be made, FileOutputStream
        // throws, and the catch below reports no files.
        dir.mkdirs();
        File video = new File(dir, "FR_" + started + ".frames");
        // The second file exists only when sendFrames is set, and it gets the same bytes as the
        // first.
        File processed = config.sendFrames ? new File(dir, "FR_" + started + "_send.frames") : null;
        try {
            write(video);
            if (processed != null) {
                write(processed);
            }
        } catch (IOException e) {
            // A failed write of either file nulls both, so the callback receives (null, null,
            // data), and data still carries the count and duration.
            video = null;
            processed = null;
        }
        HVFrameRecorderData data = new HVFrameRecorderData();
        data.getRecorderData().frameCount = frameCount;
        // The duration runs from construction, not from the first frame.
        data.getRecorderData().setVideoDuration(System.currentTimeMillis() - started);
        // The callback runs on the calling thread while the recorder's lock is held.
        callback.invoke(video, processed, data);
    }

    public final void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // writeTo copies the whole buffer without clearing it, so both files get identical
            // contents.
            frames.writeTo(out);
        }
    }
}
