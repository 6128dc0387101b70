/*
 * Base for notifier payloads. It holds a Data map and a flag saying whether the payload should be
 * handled asynchronously, and both are fixed when the object is built.
 */
package com.moengage.core.internal.notifier;

import com.moengage.core.internal.collection.Data;

public abstract class BaseData {
    public final boolean shouldHandleAsync;
    public final Data data;

    public BaseData(boolean shouldHandleAsync, Data data) {
        this.shouldHandleAsync = shouldHandleAsync;
        this.data = data;
    }

    public final boolean getShouldHandleAsync() {
        return this.shouldHandleAsync;
    }

    public final Data getData() {
        return this.data;
    }
}
