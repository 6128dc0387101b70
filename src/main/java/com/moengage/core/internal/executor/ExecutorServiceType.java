/*
 * Names the three kinds of executor pool: unrestricted size, restricted size and scheduled.
 * getEntries returns an EnumEntries list built once from values().
 */
package com.moengage.core.internal.executor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ExecutorServiceType {
    UNRESTRICTED_POOL_SIZE,
    RESTRICTED_POOL_SIZE,
    SCHEDULED_POOL;

    @NotNull
    public static EnumEntries<ExecutorServiceType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
