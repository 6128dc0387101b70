/*
 * Android side of the Flutter plugin: it registers one method channel, keeps the application
 * context and the current activity, and dispatches each call by name to a wrapper object. Capture
 * and network calls reply later from SDK callbacks, wrapping the two-map list from FLHVUtils as
 * errorObj and resultObj. Setup calls reply at once with a fixed string or a value. Capture flows
 * use the activity stored by onAttachedToActivity, while init and config use the application
 * context stored by onAttachedToEngine.
 */
package co.belrabex.hypersnapsdk.hypersnapsdk_flutter;

import android.app.Activity;
import android.content.Context;

import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.listeners.DocCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.listeners.QRScannerCompletionHandler;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HypersnapsdkFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Created in onAttachedToEngine; onDetachedFromEngine relies on that having happened.
     */
    public MethodChannel garteDorSDKChannel;
    /**
     * One instance of each wrapper per plugin, reused for every call on this channel.
     */
    public final FLGarteDorSDK flGarteDorSDK = new FLGarteDorSDK();
    public final FLHVDocsCapture flhvDocsCapture = new FLHVDocsCapture();
    public final FLHVFaceCapture flhvFaceCapture = new FLHVFaceCapture();
    public final FLHVNetworkHelper flhvNetworkHelper = new FLHVNetworkHelper();
    public final FLHVQRScanCapture flhvqrScanCapture = new FLHVQRScanCapture();

    /**
     * Null until onAttachedToActivity runs; the capture and network cases pass it straight to the
     * wrappers.
     */
    public Activity activity;
    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // The channel name must match the one used on the Dart side, or calls never arrive here.
        garteDorSDKChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "garteDorSDK_flutter");
        garteDorSDKChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Unknown method names fall through to notImplemented. Each case answers result exactly
        // once: capture and network cases do it later inside their callbacks, and the rest do it
        // before the break.
        switch (call.method) {
            case "startFaceCapture":
                Map hvFaceConfigMap = call.argument("hvFaceConfig");
                // createNewFaceConfig always runs first on each call, and the hvFaceConfig map,
                // when it is sent, is applied after it.
                flhvFaceCapture.createNewFaceConfig();
                if (hvFaceConfigMap != null) {
                    flhvFaceCapture.setHVFaceConfig(hvFaceConfigMap);
                }
                FaceCaptureCompletionHandler faceCaptureCompletionHandler = new FaceCaptureCompletionHandler() {
                    @Override
                    public void onResult(HVError hvError, HVResponse hvResponse) {
                        // getMapsFromOnResult always returns two maps, so get(0) and get(1) are in
                        // range. An error with no response gives a filled errorObj and an empty
                        // resultObj.
                        ArrayList onResultFaceCaptureArrayList = (ArrayList) FLHVUtils.getMapsFromOnResult(hvError, hvResponse);
                        Map resultHashMap = new HashMap();
                        resultHashMap.put("errorObj", onResultFaceCaptureArrayList.get(0));
                        resultHashMap.put("resultObj", onResultFaceCaptureArrayList.get(1));
                        // This is the only reply for the call, so the Dart future stays pending
                        // until the SDK fires onResult.
                        result.success(resultHashMap);
                    }
                };
                flhvFaceCapture.start(activity, faceCaptureCompletionHandler);
                break;

            case "startDocCapture":
                Map hvDocConfigMap = call.argument("hvDocConfig");
                flhvDocsCapture.createNewDocConfig();
                if (hvDocConfigMap != null) {
                    flhvDocsCapture.setHVDocConfig(hvDocConfigMap);
                }
                DocCaptureCompletionHandler docCaptureCompletionHandler = new DocCaptureCompletionHandler() {
                    @Override
                    public void onResult(HVError hvError, HVResponse hvResponse) {
                        ArrayList onResultDocCaptureArrayList = (ArrayList) FLHVUtils.getMapsFromOnResult(hvError, hvResponse);
                        Map resultHashMap = new HashMap();
                        resultHashMap.put("errorObj", onResultDocCaptureArrayList.get(0));
                        resultHashMap.put("resultObj", onResultDocCaptureArrayList.get(1));
                        result.success(resultHashMap);
                    }
                };
                flhvDocsCapture.start(activity, docCaptureCompletionHandler);
                break;

            case "qrScanCaptureStart":
                Map qrConfigMap = call.argument("hvQRConfig");
                flhvqrScanCapture.createNewConfig();

                if (qrConfigMap != null) {
                    flhvqrScanCapture.setHVQRConfig(qrConfigMap);
                }

                QRScannerCompletionHandler qrScanCompletionHandler = new QRScannerCompletionHandler() {
                    @Override
                    public void onResult(HVError hvError, JSONObject hvResponse) {
                        // QR results use the JSON-based builder, so resultObj holds the scanned
                        // JSON's own keys rather than the fixed response fields.
                        ArrayList arrayList = (ArrayList) FLHVUtils.getALFromOnResultQRScan(hvError, hvResponse);
                        Map map = new HashMap();
                        map.put("errorObj", arrayList.get(0));
                        map.put("resultObj", arrayList.get(1));
                        result.success(map);
                    }
                };

                flhvqrScanCapture.start(activity, qrScanCompletionHandler);

                break;

            case "networkHelperMakeOCRCall":

                // Uses the network-helper builder, which copies fewer response fields than the
                // capture flows.
                APICompletionCallback ocrAPICompletionCallback = new APICompletionCallback() {
                    @Override
                    public void onResult(HVError hvError, HVResponse hvResponse) {
                        ArrayList onResultNHArrayList = (ArrayList) FLHVUtils.getArrayListFromOnResultNetworkHelper(hvError, hvResponse);
                        Map resultHashMap = new HashMap();
                        resultHashMap.put("errorObj", onResultNHArrayList.get(0));
                        resultHashMap.put("resultObj", onResultNHArrayList.get(1));
                        result.success(resultHashMap);
                    }
                };

                // Missing arguments come back as null and are passed on unchanged.
                String endpoint = call.argument("endpoint");
                String ocrDocumentUri = call.argument("documentUri");
                Map ocrParams = call.argument("parameters");
                Map ocrHeaders = call.argument("headers");
                flhvNetworkHelper.makeOCRCall(activity,
                        endpoint,
                        ocrDocumentUri,
                        ocrParams,
                        ocrHeaders,
                        ocrAPICompletionCallback);
                break;

            case "networkHelperMakeFaceMatchCall":
                APICompletionCallback fmAPICompletionCallback = new APICompletionCallback() {
                    @Override
                    public void onResult(HVError hvError, HVResponse hvResponse) {
                        ArrayList onResultNHArrayList = (ArrayList) FLHVUtils.getArrayListFromOnResultNetworkHelper(hvError, hvResponse);
                        Map resultHashMap = new HashMap();
                        resultHashMap.put("errorObj", onResultNHArrayList.get(0));
                        resultHashMap.put("resultObj", onResultNHArrayList.get(1));
                        result.success(resultHashMap);
                    }
                };
                String fmEndpoint = call.argument("endpoint");
                String fmFaceUri = call.argument("faceUri");
                String fmDocUri = call.argument("documentUri");
                String fmMode = call.argument("faceMatchMode");
                Map fmParams = call.argument("parameters");
                Map fmHeaders = call.argument("headers");
                flhvNetworkHelper.makeFaceMatchCall(activity,
                        fmFaceUri,
                        fmDocUri,
                        fmEndpoint,
                        fmMode,
                        fmParams,
                        fmHeaders,
                        fmAPICompletionCallback);
                break;

            case "initialize":
                // Replies "Initialized" as soon as initialize returns, without checking
                // isInitialised.
                String appidInput = call.argument("appId");
                String appkeyInput = call.argument("appKey");
                String region = call.argument("region");
                flGarteDorSDK.initialize(context, appidInput, appkeyInput, region);
                result.success("Initialized");
                break;

            case "initializeWithToken":
                String userIdInput = call.argument("appId");
                String accessToken = call.argument("accessToken");
                String regionInput = call.argument("region");
                flGarteDorSDK.initializeWithToken(context, userIdInput, accessToken, regionInput);
                result.success("Initialized");
                break;

            case "isInitialised":
                result.success(flGarteDorSDK.isInitialised());
                break;

            case "garteDorSDKConfig":


                // Every option is optional: missing keys arrive as null and setGarteDorConfig
                // skips the matching setter. The UI config is sent as a JSON string under
                // uiConfigMap.
                Boolean shouldEnableSSLPinning = call.argument("shouldEnableSSLPinning");
                Boolean shouldUseSignature  = call.argument("shouldUseSignature");
                Boolean shouldReturnRawResponse = call.argument("shouldReturnRawResponse");
                Integer connectTimeout = call.argument("connectTimeout");
                Integer readTimeout = call.argument("readTimeout");
                Integer writeTimeout = call.argument("writeTimeout");
                String uiConfigMap = call.argument("uiConfigMap");
                flGarteDorSDK.setGarteDorConfig(
                        context,
                        shouldEnableSSLPinning,
                        shouldUseSignature,
                        shouldReturnRawResponse,
                        connectTimeout,
                        readTimeout,
                        writeTimeout,
                        uiConfigMap
                );
                result.success("sdk config set");
                break;

            case "startUserSession":
                String userId = call.argument("userId");
                // Replies with a boolean: false for a null userId, otherwise the SDK's success
                // flag.
                result.success(flGarteDorSDK.startUserSession(userId));
                break;

            case "endUserSession":
                flGarteDorSDK.endUserSession();
                result.success("user session ended");
                break;

            case "sortJSONKeysAlphabetically":
                // Replies with the sorted JSON string that the SDK produces from the map.
                Map input = call.argument("map");
                result.success(flGarteDorSDK.sortJSONKeysAlphabetically(input));
                break;

            default:
                result.notImplemented();
                break;
        }
    }


    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Unregistering the handler stops further calls from reaching this instance once the
        // engine detaches.
        garteDorSDKChannel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Stored here and on reattach after a config change; cleared when the activity detaches.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }


}
