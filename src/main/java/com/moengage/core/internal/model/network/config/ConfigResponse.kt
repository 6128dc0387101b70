/*
 * Holds the remote configuration that kotlinx.serialization decodes from a payload with short
 * keys, each mapped to a readable property by its SerialName. Every property has a default, so a
 * payload that omits a key still yields a complete object. Feature switches are plain strings such
 * as "allowed" or "blocked", timings are Long values, and lists of names are sets. The class only
 * holds data and has no behaviour of its own.
 */
package com.moengage.core.internal.model.network.config

import com.moengage.core.internal.remoteconfig.DEFAULT_GIF_BLACKLISTED_OEMS
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the payload takes the constructor default shown here. For example, a payload
 * of {"a_s":"blocked"} gives appState "blocked", while every other property keeps its default, so
 * eventBatchCount is 30 and pushAmpState is "blocked". The values are stored exactly as received
 * and are not checked, so a state string other than "allowed" or "blocked" is kept as it is.
 * Because the class is a data class, instances compare by value.
 */
@Serializable
internal data class ConfigResponse(
    @SerialName("a_s")
    val appState: String = "allowed",

    @SerialName("i_s")
    val inAppState: String = "allowed",

    @SerialName("g_s")
    val geofenceState: String = "allowed",

    @SerialName("in_s")
    val pushAmpState: String = "blocked",

    @SerialName("d_t")
    val rttState: String = "blocked",

    @SerialName("p_f_s")
    val periodicFlushState: String = "allowed",

    @SerialName("s_log")
    val remoteLoggingState: String = "blocked",

    @SerialName("d_s_r_i")
    val dataSyncRetryInterval: Long = 1800L,

    @SerialName("p_f_t")
    val periodicFlushTime: Long = 60L,

    @SerialName("e_b_c")
    val eventBatchCount: Int = 30,

    @SerialName("m_s_t")
    val pushAmpSyncDelay: Long = 10800L,

    @SerialName("b_e")
    val blackListedEvents: Set<String> = emptySet(),

    @SerialName("f_e")
    val flushEvents: Set<String> = emptySet(),

    @SerialName("u_a_c_t")
    val userAttributeCacheTime: Long = 43200L,

    @SerialName("b_uid_r")
    val blockUniqueIdRegex: Set<String> = emptySet(),

    @SerialName("dt_s_t")
    val rttSyncTime: Long = 10800L,

    @SerialName("s_i_d")
    val sessionInActiveDuration: Long = 1800L,

    @SerialName("src_ext")
    val sourceIdentifiers: Set<String> = emptySet(),

    @SerialName("log_level")
    val logLevel: String = "no_log",

    @SerialName("b_ua")
    val blackListedUserAttributes: Set<String> = emptySet(),

    @SerialName("c_s")
    val cardState: String = "blocked",

    @SerialName("in_st_s")
    val inAppsStatsLoggingState: String = "allowed",

    @SerialName("pt_w_o")
    val whitelistedOEMs: Set<String> = emptySet(),

    @SerialName("w_e")
    val whitelistedEvents: Set<String> = emptySet(),

    @SerialName("b_m_d_s_i")
    val backgroundModeDataSyncInterval: Long = 43200L,

    @SerialName("gzip")
    val gzipState: String = "blocked",

    @SerialName("r_c_s_i")
    val syncInterval: Long = 604800L,

    @SerialName("r_a_b_m_r_c")
    val reportAddMaxRetryCount: Int = 1000,

    @SerialName("a_c_i_s")
    val isInstantAppCloseSyncEnabled: String = "blocked",

    @SerialName("a_c_d_s_i")
    val delayedAppCloseSyncInterval: Long = 3L,

    @SerialName("u_i_s")
    val userIdentifiers: Set<String> = setOf(),

    @SerialName("ce_kmm")
    val conditionEvaluatorKmmState: String = "blocked",

    @SerialName("cr_trk")
    val crashTrackerStatus: String = "allowed",

    @SerialName("cr_c_t")
    val crashTrackerCacheInterval: Long = 5_184_000L,

    @SerialName("pg_b_o")
    val gifBlackListedOEMs: Map<String, Int> = DEFAULT_GIF_BLACKLISTED_OEMS,

    @SerialName("ac_s")
    val accessibilityStatus: String = "blocked",

    @SerialName("b_da")
    val blackListedDeviceAttributes: Set<String> = setOf()
)
