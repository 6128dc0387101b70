/*
 * A JSON object with a look-up that treats missing and empty values alike.
 */
package co.belrabex.hypersnapsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HVJSONObject extends JSONObject {
    public HVJSONObject(String json) throws JSONException {
        super(json);
    }

    public boolean hasAndNotEmpty(String key) {
        return has(key) && !isNull(key) && !optString(key).isEmpty();
    }
}
