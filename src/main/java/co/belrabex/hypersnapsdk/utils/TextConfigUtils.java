/*
 * Looks up display text in a config, preferring the transformed key over the untransformed one and
 * falling back to a given default. The chosen string is turned into Spanned text by
 * StringUtils.getHTML, or null is returned when nothing usable is found.
 */
package co.belrabex.hypersnapsdk.utils;

import android.text.Spanned;

import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.model.HVJSONObject;

import org.json.JSONException;

public abstract class TextConfigUtils {

    public static Spanned getText(HVJSONObject unTransformedConfig, String transformedFieldKey, String unTransformedFieldKey) {
        // With no default, text that is not found gives null.
        return getText(unTransformedConfig, transformedFieldKey, unTransformedFieldKey, null);
    }

    public static Spanned getText(HVJSONObject unTransformedConfig, String transformedFieldKey, String unTransformedFieldKey, String defaultTextValue) {
        String textStr = defaultTextValue;
        try {
            if (unTransformedConfig != null) {
                if (unTransformedConfig.hasAndNotEmpty(transformedFieldKey)) {
                    textStr = unTransformedConfig.getString(transformedFieldKey);
                } else if (unTransformedConfig.hasAndNotEmpty(unTransformedFieldKey)) {
                    textStr = unTransformedConfig.getString(unTransformedFieldKey);
                }
            }
        } catch (JSONException e) {
            // A JSON error is sent to error monitoring when that service exists, and the default
            // text is kept.
            Utils.getErrorMessage(e);
            if (SDKInternalConfig.getInstance().getErrorMonitoringService() != null) {
                SDKInternalConfig.getInstance().getErrorMonitoringService().reportException(e);
            }
        }
        // An empty default is treated like no text and also gives null.
        if (StringUtils.isEmptyOrNull(textStr)) {
            return null;
        }
        return StringUtils.getHTML(textStr);
    }

}
