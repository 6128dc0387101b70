/*
 * Value object for remote crash-tracker settings, holding an on/off status and a cache duration,
 * with equality and hashing over both fields.
 */
package com.moengage.core.internal.model.remoteconfig;

public final class CrashTrackerConfig {
    public final boolean status;
    public final long cacheDuration;

    public CrashTrackerConfig(boolean status, long cacheDuration) {
        this.status = status;
        this.cacheDuration = cacheDuration;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final long getCacheDuration() {
        return this.cacheDuration;
    }

    @Override
    public boolean equals(Object obj) {
        // Two configs are equal only when the other object is a CrashTrackerConfig with the same
        // status and the same cacheDuration. hashCode uses the same two fields, so equal configs
        // always hash alike.
        return this == obj ? true : obj instanceof CrashTrackerConfig ? this.status != ((CrashTrackerConfig) obj).status ? false : this.cacheDuration == ((CrashTrackerConfig) obj).cacheDuration : false;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.status) * 31 + Long.hashCode(this.cacheDuration);
    }

    @Override
    public String toString() {
        return "CrashTrackerConfig(status=" + this.status + ", cacheDuration=" + this.cacheDuration + ')';
    }
}
