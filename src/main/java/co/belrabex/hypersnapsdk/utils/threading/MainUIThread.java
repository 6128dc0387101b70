/*
 * Runs work on the main thread.
 */
package co.belrabex.hypersnapsdk.utils.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Lazily creates one shared instance whose Handler is bound to the main Looper, so a runnable
 * posted from any thread is queued and run later on the main thread.
 */
public class MainUIThread {
    public static MainUIThread instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainUIThread getInstance() {
        if (instance == null) {
            instance = new MainUIThread();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
