package one.upswing.sdk;

import kotlin.jvm.functions.Function1;

public abstract class LazyValue {
    public volatile Object cachedValue;
    public final Function1 initializer;

    public LazyValue(Function1 initializer) {
        this.initializer = initializer;
    }

    public final Object getOrCompute(Object key) {
        Object current = this.cachedValue;
        if (current == null) {
            synchronized (this) {
                current = this.cachedValue;
                if (current == null) {
                    current = this.initializer.invoke(key);
                    this.cachedValue = current;
                }
            }
        }
        return current;
    }
}
