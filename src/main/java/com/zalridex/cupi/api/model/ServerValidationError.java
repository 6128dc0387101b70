/*
 * The body of a validation failure (type, message, server error code). The static parse helper
 * passes a JSON error string to AppUtils.convertJsonToObject with ServerValidationError as the
 * target type. Any exception from the conversion or the cast is
 * caught and logged as a warning under TAG instead of being thrown to the caller.
 */
package com.zalridex.cupi.api.model;

import android.util.Log;

import com.zalridex.cupi.utils.AppUtils;

import java.io.Serializable;

public class ServerValidationError implements Serializable {

    public static final String TAG = ServerValidationError.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    public String type;
    public String message;
    public String errorCode;

    public static ServerValidationError parse(String errorStr) {
        try {
            ServerValidationError errObj = (ServerValidationError) AppUtils.convertJsonToObject(errorStr, ServerValidationError.class);
            if (errObj != null) {
                return errObj;
            }
        } catch (Exception e) {
            Log.w(TAG, "Unable to parse the server validation error obj", e);
        }
        return null;
    }
}
