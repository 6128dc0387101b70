/*
 * The liveness API's answer: body, headers, the error code and text it reported and its status
 * message.
 */
package co.belrabex.hypersnapsdk.model;

import org.json.JSONObject;

public class LivenessResponse extends BaseResponse {
    public int errorCode;
    public String livenessError;
    public JSONObject response;
    public JSONObject headers;
    public String statusMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getLivenessError() {
        return livenessError;
    }

    public JSONObject getResponse() {
        return response;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "LivenessResponse{" + httpStatusCode + ", " + response + "}";
    }
}
