/*
 * Gives a raw response string its own type, inlined at runtime where possible.
 */
package com.moengage.core.internal.model.network.config

@JvmInline
internal value class ConfigApiResponseData(internal val data: String)
