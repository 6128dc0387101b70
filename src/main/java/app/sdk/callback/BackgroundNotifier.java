/*
 * Runnable that asks the lifecycle listener whether a background notification is still due and,
 * only if so, calls onBecameBackground on the listener it returns.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.SampleLifecycleListener;

public class BackgroundNotifier implements Runnable {
    public final SampleLifecycleListener sampleLifecycleListener;

    public BackgroundNotifier(SampleLifecycleListener sampleLifecycleListener) {
        this.sampleLifecycleListener = sampleLifecycleListener;
    }

    @Override
    public void run() {
        if (SampleLifecycleListener.shouldNotifyBackground(sampleLifecycleListener)) {
            SampleLifecycleListener.getListener(sampleLifecycleListener).onBecameBackground();
        }
    }
}
