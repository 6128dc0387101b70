/*
 * Shorter forms of NetworkChecker and AppUtils calls.
 */
package one.upswing.sdk

import android.content.Context

fun Context.isNetworkAvailable() = NetworkChecker.instance.isNetworkAvailable(this)

fun ByteArray?.encodeBase64(): String = AppUtils.encodeBase64(this)
