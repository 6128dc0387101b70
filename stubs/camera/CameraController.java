/*
 * Stand-in for the camera (a device; CameraX and the legacy camera cannot run here). It "sees" a
 * small bundled placeholder picture, a face through the front lens and a card with a QR code
 * through the back lens, shows it as its preview view, hands it to the host as NV21 preview frames
 * every FRAME_INTERVAL_MS on the main looper while active (the first WARM_UP_FRAMES after each start
 * dark, as while a camera's exposure settles), and takes a photo of it as a JPEG.
 */
package camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import co.belrabex.hypersnapsdk.R;

import config.CameraConfig;
import config.LensFacing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraController {
    public static final long FRAME_INTERVAL_MS = 100;
    public static final int WARM_UP_FRAMES = 3;

    public final Context context;
    public final CameraConfig config;
    public final CameraManagerHost host;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ImageView view;
    public boolean front;
    public Bitmap picture;
    public byte[] nv21;
    public boolean running;
    public int warmUp;
    public boolean released;
    public boolean zoomEnabled = true;
    public boolean flash;
    public float zoom = 1f;

    public final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            byte[] frame = nv21.clone();
            if (warmUp > 0) {
                warmUp--;
                java.util.Arrays.fill(frame, 0, picture.getWidth() * picture.getHeight(), (byte) 16);
                java.util.Arrays.fill(frame, picture.getWidth() * picture.getHeight(), frame.length, (byte) 128);
            }
            host.onPreviewFrame(frame, picture.getWidth(), picture.getHeight(), picture.getWidth(), front ? 0 : 1, frame.clone());
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public CameraController(Context context, Activity activity, CameraConfig config, CameraManagerHost host) {
        this.context = context;
        this.config = config;
        this.host = host;
        this.front = config.lensFacing == LensFacing.FRONT;
        this.view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        open();
    }

    public final void open() {
        picture = BitmapFactory.decodeResource(context.getResources(), front ? R.drawable.hv_camera_front : R.drawable.hv_camera_back);
        nv21 = toNv21(picture);
        view.setImageBitmap(picture);
        host.setPreviewSize(picture.getWidth(), picture.getHeight());
    }

    public static byte[] toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] out = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = argb[y * width + x], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                out[y * width + x] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if (y % 2 == 0 && x % 2 == 0) {
                    out[uv++] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                    out[uv++] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                }
            }
        }
        return out;
    }

    public void activate() {
        startFrames();
    }

    public void resume() {
        startFrames();
    }

    public void restart() {
        startFrames();
    }

    public void retryPreview() {
        startFrames();
    }

    public final void startFrames() {
        if (!running && !released) {
            running = true;
            warmUp = WARM_UP_FRAMES;
            handler.post(frameTask);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(frameTask);
    }

    public void reset() {
        pause();
    }

    public void release() {
        pause();
        released = true;
    }

    /** Takes the photo: written to the host's photo file, then its bytes handed over. */
    public void capture() {
        handler.post(() -> {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
            File file = host.getPhotoFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                jpeg.writeTo(out);
                host.onPhotoSaved(file);
            } catch (IOException e) {
                host.onResume();
                return;
            }
            host.onJpegData(jpeg.toByteArray());
        });
    }

    public void flipCamera() {
        front = !front;
        open();
        host.setLensFacing(front ? 0 : 1);
        host.startPreview();
    }

    public void focus(MotionEvent event, int width, int height) {
        host.focusAt(event.getX() / width, event.getY() / height, true);
    }

    public void enableFlash() {
        // Only records the choice; neither the preview frames nor the photo change, whereas a real
        // camera would fire or light its flash.
        flash = true;
    }

    public void enableZoom() {
        setZoom(config.zoomConfig.zoomFactor);
    }

    /** Zoom within the host's limits. */
    public void setZoom(float zoom) {
        if (zoomEnabled) {
            // The clamped zoom is only stored, and the frames and the JPEG always show the whole
            // picture, where a real camera would narrow its field of view.
            this.zoom = Math.max(host.getMinZoom(), Math.min(host.getMaxZoom(), zoom));
        }
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            zoom = 1f;
        }
    }

    public boolean isReady() {
        return !released;
    }

    public View getPreviewView() {
        return view;
    }

    public View getSurfaceView() {
        return view;
    }
}
