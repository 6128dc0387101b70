/*
 * The result handed to the caller: a response plus the responses of the attempts that led to retakes.
 */
package co.belrabex.hypersnapsdk.objects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HVResponse extends HVBaseResponse {
    public ArrayList<HVBaseResponse> retakeAttemptResponses;

    public HVResponse(JSONObject apiResult, JSONObject apiHeaders, String imageURI, String action) {
        super(apiResult, apiHeaders, imageURI, action);
    }

    public void setRetakeAttemptResponses(ArrayList<HVBaseResponse> retakeAttemptResponses) {
        this.retakeAttemptResponses = retakeAttemptResponses;
    }

    public List<HVBaseResponse> getRetakeAttemptResponses() {
        return retakeAttemptResponses;
    }
}
