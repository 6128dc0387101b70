/*
 * Forwards Flutter channel arguments to the static GarteDorSDK API, turning strings and nullable
 * boxed values into what the SDK expects. Region names are mapped through Region.valueOf, and
 * configuration setters run only for arguments that were sent. The key-sorting helper copies the
 * map into a TreeMap before handing it to the SDK.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.content.Context;
import android.util.Log;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.model.UIConfig;
import co.belrabex.hypersnapsdk.objects.GarteDorParams;

import com.google.gson.Gson;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class FLGarteDorSDK {

    public void initialize(Context context, String appId, String appKey, String region) {
        // Region.valueOf needs the exact enum constant name: an unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException.
        GarteDorSDK.init(context, appId, appKey, GarteDorParams.Region.valueOf(region));
    }

    public void initializeWithToken(Context context,
                                    String userId,
                                    String accessToken,
                                    String region) {
        GarteDorSDK.initWithToken(context, userId, accessToken, GarteDorParams.Region.valueOf(region));
    }

    public boolean isInitialised() {
        return GarteDorSDK.isInitialised();
    }

    public void setGarteDorConfig(Context context,
                                   Boolean shouldEnableSSLPinning,
                                   Boolean shouldUseSignature,
                                   Boolean shouldReturnRawResponse,
                                   Integer connectTimeout,
                                   Integer readTimeout,
                                   Integer writeTimeout,
                                   String uiConfigJson) {

        // A null Boolean means the option was not sent, so the SDK's current value is left as it
        // is.
        if(shouldEnableSSLPinning != null){
            GarteDorSDK.setShouldEnableSSLPinning(shouldEnableSSLPinning);
        }
        if(shouldUseSignature != null){
            GarteDorSDK.setShouldUseSignature(shouldUseSignature);
        }
        if(shouldReturnRawResponse != null){
            GarteDorSDK.setShouldReturnRawResponse(shouldReturnRawResponse);
        }
        // Only readTimeout decides whether the three timeout values are set, and they are always
        // set together.
        if(readTimeout != null){
            GarteDorSDK.setHttpTimeoutValues(connectTimeout, readTimeout, writeTimeout);
        }
        // The UI config arrives as JSON text and is parsed by Gson into UIConfig. A parse or apply
        // failure is only logged, and settings applied above stay in effect.
        if(uiConfigJson != null && !uiConfigJson.isEmpty()){
            try{
                Gson gson = new Gson();
                UIConfig uiConfig = gson.fromJson(uiConfigJson, UIConfig.class);
                GarteDorSDK.getInstance().setUiConfig(context, uiConfig);
            }catch (Exception e){
                Log.e("FLGarteDorSDK", e.getMessage());
            }
        }

    }

    /**
     * A null userId returns false without calling the SDK. An empty string starts a session
     * without an id, and any other value is passed through. The SDK result's isSuccess is
     * returned.
     */
    public boolean startUserSession(String userId) {
        if (userId != null) {
            if (userId.isEmpty()) {
                return GarteDorSDK.startUserSession().isSuccess();
            } else {
                return GarteDorSDK.startUserSession(userId).isSuccess();
            }
        } else {
            return false;
        }

    }

    public void endUserSession() {
        GarteDorSDK.endUserSession();
    }

    /**
     * TreeMap orders String keys naturally, so {"b":1,"a":2} reaches the SDK with a before b. The
     * cast holds because convertToTreeMap always builds a TreeMap.
     */
    public String sortJSONKeysAlphabetically(Map map) {

        TreeMap<String, Object> sortedMap = (TreeMap<String, Object>) convertToTreeMap(map);
        return GarteDorSDK.sortJSONKeysAlphabetically(sortedMap);
    }

    public static SortedMap<String, Object> convertToTreeMap(Map<String, Object> map) {

        // Create a new TreeMap
        return new TreeMap<>(map);
    }


}
