/*
 * Holds a fixed lookup from internal user-attribute keys to the short attribute names sent to the
 * backend, built once when the class is loaded.
 */
package com.moengage.core.internal.data;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class DataConstantsKt {
    public static final Map BACKEND_NAME_MAPPER;

    static {
        Pair pair = TuplesKt.to("USER_ATTRIBUTE_UNIQUE_ID", "uid");
        Pair pair2 = TuplesKt.to("USER_ATTRIBUTE_USER_EMAIL", "u_em");
        Pair pair3 = TuplesKt.to("USER_ATTRIBUTE_USER_GENDER", "u_gd");
        Pair pair4 = TuplesKt.to("USER_ATTRIBUTE_USER_NAME", "u_n");
        Pair pair5 = TuplesKt.to("USER_ATTRIBUTE_USER_FIRST_NAME", "u_fn");
        Pair pair6 = TuplesKt.to("USER_ATTRIBUTE_USER_LAST_NAME", "u_ln");
        Pair pair7 = TuplesKt.to("USER_ATTRIBUTE_USER_MOBILE", "u_mb");
        Pair pair8 = TuplesKt.to("USER_ATTRIBUTE_USER_BDAY", "u_bd");
        // Keys are matched as exact strings, so the last key is lowercase while the others are
        // uppercase constant-style names; mapOf keeps these nine entries in the order they are
        // listed.
        BACKEND_NAME_MAPPER = MapsKt.mapOf(pair, pair2, pair3, pair4, pair5, pair6, pair7, pair8, TuplesKt.to("last_known_location", "geo"));
    }

    public static final Map getBACKEND_NAME_MAPPER() {
        return BACKEND_NAME_MAPPER;
    }
}
