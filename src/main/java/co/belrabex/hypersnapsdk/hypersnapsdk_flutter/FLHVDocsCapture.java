/*
 * Turns a loosely typed key/value map into an HVDocConfig and then opens HVDocsActivity with it.
 * All methods share the one docConfig object, which getDocConfig creates on first use.
 * setHVDocConfig reads each key and sends it to the matching config setter, using setUIStrings and
 * setOCRAPIDetails for the nested maps. Settings build up across calls until createNewDocConfig
 * replaces the object. start must come after the settings are made, because it passes the current
 * object to the activity.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.content.Context;
import android.util.Log;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.listeners.DocCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.objects.HVDocConfig;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FLHVDocsCapture {
    public static final String TAG = "FLHVDocsCapture";
    /**
     * The config that every setter changes and that start hands over. It is public, so outside
     * code can also replace it directly.
     */
    public HVDocConfig docConfig;

    /**
     * Throws away all earlier settings by putting in a fresh HVDocConfig. Later setters and start
     * then work on the new object only.
     */
    public void createNewDocConfig() {
        docConfig = new HVDocConfig();
    }

    /**
     * Creates the config lazily, so setters called before createNewDocConfig still have an object
     * to write to. The same instance is returned until it is replaced.
     */
    public final HVDocConfig getDocConfig() {
        if (docConfig == null) {
            docConfig = new HVDocConfig();
        }
        return docConfig;
    }

    /**
     * Each key is optional, and a missing or null key leaves the current value as it is. Values
     * must already have the cast type: a number sent as Integer where Double is read fails here
     * with ClassCastException.
     */
    public void setHVDocConfig(Map<String, Object> config) {

        Map<String, Object> customUIStrings = (Map<String, Object>) config.get("docCaptureUIStrings");
        if (customUIStrings != null && !customUIStrings.isEmpty()) {
            setUIStrings(customUIStrings);
        }

        Boolean showTrustLogos = (Boolean) config.get("docShouldShowTrustLogos");
        if (showTrustLogos != null) {
            getDocConfig().setShowTrustLogos(showTrustLogos);
        }

        Boolean showInstructionPage = (Boolean) config.get("docShouldShowInstructionPage");
        if (showInstructionPage != null) {
            getDocConfig().setShouldShowInstructionPage(showInstructionPage);
        }

        Boolean docShouldEnableUpload = (Boolean) config.get("docShouldEnableUpload");
        if (docShouldEnableUpload != null) {
            getDocConfig().setEnableDocumentUpload(docShouldEnableUpload);
        }

        Boolean docShouldShowFlashIcon = (Boolean) config.get("docShouldShowFlashIcon");
        if (docShouldShowFlashIcon != null){
            getDocConfig().setShouldShowFlashIcon(docShouldShowFlashIcon);
        }

        // The aspect ratio is only used together with a document type, so a ratio sent without
        // docTypeValue is ignored.
        String docTypeValue = (String) config.get("docTypeValue");
        Double docAspectRatioValue = (Double) config.get("docAspectRatioValue");
        if (docTypeValue != null){
            try {
                // valueOf needs the exact constant name and throws IllegalArgumentException
                // otherwise. That exception is caught below and logged, and the document type
                // stays unchanged. The ratio is set on the enum constant itself, which is the
                // single shared instance of that constant.
                HVDocConfig.Document type = HVDocConfig.Document.valueOf(docTypeValue);
                if (docAspectRatioValue != null){
                    type.setAspectRatio(docAspectRatioValue.floatValue());
                }
                getDocConfig().setDocumentType(type);
            } catch (Exception ex){
                Log.e(TAG,ex.getMessage());
            }
        }

        Boolean shouldEnablePadding = (Boolean) config.get("docShouldSetPadding");
        if (shouldEnablePadding != null){
            getDocConfig().setShouldAddPadding(shouldEnablePadding);
        }

        Double docDefaultPaddingValue = (Double) config.get("docDefaultPaddingValue");
        if (docDefaultPaddingValue !=null){
            getDocConfig().setPadding(docDefaultPaddingValue.floatValue());
        }

        Boolean showCloseAlertDialog = (Boolean) config.get("docShouldShowCloseAlert");
        String closeAlertDialogTitle = (String) config.get("docCloseAlertDialogTitle");
        String closeAlertDialogDesc = (String) config.get("docCloseAlertDialogDescription");

        // The title and description are applied only when the alert is switched on and the text is
        // non-empty. An empty string such as "" keeps whatever text the config already had.
        if (showCloseAlertDialog != null){
            getDocConfig().setShouldShowCloseAlert(showCloseAlertDialog);
            if (showCloseAlertDialog){
                if (closeAlertDialogTitle!=null && !closeAlertDialogTitle.isEmpty()){
                    getDocConfig().setCloseAlertDialogTitle(closeAlertDialogTitle);
                }
                if (closeAlertDialogDesc!=null && !closeAlertDialogDesc.isEmpty()){
                    getDocConfig().setCloseAlertDialogDesc(closeAlertDialogDesc);
                }
            }
        }

        Boolean shouldAutoCapture = (Boolean) config.get("docAutoCapture");
        Integer autoCaptureDuration = (Integer) config.get("docAutoCaptureDuration");

        // Auto capture settings are read but not applied to the document config.
        if (shouldAutoCapture != null && shouldAutoCapture){
        }

        Boolean shouldReadBarcode = (Boolean) config.get("docShouldReadBarcode");
        Integer readBarcodeTimeout = (Integer) config.get("docReadBarcodeTimeout");
        Boolean disableBarcodeSkip = (Boolean) config.get("docDisableBarcodeSkip");

        // The timeout and the skip flag only matter when barcode reading is on. With
        // shouldReadBarcode false they are not applied, even if they were sent.
        if (shouldReadBarcode != null){
            getDocConfig().setShouldReadBarcode(shouldReadBarcode);
            if (shouldReadBarcode && readBarcodeTimeout != null){
                getDocConfig().setReadBarcodeTimeout(readBarcodeTimeout);
            }
            if (shouldReadBarcode && disableBarcodeSkip!=null){
                getDocConfig().setDisableBarcodeSkip(disableBarcodeSkip);
            }
        }

        Map<String, Object> ocrAPIDetails = (Map<String, Object>) config.get("ocrApiDetails");

        // An empty map is skipped completely, so setOCRAPIDetails always gets at least one entry.
        if (ocrAPIDetails != null && !ocrAPIDetails.isEmpty()) {
            setOCRAPIDetails(ocrAPIDetails);
        }

        Boolean docShouldShowReviewScreen = (Boolean) config.get("docShouldShowReviewScreen");
        if (docShouldShowReviewScreen != null){
            getDocConfig().setShouldShowReviewScreen(docShouldShowReviewScreen);
        }
        Boolean docShouldEnableRetries = (Boolean) config.get("docShouldEnableRetries");
        if (docShouldEnableRetries != null){
            getDocConfig().setShouldEnableRetries(docShouldEnableRetries);
        }


    }

    /**
     * Changes the caller's map in place before converting it. If conversion throws JSONException,
     * the error is logged and no custom strings are set.
     */
    public final void setUIStrings(Map<String, Object> uiStrings) {
        // Removing through the values view deletes whole entries. For example,
        // {"title":"Scan","hint":null} becomes {"title":"Scan"}, so only entries that have a value
        // are converted to JSON.
        uiStrings.values().removeAll(Collections.singleton(null));

        try {
            JSONObject customUISTR = FLHVUtils.convertMapToJson(uiStrings);
            getDocConfig().setCustomUIStrings(customUISTR);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * documentSideString must name a DocumentSide constant. An unknown name throws
     * IllegalArgumentException from valueOf, which is not caught here, so setOCRDetails is never
     * reached.
     */
    public final void setOCRAPIDetails(Map<String, Object> ocrAPIDetails) {
        String endpoint = (String) ocrAPIDetails.get("ocrEndpoint");
        String documentSideValue = (String) ocrAPIDetails.get("documentSideString");
        Map<String, Object> params = (Map<String, Object>) ocrAPIDetails.get("params");
        Map<String, Object> headers = (Map<String, Object>) ocrAPIDetails.get("headers");

        HVDocConfig.DocumentSide documentSide = HVDocConfig.DocumentSide.valueOf(documentSideValue);
        // Both default to empty objects, so a missing params or headers map, or a failed
        // conversion, is still sent as "{}" and never as null.
        JSONObject paramsJson = new JSONObject(), headersJson = new JSONObject();

        if (params != null) {
            try {
                paramsJson = FLHVUtils.convertMapToJson(params);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        if (headers != null) {
            try {
                headersJson = FLHVUtils.convertMapToJson(headers);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        getDocConfig().setOCRDetails(endpoint, documentSide, paramsJson.toString(), headersJson.toString());
    }

    /**
     * Launches the capture screen with the config as it is at this moment. The handler receives
     * the result.
     */
    public void start(Context context, DocCaptureCompletionHandler docCaptureCompletionHandler) {
        HVDocsActivity.start(context, getDocConfig(), docCaptureCompletionHandler);
    }
}
