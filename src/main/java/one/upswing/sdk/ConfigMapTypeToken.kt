/*
 * Gson type of the partner config: partner code to PartnerConfig.
 */
package one.upswing.sdk

import com.google.gson.reflect.TypeToken
import one.upswing.sdk.partnerprefconfig.domain.model.PartnerConfig

class ConfigMapTypeToken : TypeToken<Map<String, PartnerConfig>>()
