/*
 * Names a response's three outcomes, which Gson writes and reads as exactly these uppercase
 * strings.
 */
package com.zalridex.bnpl.tpap.model

import com.google.gson.annotations.SerializedName

enum class ResponseStatus {
    @SerializedName("SUCCESS")
    SUCCESS,

    @SerializedName("PENDING")
    PENDING,

    @SerializedName("FAILED")
    FAILED
}
