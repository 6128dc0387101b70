/*
 * Gesture liveness for the selfie: the user is asked for a series of head gestures, one capture
 * each. Each prompt starts the screen's two-second capture countdown; verify records the image of
 * the gesture asked and tells whether all gestures are done. Captures are allowed only while the
 * checker is enabled.
 */
package app.liveness;

import android.os.Handler;
import android.os.Looper;

import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ActiveLivenessChecker {
    public static ActiveLivenessChecker instance;
    public static final String[] GESTURES = {"Turn your head left", "Turn your head right", "Look up", "Look down", "Smile"};

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<String, String> gestureImageUrls = new HashMap<>();
    public CaptureScreen screen;
    public int totalGestures;
    public int current;
    public boolean enabled;
    public boolean paused;

    public static synchronized ActiveLivenessChecker getInstance() {
        if (instance == null) {
            instance = new ActiveLivenessChecker();
        }
        return instance;
    }

    public void init(CaptureScreen screen, HVFaceConfig config) {
        this.screen = screen;
        this.totalGestures = Math.max(1, Math.min(config.totalGestures, GESTURES.length));
        this.current = 0;
        this.enabled = true;
        this.paused = false;
        gestureImageUrls.clear();
        prompt();
    }

    /** Asks for the current gesture once the screen can show it, then starts its countdown. */
    public final void prompt() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (screen == null || paused) {
                return;
            }
            if (!screen.isFragmentReady()) {
                prompt();
                return;
            }
            screen.onStatusMessage(StringUtils.getHTML(GESTURES[current]));
            screen.startAutoCaptureTimer();
        }, 500);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        pause();
        enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled && paused) {
            paused = false;
            prompt();
        }
    }

    /** Records the image for the gesture asked; true once every gesture has its image. */
    public boolean verify(String imagePath) {
        gestureImageUrls.put(GESTURES[current], imagePath);
        current++;
        if (current >= totalGestures) {
            return true;
        }
        prompt();
        return false;
    }

    public boolean isLivenessPassed() {
        return enabled;
    }

    public Map getGestureImageUrls() {
        return gestureImageUrls;
    }

    public void release() {
        stop();
        screen = null;
    }
}
