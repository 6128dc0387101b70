/*
 * The SDK's UI mode: light, dark, or as the system is set.
 */
package one.upswing.sdk.partner

enum class UpswingTheme { LIGHT, DARK, SYSTEM }
