/*
 * The partner preference config: partner code to that partner's config.
 */
package one.upswing.sdk.partnerprefconfig.domain.model

data class SDKRemoteConfigData(val configMap: Map<String, PartnerConfig>)
