/*
 * Reduces a UPI-Lite account listing to one entry and turns the device's binding state for it into
 * an SDK status. Only a response code of "0" is handled. The first entry whose status is "A" or
 * "P", whose mobile equals Cache.mobileNo and which has an LRN is chosen.
 * UPIManager.getUpiLiteBoundStatus is then asked about that entry's account number. The list is
 * replaced by a one-entry list, or by an empty list when nothing matched, before onResponse is
 * called. An exception thrown anywhere in this work is caught and reported through onFailure.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.Models.UpiLiteList;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Picks the active or pending UPI Lite account of the cached mobile number and
 * sets its UPI Lite registration status on the response.
 */
public class BoundStatusCallback implements UltraSDKCallBack {

    private final UltraSDKCallBack callback;
    /**
     * Stamped onto failures so the caller can tell which request the failure belongs to.
     */
    private final String reqCode;

    public BoundStatusCallback(SDKManager sdkManager, String reqCode, UltraSDKCallBack callback) {
        this.reqCode = reqCode;
        this.callback = callback;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        response.setReqCode(reqCode);
        // The received throwable is not passed on; the caller always gets null as the cause.
        callback.onFailure(response, null);
    }

    @Override
    public void onResponse(USDKResponse response) {
        try {
            // Any other code, including a null one, skips the whole block, and the response is
            // passed to the caller as it is.
            if (response.getResponse() != null && response.getResponse().equals("0")) {
                if (response.getMobileAppData() != null && response.getMobileAppData().getDetails() != null && response.getMobileAppData().getDetails().getUpiLiteLists() != null) {
                    UpiLiteList upiLiteListObj = null;
                    Iterator<UpiLiteList> iterator = response.getMobileAppData().getDetails().getUpiLiteLists().iterator();
                    while (iterator.hasNext()) {
                        UpiLiteList obj = iterator.next();
                        // Calling equals on Cache.mobileNo means a null entry mobile just fails
                        // the match, and break keeps the first match. For example, with [P for
                        // another number, A for this number], the second entry is picked.
                        if (obj.getUpiLiteStatus() != null && (obj.getUpiLiteStatus().equals("A") || obj.getUpiLiteStatus().equals("P")) && Cache.mobileNo.equals(obj.getMobile()) && obj.getUpiLiteLrn() != null) {
                            upiLiteListObj = obj;
                            break;
                        }
                    }
                    if (upiLiteListObj != null) {
                        // The caller's callback is passed in as well; an empty status returns at
                        // once, so no onResponse is sent from here.
                        String status = UPIManager.getUpiLiteBoundStatus(upiLiteListObj.getAccountNo(), reqCode, callback);
                        if (status.isEmpty()) return;
                        // BOUND and SYNC both mean registered. NO_BIND splits on the entry's own
                        // status: "A" needs recovery, and "P" is not registered. Any other status
                        // leaves the response status unset, but the list is still trimmed.
                        if (status.equals("BOUND") || status.equals("SYNC"))
                            response.setUpiLiteStatus(SDKConstants.LITE_REGISTERED.getSDKConstant());
                        else if (status.equals("NO_BIND") && upiLiteListObj.getUpiLiteStatus().equalsIgnoreCase("A"))
                            response.setUpiLiteStatus(SDKConstants.LITE_RECOVERY_REQUIRED.getSDKConstant());
                        else if (status.equals("NO_BIND") && upiLiteListObj.getUpiLiteStatus().equalsIgnoreCase("P"))
                            response.setUpiLiteStatus(SDKConstants.LITE_NOT_REGISTERED.getSDKConstant());
                        // The reply lists only the chosen entry, the one whose binding the status
                        // describes.
                        ArrayList<UpiLiteList> singleList = new ArrayList<>();
                        singleList.add(upiLiteListObj);
                        response.getMobileAppData().getDetails().setUpiLiteLists(singleList);
                    } else {
                        // No eligible entry: the reply carries an empty list and
                        // LITE_NOT_REGISTERED.
                        ArrayList<UpiLiteList> singleList = new ArrayList<>();
                        response.getMobileAppData().getDetails().setUpiLiteLists(singleList);
                        response.setUpiLiteStatus(SDKConstants.LITE_NOT_REGISTERED.getSDKConstant());
                    }
                } else {
                    ArrayList<UpiLiteList> singleList = new ArrayList<>();
                    if (response.getMobileAppData() != null && response.getMobileAppData().getDetails() != null)
                        response.getMobileAppData().getDetails().setUpiLiteLists(singleList);
                    response.setUpiLiteStatus(SDKConstants.LITE_NOT_REGISTERED.getSDKConstant());
                }
            }
            callback.onResponse(response);
        } catch (Exception ex) {
            onFailure(response, ex);
        }
    }
}
