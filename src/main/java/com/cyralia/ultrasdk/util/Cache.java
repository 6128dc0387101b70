/*
 * Session of the SDK, filled by SDKManager.getSDKManager (and the profile id once it is known), and
 * the fields every gateway request carries.
 */
package com.cyralia.ultrasdk.util;

import android.content.Context;
import android.os.Build;

import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

import sdk.upi.core.request.RequestBase;

public class Cache {
    public static Context context;
    public static String mobileNo;
    public static String appId;
    public static String deviceId;
    public static String simSelectedId;
    public static String operatorName;
    public static boolean isReinitialzeApp;
    public static String channelCode;
    public static String apiKey;
    public static String location;
    public static String geoCode;
    public static String ip;
    public static String profileId;
    public static String deviceSubId;
    public static boolean isUPIInitSuccess;

    /**
     * A new request with the session's fields and a fresh sequence number; the geo code and
     * location are the bean's own when it carries them.
     */
    public static USDKRequest getRequestFields(RequestBase requestBase) {
        USDKRequest request = new USDKRequest();
        request.setAppId(appId);
        request.setDeviceId(deviceId);
        request.setMobile(mobileNo);
        request.setChannelCode(channelCode);
        request.setIp(ip);
        request.setOs("Android " + Build.VERSION.RELEASE);
        request.setDeviceType("MOB");
        request.setSeqNo(UPIManager.generateSeqNumber());
        request.setGeoCode(requestBase.getGeoCode() != null ? requestBase.getGeoCode() : geoCode);
        request.setLocation(requestBase.getLocation() != null ? requestBase.getLocation() : location);
        return request;
    }
}
