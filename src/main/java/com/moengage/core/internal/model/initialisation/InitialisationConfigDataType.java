/*
 * Lists the value types an initialisation config entry can hold: the scalars string, integer, long
 * and boolean, then string lists and sets, drawables and colours. getEntries exposes the constants
 * as an EnumEntries list.
 */
package com.moengage.core.internal.model.initialisation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InitialisationConfigDataType {
    STRING,
    INTEGER,
    LONG,
    BOOLEAN,
    STRING_LIST,
    STRING_SET,
    DRAWABLE,
    COLOR;

    @NotNull
    public static EnumEntries<InitialisationConfigDataType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
