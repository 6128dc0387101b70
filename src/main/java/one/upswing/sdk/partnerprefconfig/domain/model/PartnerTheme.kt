/*
 * The partner's light and dark palettes.
 */
package one.upswing.sdk.partnerprefconfig.domain.model

data class PartnerTheme(val lightMode: Theme, val darkMode: Theme) {
    fun getLight() = lightMode

    fun getDark() = darkMode
}
