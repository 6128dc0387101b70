/*
 * One partner's entry in the partner preference config.
 */
package one.upswing.sdk.partnerprefconfig.domain.model

data class PartnerConfig(val partnerTheme: PartnerTheme?, val featurePref: FeaturePref?)
