package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import org.json.JSONObject;

/** Host logger for sanitised requests and responses. */
public interface UltraSDKLogger {
    void log(JSONObject logObject);
}
