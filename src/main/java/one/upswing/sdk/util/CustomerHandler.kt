/*
 * Process-wide holder for a PciListener, which stays null until initialize sets it.
 */
package one.upswing.sdk.util

import androidx.annotation.Keep

@Keep
object CustomerHandler {
    var pciListener: PciListener? = null

    fun initialize(pciListener: PciListener) {
        this.pciListener = pciListener
    }
}
