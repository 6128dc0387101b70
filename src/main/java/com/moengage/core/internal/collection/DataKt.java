/*
 * Factory helpers for Data, each creating a new DataMapImpl with its default arguments;
 * buildDataMap hands that map to the given function to fill in place and returns it.
 */
package com.moengage.core.internal.collection;

import com.moengage.core.internal.collection.impl.DataMapImpl;

import kotlin.jvm.functions.Function1;

public abstract class DataKt {
    public static final Data emptyDataMap() {
        return new DataMapImpl(null, 1, null);
    }

    public static final Data buildDataMap(Function1 function1) {
        Data data = new DataMapImpl(null, 1, null);
        function1.invoke(data);
        return data;
    }
}
