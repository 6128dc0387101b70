/*
 * Stand-in for the engagement SDK in-app module's test in-app models (the in-app module is not
 * served).
 */
package com.moengage.inapp.internal.model.testinapp

import kotlinx.serialization.json.JsonObject

data class TestInAppMeta(val campaignId: String)

class TestInAppEventTrackingData(val eventName: String, val currentState: JsonObject)
