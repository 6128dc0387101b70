/*
 * Notifier payload for an Action, adding the action to the Data map and async flag kept by
 * BaseData.
 */
package com.moengage.core.internal.notifier.action;

import com.moengage.core.internal.collection.Data;
import com.moengage.core.internal.notifier.BaseData;

public final class ActionData extends BaseData {
    public final Action action;

    public ActionData(Action action, boolean shouldHandleAsync, Data data) {
        super(shouldHandleAsync, data);
        this.action = action;
    }

    @Override
    public String toString() {
        // The async flag's value is printed under the label shouldHandleSync, so anything reading
        // this string must look for that label.
        return "ActionData(action=" + this.action + ", shouldHandleSync=" + getShouldHandleAsync() + ", data=" + getData() + ')';
    }
}
