/*
 * One capture or API result: the API's body and headers, the image it was about, the action the
 * API decided (pass, fail, retake) and what the capture flow adds around them.
 */
package co.belrabex.hypersnapsdk.objects;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Collects one result in public fields. The constructor fills the four core values and the capture
 * flow adds the rest through setters afterwards, so any field never set stays null, 0 or 0.0.
 * Getters return the stored references, so changing a returned JSONObject or map changes this
 * response too. HVResponse extends this class and adds the list of retake attempts.
 */
public class HVBaseResponse {
    public JSONObject apiResult;
    public JSONObject apiHeaders;
    public String imageURI;
    public String action;
    public String fullImageURI;
    public String retakeMessage;
    public String videoUri;
    public String rawBarcode;
    public String waterMarkFullImageUri;
    public String waterMarkCroppedImageUri;
    public HashMap gestureLivenessImageUrls;
    /**
     * Latitude and longitude are primitive doubles, so an unset location reads 0.0, which is also
     * a real coordinate; these fields alone can't tell the two cases apart.
     */
    public double latitude;
    public double longitude;
    /**
     * Boxed Long, so a response with no submit time holds null rather than 0.
     */
    public Long submittedTimestamp;
    /**
     * Stays 0 until setAttemptsCount is called.
     */
    public int attemptsCount;
    public String statusMessage;
    /**
     * Boxed Integer, so an unset status code is null, not 0.
     */
    public Integer statusCode;

    public HVBaseResponse(JSONObject apiResult, JSONObject apiHeaders, String imageURI, String action) {
        this.apiResult = apiResult;
        this.apiHeaders = apiHeaders;
        this.imageURI = imageURI;
        this.action = action;
    }

    public JSONObject getApiResult() {
        return apiResult;
    }

    public JSONObject getApiHeaders() {
        return apiHeaders;
    }

    public String getImageURI() {
        return imageURI;
    }

    public String getFullImageURI() {
        return fullImageURI;
    }

    public String getAction() {
        return action;
    }

    public String getRetakeMessage() {
        return retakeMessage;
    }

    public String getVideoUri() {
        return videoUri;
    }

    /**
     * Returns the stored HashMap itself under the Map type, or null if setGestureLivenessImageUrls
     * was never called.
     */
    public Map getGestureLivenessImageUrls() {
        return gestureLivenessImageUrls;
    }

    public String getRawBarcode() {
        return rawBarcode;
    }

    public int getAttemptsCount() {
        return attemptsCount;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSubmittedTimestamp(Long submittedTimestamp) {
        this.submittedTimestamp = submittedTimestamp;
    }

    public void setRetakeMessage(String retakeMessage) {
        this.retakeMessage = retakeMessage;
    }

    public void setAttemptsCount(int attemptsCount) {
        this.attemptsCount = attemptsCount;
    }

    public void setFullImageURI(String fullImageURI) {
        this.fullImageURI = fullImageURI;
    }

    public void setWaterMarkFullImageUri(String waterMarkFullImageUri) {
        this.waterMarkFullImageUri = waterMarkFullImageUri;
    }

    public void setWaterMarkCroppedImageUri(String waterMarkCroppedImageUri) {
        this.waterMarkCroppedImageUri = waterMarkCroppedImageUri;
    }

    public void setGestureLivenessImageUrls(HashMap gestureLivenessImageUrls) {
        this.gestureLivenessImageUrls = gestureLivenessImageUrls;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Prints only imageURI, action and apiResult, with null fields shown as "null"; headers,
        // the other URIs and the status fields are left out. getSimpleName follows the runtime
        // class, so an HVResponse prints as HVResponse{imageURI=..., action=..., apiResult=...}.
        return getClass().getSimpleName() + "{imageURI=" + imageURI + ", action=" + action + ", apiResult=" + apiResult + "}";
    }
}
