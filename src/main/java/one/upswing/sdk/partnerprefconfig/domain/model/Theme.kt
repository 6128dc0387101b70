/*
 * One palette of the partner theme, as "#RRGGBB" strings.
 */
package one.upswing.sdk.partnerprefconfig.domain.model

data class Theme(val btnBgColor: String, val btnTextColor: String, val background: String, val textColor: String)
