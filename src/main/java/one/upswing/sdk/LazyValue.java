/*
 * Computes a value from a Context once and caches it, using double-checked locking on a volatile
 * field so concurrent callers get the same result.
 */
package one.upswing.sdk;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public abstract class LazyValue<T> {
    public volatile T cachedValue;
    public final Function1<Context, T> initializer;

    public LazyValue(Function1<Context, T> initializer) {
        this.initializer = initializer;
    }

    public final T getInstance(Context context) {
        return getOrCompute(context);
    }

    public final T getOrCompute(Context context) {
        T current = this.cachedValue;
        if (current == null) {
            synchronized (this) {
                current = this.cachedValue;
                // Checked again under the lock because another thread may have stored a value
                // while this one waited; a null result is not cached, so the initializer runs
                // again on the next call.
                if (current == null) {
                    current = this.initializer.invoke(context);
                    this.cachedValue = current;
                }
            }
        }
        return current;
    }
}
