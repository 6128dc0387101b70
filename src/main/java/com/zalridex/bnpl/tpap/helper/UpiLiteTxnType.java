/*
 * Enum whose constants each carry an upper-case type string, which getType returns; for example
 * TopUp gives "TOPUP". ENTRIES wraps values() once as a Kotlin EnumEntries list in declaration
 * order.
 */
package com.zalridex.bnpl.tpap.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UpiLiteTxnType {
    Delete("DELETE"),
    Load("LOAD"),
    TopUp("TOPUP"),
    Register("REGISTER");

    @NotNull
    private final String type;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    private UpiLiteTxnType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
