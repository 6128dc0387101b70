/*
 * Stand-in for the engagement SDK core's utilities (the core is not served): JSON conversion,
 * screen and device helpers, image download, hashing and the file provider authority. The
 * security module that encrypts request bodies is not in this app, so that call reports it
 * missing.
 */
package com.moengage.core.internal.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationManagerCompat
import com.moengage.core.internal.exception.SecurityModuleMissingException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL
import java.security.MessageDigest

object CoreUtils {
    fun isLandscapeMode(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun transformToPx(context: Context, dp: Double): Int = (dp * context.resources.displayMetrics.density).toInt()
}

class JsonObjectBuilder(private val values: MutableMap<String, JsonElement> = mutableMapOf()) {
    fun putString(key: String, value: String): JsonObjectBuilder = apply { values[key] = JsonPrimitive(value) }

    fun build(): JsonObject = JsonObject(values)
}

fun Any?.convertToJsonElement(): JsonElement = when (this) {
    null, JSONObject.NULL -> JsonNull
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is JSONObject, is JSONArray -> Json.parseToJsonElement(toString())
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.convertToJsonElement() })
    is Iterable<*> -> JsonArray(map { it.convertToJsonElement() })
    is Array<*> -> JsonArray(map { it.convertToJsonElement() })
    else -> JsonPrimitive(toString())
}

fun getEncryptedAuthorizationBody(requestBody: JsonObject): String =
    throw SecurityModuleMissingException("Security module is not integrated")

fun getDeviceType(context: Context): String =
    if (context.resources.configuration.smallestScreenWidthDp >= 600) "TABLET" else "MOBILE"

fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

fun String.downloadImageBitmap(): Bitmap? =
    runCatching { URL(this).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()

fun getFileProviderAuthority(context: Context): String = "${context.packageName}.moengage.provider"

fun getSha256ForString(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
