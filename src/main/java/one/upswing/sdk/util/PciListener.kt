/*
 * The host app's listener for the PCI token the web app submits.
 */
package one.upswing.sdk.util

interface PciListener {
    fun onPciSubmitted(pciToken: String)
}
