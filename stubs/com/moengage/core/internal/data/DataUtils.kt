/*
 * Stand-in for the engagement SDK core's data helpers (the core is not served): the data type of
 * an attribute value, the feature-usage sync rule and the user identifier JSON sent with syncs.
 */
package com.moengage.core.internal.data

import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.convertToJsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

fun Any.getDataType(): DataTypes? = when (this) {
    is String -> DataTypes.STRING
    is Boolean -> DataTypes.BOOLEAN
    is Int -> DataTypes.INTEGER
    is Long -> DataTypes.LONG
    is Double -> DataTypes.DOUBLE
    is Float -> DataTypes.FLOAT
    is Date -> DataTypes.DATE
    is JSONArray, is Collection<*>, is Array<*> -> DataTypes.ARRAY
    is JSONObject -> DataTypes.JSON
    else -> null
}

// usage meta data is sent again whenever its version differs from the one last synced
fun shouldTrackUsageMetaData(usageVersion: Int, metaVersion: Int): Boolean = usageVersion != metaVersion

fun getIdentityJson(uid: String?, identities: Map<String, Any?>?, previousIdentities: Any?): JsonObject =
    buildJsonObject {
        uid?.let { put("uid", it) }
        identities?.let { put("identities", it.convertToJsonElement()) }
        previousIdentities?.let { put("previousIdentities", it.convertToJsonElement()) }
    }

fun UserStateData.mapUserIdentifiersJson(): JsonObject =
    getIdentityJson(data.getString("uid"), data.getMap("identities"), data.getMap("previousIdentities"))
