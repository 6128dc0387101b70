/*
 * Stand-in for the engagement SDK core's plain models (the core is not served): tracked events and
 * attributes, data types, in-session attributes, module info, integration meta and view sizes.
 */
package com.moengage.core.internal.model

import kotlinx.serialization.Serializable
import org.json.JSONObject

class Event(val name: String, val attributes: JSONObject, val dataPoint: String, private val isInteractive: Boolean = true) {
    fun isInteractiveEvent(): Boolean = isInteractive
}

data class Attribute(val name: String, val value: Any)

enum class DataTypes { STRING, BOOLEAN, INTEGER, LONG, DOUBLE, FLOAT, DATE, ARRAY, JSON }

enum class VisitType { NEW, RETURNING }

data class InSessionAttributes(
    val visitType: VisitType,
    val dayOfTheWeek: String,
    val timeOfTheDay: String,
    val source: String?,
)

data class ModuleInfo(val moduleTag: String, val moduleVersion: String, val isOutboundDataSecurityEnabled: Boolean)

@Serializable
data class IntegrationMeta(val type: String, val version: String? = null)

enum class TokenState { NEW, EXISTING }

data class ViewDimension(var width: Int, var height: Int)
