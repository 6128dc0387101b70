/*
 * A UPI payment intent from the web app, with the cookie it came with.
 */
package one.upswing.sdk

import android.net.Uri

data class UpiIntentRequest(val uri: Uri, val cookie: String)
