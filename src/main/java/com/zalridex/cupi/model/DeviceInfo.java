/*
 * What the app reports about the device it runs on (POST /v1/customer/device). Two infos compare
 * equal (0) when every field is the same.
 */
package com.zalridex.cupi.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * The fields are public and also have setters. compareTo reads every non-transient field through
 * Gson reflection, so a field added here joins the comparison with no further change.
 */
public class DeviceInfo implements Comparable<DeviceInfo> {
    public String appPlatform;
    public String appVersion;
    public String appVersionCode;
    public String osVersion;
    public String osVersionCode;
    public String deviceBrand;
    public String deviceManufacturer;
    public String deviceModel;
    public String advertiserId;
    /**
     * Serialised in list order, so ["CAMERA", "SMS"] and ["SMS", "CAMERA"] make two otherwise
     * identical infos compare unequal.
     */
    public List<String> permissions;

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsVersionCode(String osVersionCode) {
        this.osVersionCode = osVersionCode;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public int compareTo(DeviceInfo other) {
        // A fresh Gson on each call keeps the method free of shared state, but builds one per
        // comparison.
        Gson gson = new Gson();
        return gson.toJson(this).compareTo(gson.toJson(other));
    }
}
