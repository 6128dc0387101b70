/*
 * A response of a headless (no UI) verification step: its type, status code and payload.
 */
package com.prirador.dto

import org.json.JSONObject

data class HeadlessResponse(val responseType: String, val statusCode: Int, val response: JSONObject?)
