/*
 * Stores and reads UPI-related state in the default shared preferences under fixed string keys,
 * using the typed helpers of BasePreferencesManager. One lazily created instance is bound to the
 * context from CupiInitProvider. Objects such as UpiModel, Passcode and Customer are kept as JSON
 * through AppUtils, while DeviceInfo and the actionable list are serialized directly with Gson.
 * Readers return a default, an empty value or a new object when a key was never written, so
 * callers must handle each of these cases.
 */
package com.zalridex.cupi.utils.prefrences;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalridex.cupi.CupiInitProvider;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.R;
import com.zalridex.cupi.api.model.RestBuilder;
import com.zalridex.cupi.model.ActionableItem;
import com.zalridex.cupi.model.Customer;
import com.zalridex.cupi.model.DeviceInfo;
import com.zalridex.cupi.model.PanCard;
import com.zalridex.cupi.model.UpiModel;
import com.zalridex.cupi.model.creditline.CreditLineInfo;
import com.zalridex.cupi.passcode.model.Passcode;
import com.zalridex.cupi.utils.AppUtils;

import java.util.ArrayList;

/**
 * Class to store UPI specific preferences
 */

public class UpiPreferenceManager extends BasePreferencesManager {
    public static UpiPreferenceManager sUPIPreferenceManagerInstance;

    public UpiPreferenceManager(Context context) {
        super(context);
    }

    /**
     * Built on first use with the provider's context and reused after that; the provider must
     * already hold a context when this first runs.
     */
    public static UpiPreferenceManager getInstance() {
        if (sUPIPreferenceManagerInstance == null) {
            Context context = CupiInitProvider.getInstance().getContext();
            sUPIPreferenceManagerInstance = new UpiPreferenceManager(context);
        }
        return sUPIPreferenceManagerInstance;
    }

    public RestBuilder getRestBuilder() {

        // When REST_BUILDER was never saved, the stored string defaults to null and is passed to
        // convertJsonToObject as it is.
        return (RestBuilder) super.getObjectPreference("REST_BUILDER", RestBuilder.class);
    }


    public boolean isProduction() {
        return getBooleanPreference("IS_PRODUCTION", false);
    }

    public void setUpiModel(UpiModel upiModel) {
        super.setObjectPreference("UPI_MODEL", upiModel);
    }

    /**
     * Returns the UPI Model
     *
     * @return upi model or null
     */
    public UpiModel getUpiModel() {

        return (UpiModel) super.getObjectPreference("UPI_MODEL", UpiModel.class);
    }

    public void setUpiServiceProvider(String serviceProvider) {
        super.setStringPreference("UPI_SERVICE_PROVIDER", serviceProvider);
    }

    public ArrayList<CreditLineInfo> getCreditLineInfoList() {

        // Defaults to an empty string when no credit lines were saved; the raw stored string is
        // logged as an event.
        String creditInfoString = getStringPreference("CREDIT_LINES", "");
        CupiManager.getInstance().addEvent("getCreditLineInfoList:" + creditInfoString);
        return new Gson().fromJson(creditInfoString, new TypeToken<ArrayList<CreditLineInfo>>() {
        }.getType());
    }

    public void setCreditLineInfoList(ArrayList<CreditLineInfo> creditLineInfoList) {
        setObjectPreference("CREDIT_LINES", creditLineInfoList);
    }


    public void setCustomerId(String customerId) {
        setStringPreference("CUSTOMER_ID", customerId);
    }

    public String getCustomerId() {
        return getStringPreference("CUSTOMER_ID", "");
    }

    public Customer getCustomer() {
        String customerJson = getStringPreference("CUSTOMER_OBJECT", null);
        if (TextUtils.isEmpty(customerJson)) {
            return getSavedCustomer();
        } else {
            try {
                return AppUtils.parseJson(customerJson, Customer.class);
            } catch (Exception e) {
                return getSavedCustomer();
            }
        }
    }


    public Customer getSavedCustomer() {

        return (Customer) super.getObjectPreference("SAVE_CUSTOMER", Customer.class);
    }



    public void setUpiVpa(String vpa) {

        setStringPreference("UPI_VPA", vpa);
    }

    public String getUpiVpa() {
        return getStringPreference("UPI_VPA", "");
    }

    public String getAppVersionName() {
        return getStringPreference("APP_VERSION_NAME", "");

    }

    public String getAppVersionCode() {
        return getStringPreference("APP_VERSION_CODE", "");

    }

    public void setPasscode(Passcode passcode) {

        super.setObjectPreference("PASS_CODE", passcode);
    }

    public Passcode getPasscode() {
        return (Passcode) super.getObjectPreference("PASS_CODE", Passcode.class);
    }

    public PanCard getLockedPanCard() {
        return (PanCard) super.getObjectPreference("LOCK_PAN_CARD", PanCard.class);
    }

    /**
     * True only when a passcode is stored and its raw passcode is a non-empty string; a missing
     * passcode, a null raw value or an empty string all give false.
     */
    public boolean isPinSet() {
        boolean isPinSet = false;
        Passcode passcode = getPasscode();
        if (passcode != null && passcode.getRawPasscode() != null
                && !passcode.getRawPasscode().isEmpty()) {
            isPinSet = true;
        }
        return isPinSet;
    }

    public boolean isAppUpdateApiCalled() {
        return getBooleanPreference("APP_UPDATE_API_CALLED", false);
    }

    /**
     * Writes under APP_UPDATE_API_CALLED, the same key that isAppUpdateApiCalled reads.
     */
    public void setAppUpdateApiCalled(boolean appUpdateApiCalled) {
        setBooleanPreference("APP_UPDATE_API_CALLED", appUpdateApiCalled);
    }

    public boolean isUpdateNeeded() {
        return getBooleanPreference("NEED_UPDATE", false);
    }

    public void setIsUpdateNeeded(boolean isUpdateNeeded) {
        setBooleanPreference("NEED_UPDATE", isUpdateNeeded);
    }

    public void setSnpUnlockedViewed(boolean isAlreadySeen) {
        setBooleanPreference("SNP_UNLOCK_VIEWED", isAlreadySeen);

    }

    /**
     * Read back by getCameraPermissionRequested, which returns false until this has been called.
     */
    public void setCameraPermissionRequested(boolean permissionRequested) {
        setBooleanPreference("CAMERA_PERMISSION_REQUESTED", permissionRequested);

    }

    public boolean getCameraPermissionRequested() {
        return getBooleanPreference("CAMERA_PERMISSION_REQUESTED", false);
    }

    /**
     * A missing or empty value yields a new default DeviceInfo rather than null; otherwise the
     * JSON written by setDeviceInfo is parsed with Gson.
     */
    public DeviceInfo getDeviceInfo() {
        String deviceInfoString = getStringPreference("DEVICE_INFO", "");
        if (deviceInfoString == null || deviceInfoString.isEmpty()) {
            return new DeviceInfo();
        }
        // The anonymous TypeToken subclass captures the target type for Gson.
        return new Gson().fromJson(deviceInfoString, new TypeToken<DeviceInfo>() {
        }.getType());
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        setStringPreference("DEVICE_INFO", new Gson().toJson(deviceInfo));
    }

    public String getAdvertisingId() {

        return getStringPreference("ADVERTISING_ID", "");
    }

    /**
     * Returns a raw ArrayList: a new empty list when nothing is saved, otherwise the
     * ActionableItem elements that Gson parses from the stored JSON.
     */
    public ArrayList getActionableItemList() {
        String jsonString = getStringPreference("ACTIONABLE_LIST", "");
        if (jsonString == null || jsonString.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(jsonString, new TypeToken<ArrayList<ActionableItem>>() {
        }.getType());
    }

    /**
     * Falls back to the cupi_rest_api_url setting when BASE_URL was never saved.
     */
    public String getBaseUrl() {
        return getStringPreference("BASE_URL", mContext.getString(R.string.cupi_rest_api_url));
    }
}
