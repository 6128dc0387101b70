/*
 * Watches the process lifecycle for SDKManager: a stop posts BackgroundNotifier, which reports the
 * app as gone to the background unless a start came first; a start reports it in the foreground.
 */
package com.cyralia.ultrasdk;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.sdk.callback.BackgroundNotifier;

/**
 * Must be registered as an observer of a lifecycle owner to receive events. Only ON_STOP and
 * ON_START are handled, and every other event is ignored.
 */
public class SampleLifecycleListener implements LifecycleEventObserver {

    public interface ListenerForeGroundBackGround {
        void onBecameForeground();

        void onBecameBackground();
    }

    public final ListenerForeGroundBackGround listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is reused so that removeCallbacks on start cancels exactly the
     * notification posted on the last stop.
     */
    public final Runnable backgroundNotifier = new BackgroundNotifier(this);
    /**
     * Set to true on stop and to false on start. shouldNotifyBackground reads it, so a posted
     * notification can tell whether a start arrived before it ran.
     */
    public boolean inBackground;

    public SampleLifecycleListener(ListenerForeGroundBackGround listener) {
        this.listener = listener;
    }

    public static boolean shouldNotifyBackground(SampleLifecycleListener lifecycleListener) {
        return lifecycleListener.inBackground;
    }

    public static ListenerForeGroundBackGround getListener(SampleLifecycleListener lifecycleListener) {
        return lifecycleListener.listener;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            inBackground = true;
            // Posting defers the notification to a later turn of the main looper instead of
            // reporting the background state at once.
            handler.post(backgroundNotifier);
        } else if (event == Lifecycle.Event.ON_START) {
            inBackground = false;
            // Cancels the background notification if it is still pending, so a quick stop followed
            // by a start yields only the foreground call.
            handler.removeCallbacks(backgroundNotifier);
            listener.onBecameForeground();
        }
    }
}
