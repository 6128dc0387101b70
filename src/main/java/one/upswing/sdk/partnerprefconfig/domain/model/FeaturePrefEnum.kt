/*
 * A feature's setting in the partner config: on, on when available, or off.
 */
package one.upswing.sdk.partnerprefconfig.domain.model

enum class FeaturePrefEnum { ENABLED, OPTIONAL, DISABLED }
