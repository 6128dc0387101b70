/*
 * Static helpers that classify an error object from the service layer and extract a status code, a
 * server error code or a message from it. Each method takes a plain Object and checks its runtime
 * type first, so any value, including null, can be passed. FailedResponseError covers HTTP
 * failures, and ValidationFailedResponseError is its subclass for status 477. The message and code
 * getters call their matching has-check and return null when it fails.
 */
package com.zalridex.cupi.api.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalridex.cupi.api.model.FailedResponseError;
import com.zalridex.cupi.api.model.ValidationFailedResponseError;

public abstract class WebServiceResponse {
    /**
     * True only for a FailedResponseError, or a subclass, whose status matches; for example, an
     * error built from a 404 response checked against 404 gives true, and anything else gives
     * false.
     */
    public static boolean isErrorCode(Object errorObject, int errCode) {
        return isWebServiceError(errorObject) && ((FailedResponseError) errorObject).getStatusCode() == errCode;
    }

    public static boolean isWebServiceError(Object errorObject) {
        return errorObject != null && errorObject instanceof FailedResponseError;
    }
   public static boolean isServerValidationError(Object errorObject) {
        return errorObject instanceof ValidationFailedResponseError;
    }

    /**
     * Null and empty messages both count as absent, because TextUtils.isEmpty treats them the same
     * way.
     */
    public static boolean hasErrorMessage(Object errorObject) {
        if(isServerValidationError(errorObject)){
           String message = ((ValidationFailedResponseError)errorObject).getMessage();
       return !TextUtils.isEmpty(message);
   }else return false;
    }

    public static String getServerErrorMessage(Object errorObject) {
        return hasErrorMessage(errorObject) ? ((ValidationFailedResponseError)errorObject).getMessage() : null;
    }

    public static boolean hasServerErrorCode(Object errorObject) {
        if (isServerValidationError(errorObject)) {
            String serverErrorCode = ((ValidationFailedResponseError) errorObject).getServerErrorCode();
            return !TextUtils.isEmpty(serverErrorCode);
        } else return false;
    }

    public static String getServerErrorCode(Object errorObject) {
        return hasServerErrorCode(errorObject) ? ((ValidationFailedResponseError) errorObject).getServerErrorCode() : null;
    }

   /**
    * Uses the server-supplied message when there is one; when it is null or empty, falls back to
    * the string resource moduleMsgId, so the caller must pass a valid resource id.
    */
   public static String getErrorMessage(Context context, Object errorObject, int moduleMsgId) {
       String serverErrorMessage = getServerErrorMessage(errorObject);
       return !TextUtils.isEmpty(serverErrorMessage) ? serverErrorMessage : context.getString(moduleMsgId);

   }

    /**
     * Returns -1 for null or for any object that is not a FailedResponseError. Both branches read
     * the same inherited status field.
     */
    public static int getErrorCode(Object errorObject) {
        try {
            if (errorObject instanceof ValidationFailedResponseError) {
                return ((ValidationFailedResponseError) errorObject).getStatusCode();
            } else if (errorObject instanceof FailedResponseError) {
                return ((FailedResponseError) errorObject).getStatusCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
