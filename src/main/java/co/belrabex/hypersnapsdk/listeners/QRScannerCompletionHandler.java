/*
 * Receives the result of a QR scan: an error, or null and the scanned content as JSON.
 */
package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.HVError;

import org.json.JSONObject;

public interface QRScannerCompletionHandler {
    void onResult(HVError hvError, JSONObject result);
}
