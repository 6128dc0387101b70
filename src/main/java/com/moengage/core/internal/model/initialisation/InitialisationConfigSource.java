/*
 * Tells where an initialisation config value came from, either set in source code or read from a
 * file. getEntries returns the constants as an EnumEntries list.
 */
package com.moengage.core.internal.model.initialisation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InitialisationConfigSource {
    SOURCE_CODE,
    FILE;

    @NotNull
    public static EnumEntries<InitialisationConfigSource> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
