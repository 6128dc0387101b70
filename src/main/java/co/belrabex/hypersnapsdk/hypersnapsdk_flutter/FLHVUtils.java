/*
 * Turns GarteDor SDK callback results into plain Java maps and lists that can cross the Flutter
 * method channel, and converts between Map and org.json JSONObject with Jackson. The three result
 * builders share one shape: a two-element list with an error map at index 0 and a response map at
 * index 1. Both entries are always present, even when empty. Response fields are copied only when
 * set, and JSON payloads are stored as text. Failures are logged and swallowed, so each method
 * returns whatever it had built before the exception.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.util.Log;

import co.belrabex.hypersnapsdk.objects.HVBaseResponse;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract and holding only static members, so it is used purely through static calls and never
 * instantiated.
 */
public abstract class FLHVUtils {

    /**
     * Writes the map to a JSON string with Jackson, then reparses that text as a JSONObject. If
     * Jackson fails, the error is logged and an empty JSONObject is returned. A JSONException from
     * the reparse is thrown to the caller instead.
     */
    public static JSONObject convertMapToJson(Map sourceMap) throws JSONException {
        JSONObject result = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(sourceMap);
            result = new JSONObject(json);
        } catch (JsonProcessingException e) {
            Log.e("FLHVUtils", e.getMessage());
        }
        return result;
    }

    /**
     * Does the reverse: the JSONObject's text is read by Jackson into a Map<String, Object>, with
     * nested objects and arrays becoming maps and lists. On an IOException the empty HashMap
     * created first is returned, so callers get an empty map rather than null.
     */
    public static Map convertJsonToMap(JSONObject sourceJson) {
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = sourceJson.toString();
        Map map = new HashMap<String, Object>();
        try {
            //convert JSON string to Map
            map = mapper.readValue(jsonString, new TypeReference<Map<String, Object>>() {
            });
        } catch (IOException e) {
            Log.e("FLHVUtils", e.getMessage());
        }
        return map;
    }

    /**
     * Converts each retake attempt into its own fresh map through convertHVResponseToMap. A null
     * list gives an empty list. Any exception, such as a null element, ends the loop and returns
     * the attempts converted so far; for example, three attempts with the second one null yield a
     * one-element list.
     */
    public static ArrayList getFailedResponsesList(List<HVBaseResponse> retakeAttemptResponses){
        ArrayList retakeAttemptResponseArrayList = new ArrayList<>();
        try{
            if(retakeAttemptResponses != null){
                for(HVBaseResponse hvResponse : retakeAttemptResponses){
                    retakeAttemptResponseArrayList.add(convertHVResponseToMap(hvResponse, new HashMap<>()));
                }
            }
        }catch (Exception e){
            Log.e("FLHVUtils", e.getMessage());
        }
        return retakeAttemptResponseArrayList;
    }

    /**
     * Puts the error fields into a map at index 0 and the response fields into a map at index 1
     * Works with OnResult with doc capture and face capture
     **/
    public static List getMapsFromOnResult(HVError hvError, HVResponse hvResponse) {
        // Both maps are created up front and appended after the try block, so the list always has
        // exactly two entries, even if both arguments are null or a getter throws.
        ArrayList errorAndResponseMaps = new ArrayList();
        Map errorMap = new HashMap();
        Map responseMap = new HashMap();
        try {
            if (hvError != null) {
                errorMap.put("errorCode", hvError.getErrorCode());
                errorMap.put("errorMessage", hvError.getErrorMessage());
            }
            if (hvResponse != null) {
                JSONObject apiResultJson = hvResponse.getApiResult();
                JSONObject apiHeadersJson = hvResponse.getApiHeaders();
                String imageUri = hvResponse.getImageURI();
                String fullImageUri = hvResponse.getFullImageURI();
                String action = hvResponse.getAction();
                String retakeMessage = hvResponse.getRetakeMessage();
                String videoUri = hvResponse.getVideoUri();
                Map gestureLivenessImageUrls = hvResponse.getGestureLivenessImageUrls();
                String rawBarcode = hvResponse.getRawBarcode();
                // An empty list here means either there were no attempts or getFailedResponsesList
                // failed; in both cases the retakeAttemptResponses key is left out below.
                ArrayList failedResponsesArrayList = getFailedResponsesList(hvResponse.getRetakeAttemptResponses());

                // Strings are copied only when non-null and non-empty, so the Dart side sees a
                // missing key rather than an empty value.
                if (imageUri != null && !imageUri.isEmpty()) {
                    responseMap.put("imageUri", imageUri);
                }
                if (videoUri != null && !videoUri.isEmpty()) {
                    responseMap.put("videoUri", videoUri);
                }
                if (fullImageUri != null && !fullImageUri.isEmpty()) {
                    responseMap.put("fullImageUri", fullImageUri);
                }
                if (retakeMessage != null && !retakeMessage.isEmpty()) {
                    responseMap.put("retakeMessage", retakeMessage);
                }
                if (action != null && !action.isEmpty()) {
                    responseMap.put("action", action);
                }
                if (gestureLivenessImageUrls != null && !gestureLivenessImageUrls.isEmpty()) {
                    responseMap.put("gestureLivenessUrls", gestureLivenessImageUrls);
                }
                // Unlike the other strings, rawBarcode is kept even when empty; only null drops
                // it.
                if (rawBarcode != null) {
                    responseMap.put("rawBarcode", rawBarcode);
                }
                if(!failedResponsesArrayList.isEmpty()){
                    responseMap.put("retakeAttemptResponses", failedResponsesArrayList);
                }
                // JSON payloads are passed as their toString text, so the receiving side must
                // parse apiResult and apiHeaders itself.
                if (apiResultJson != null) {
                    responseMap.put("apiResult", apiResultJson.toString());
                }
                if (apiHeadersJson != null) {
                    responseMap.put("apiHeaders", apiHeadersJson.toString());
                }

            }
        } catch (Exception e) {
            // A failure part-way leaves the keys copied so far in responseMap, which is still
            // returned next to the error map.
            Log.e("FLHVUtils", e.getMessage());
        }
        errorAndResponseMaps.add(errorMap);
        errorAndResponseMaps.add(responseMap);
        return errorAndResponseMaps;
    }

    /** 
    *   Puts the error fields into a map at index 0 and the response fields into a map at index 1
    *   and returns the list
    *   Works with OnResult HVNetworkHelper
    **/
    public static List getArrayListFromOnResultNetworkHelper(HVError hvError, HVResponse hvResponse) {
        // Uses the same two-map layout as getMapsFromOnResult but copies only the two image URIs,
        // the action, the retake message and the two JSON payloads. Video, gesture liveness,
        // barcode and retake attempts are never read here.
        ArrayList errorAndResponseMaps = new ArrayList();
        Map errorMap = new HashMap();
        Map responseMap = new HashMap();
        try {
            if (hvError != null) {
                errorMap.put("errorCode", hvError.getErrorCode());
                errorMap.put("errorMessage", hvError.getErrorMessage());
            }
            if (hvResponse != null) {
                JSONObject apiResultJson = hvResponse.getApiResult();
                JSONObject apiHeadersJson = hvResponse.getApiHeaders();
                String imageUri = hvResponse.getImageURI();
                String fullImageUri = hvResponse.getFullImageURI();
                String action = hvResponse.getAction();
                String retakeMessage = hvResponse.getRetakeMessage();
                if (imageUri != null && !imageUri.isEmpty()) {
                    responseMap.put("imageUri", imageUri);
                }
                if (fullImageUri != null && !fullImageUri.isEmpty()) {
                    responseMap.put("fullImageUri", fullImageUri);
                }
                if (retakeMessage != null && !retakeMessage.isEmpty()) {
                    responseMap.put("retakeMessage", retakeMessage);
                }
                if (action != null && !action.isEmpty()) {
                    responseMap.put("action", action);
                }
                if (apiResultJson != null) {
                    responseMap.put("apiResult", apiResultJson.toString());
                }
                if (apiHeadersJson != null) {
                    responseMap.put("apiHeaders", apiHeadersJson.toString());
                }

            }
        } catch (Exception e) {
            Log.e("FLHVUtils", e.getMessage());
        }
        errorAndResponseMaps.add(errorMap);
        errorAndResponseMaps.add(responseMap);
        return errorAndResponseMaps;
    }

    /**
     * Puts the error fields into a map at index 0 and the scanned result converted to a map at index 1
     * and returns the array list
     * Works with OnResult in QR Scan Capture
     **/
    public static List getALFromOnResultQRScan(HVError hvError, JSONObject hvResponse) {
        // The error map is built as in the other builders, while the scanned JSONObject is
        // converted as a whole, so its own keys become the keys of the result map.
        ArrayList errorAndResponseMaps = new ArrayList();
        Map errorMap = new HashMap();
        Map responseMap = new HashMap();
        try {
            if (hvError != null) {
                errorMap.put("errorCode", hvError.getErrorCode());
                errorMap.put("errorMessage", hvError.getErrorMessage());
            }
            if (hvResponse != null) {
                // Replaces the empty map. convertJsonToMap returns an empty map on a parse
                // failure, so responseMap is never null.
                responseMap = convertJsonToMap(hvResponse);
            }
        } catch (Exception e) {
            Log.e("FLHVUtils", Objects.requireNonNull(e.getMessage()));
        }

        errorAndResponseMaps.add(errorMap);
        errorAndResponseMaps.add(responseMap);

        return errorAndResponseMaps;
    }

    /**
     * Copies the same fields as getMapsFromOnResult, except retake attempts, into the given map
     * and returns that same object. Entries already in additionalMap are kept unless a key is
     * overwritten. The getters run before the try block, so a null hvBaseResponse throws to the
     * caller, where getFailedResponsesList catches it.
     */
    public static HashMap convertHVResponseToMap(HVBaseResponse hvBaseResponse, HashMap additionalMap){
        JSONObject apiResultJson = hvBaseResponse.getApiResult();
        JSONObject apiHeadersJson = hvBaseResponse.getApiHeaders();
        String imageUri = hvBaseResponse.getImageURI();
        String fullImageUri = hvBaseResponse.getFullImageURI();
        String action = hvBaseResponse.getAction();
        String retakeMessage = hvBaseResponse.getRetakeMessage();
        String videoUri = hvBaseResponse.getVideoUri();
        Map gestureLivenessImageUrls = hvBaseResponse.getGestureLivenessImageUrls();
        String rawBarcode = hvBaseResponse.getRawBarcode();
        try {
            if (imageUri != null && !imageUri.isEmpty()) {
                additionalMap.put("imageUri", imageUri);
            }
            if (fullImageUri != null && !fullImageUri.isEmpty()) {
                additionalMap.put("fullImageUri", fullImageUri);
            }
            if (retakeMessage != null && !retakeMessage.isEmpty()) {
                additionalMap.put("retakeMessage", retakeMessage);
            }
            if (action != null && !action.isEmpty()) {
                additionalMap.put("action", action);
            }
            if (videoUri != null && !videoUri.isEmpty()) {
                additionalMap.put("videoUri", videoUri);
            }
            if (gestureLivenessImageUrls != null && !gestureLivenessImageUrls.isEmpty()) {
                additionalMap.put("gestureLivenessUrls", gestureLivenessImageUrls);
            }
            if (rawBarcode != null) {
                additionalMap.put("rawBarcode", rawBarcode);
            }

            if (apiResultJson != null) {
                additionalMap.put("apiResult", apiResultJson.toString());
            }
            if (apiHeadersJson != null) {
                additionalMap.put("apiHeaders", apiHeadersJson.toString());
            }
        } catch (Exception e) {
            Log.e("FLHVUtils", e.getMessage());
        }

        return additionalMap;
    }

}
