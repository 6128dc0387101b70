/*
 * Builds an HVQRConfig from a key/value map and opens HVQrScannerActivity with it. The methods
 * share one hvQRConfig, which is created lazily. Settings build up until createNewConfig replaces
 * it, and start launches with whatever has been set.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.content.Context;
import android.util.Log;

import co.belrabex.hvqrmodule.objects.HVQRConfig;
import co.belrabex.hypersnapsdk.activities.HVQrScannerActivity;
import co.belrabex.hypersnapsdk.listeners.QRScannerCompletionHandler;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FLHVQRScanCapture {
    public static final String TAG = "FLHVQRScanCapture";

    /**
     * The shared config that the setters change and that start passes to the scanner screen.
     */
    public HVQRConfig hvQRConfig;

    public void createNewConfig(){
        hvQRConfig = new HVQRConfig();
    }

    public HVQRConfig getHVQRConfig(){
        if (hvQRConfig == null){
            hvQRConfig = new HVQRConfig();
        }
        return hvQRConfig;
    }

    public void setHVQRConfig(Map<String,Object> config){
        Map<String,Object> qrUIStrings = (Map<String,Object>)config.get("qrScanUIStrings");

        if (qrUIStrings!=null && !qrUIStrings.isEmpty()){
            setUIStrings(qrUIStrings);
        }

        // This key is not prefixed, unlike the doc and face keys.
        Boolean showInstructions = (Boolean) config.get("shouldShowInstructionPage");
        if (showInstructions !=null){
            getHVQRConfig().setShowInstructions(showInstructions);
        }
    }

    public void setUIStrings(Map<String,Object> uiStrings){
        // Deletes entries whose value is null from the caller's map before conversion. If
        // conversion throws JSONException, it is logged and the custom strings stay unset.
        uiStrings.values().removeAll(Collections.singleton(null));

        try {
            JSONObject uiStringsJson = FLHVUtils.convertMapToJson(uiStrings);
            getHVQRConfig().setCustomUIStrings(uiStringsJson);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void start(Context context, QRScannerCompletionHandler qrScannerCompletionHandler){
        HVQrScannerActivity.start(context,getHVQRConfig(),qrScannerCompletionHandler);
    }

}
