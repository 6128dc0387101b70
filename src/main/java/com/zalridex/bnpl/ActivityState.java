/*
 * Holds a nullable MethodChannel result and a nullable Intent in public mutable fields; each
 * setter overwrites the last value and each getter returns the field as it stands, so every caller
 * sees whichever value was set last.
 */
package com.zalridex.bnpl;

import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

import org.jetbrains.annotations.Nullable;

public final class ActivityState {
    @Nullable
    public MethodChannel.Result pendingResult;

    @Nullable
    public Intent pendingIntent;

    public final void setResult(@Nullable MethodChannel.Result result) {
        pendingResult = result;
    }

    @Nullable
    public final MethodChannel.Result result() {
        return pendingResult;
    }

    public final void setIntent(@Nullable Intent intent) {
        pendingIntent = intent;
    }

    @Nullable
    public final Intent intent() {
        return pendingIntent;
    }
}
