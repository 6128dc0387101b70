/*
 * Sends this device's information to the server and caches what was sent in UpiPreferenceManager.
 * The save method builds the current DeviceInfo from AppUtils, compares it with the cached copy
 * using compareTo, and posts it only when it changed. The postDeviceInfo method
 * enqueues the request. On an HTTP success it stores the posted info; on a transport failure it
 * replaces the cache with an empty DeviceInfo.
 */
package com.zalridex.cupi.api.service;

import android.content.Context;

import com.moneytap.network.RestClient;
import com.zalridex.cupi.api.rest.RestProvider;
import com.zalridex.cupi.model.DeviceInfo;
import com.zalridex.cupi.utils.AppUtils;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceInfoService {

    public static DeviceInfoService infoService;
    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static DeviceInfoService getInstance() {
        if(infoService==null){
            infoService=new DeviceInfoService();
        }
        return infoService;
    }

    public void save(final Context context) {
        final DeviceInfo deviceInfo = AppUtils.getDeviceInfo(context);
        DeviceInfo storedDeviceInfo =UpiPreferenceManager.getInstance().getDeviceInfo();
        boolean isEqual=deviceInfo.compareTo(storedDeviceInfo)==0;
        if(!isEqual)
            postDeviceInfo(context,deviceInfo);
    }

    public final void postDeviceInfo(final Context context, final DeviceInfo deviceInfo) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<ResponseBody> postDeviceInfoCall = restApi.postDeviceInfo(deviceInfo);
        postDeviceInfoCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Responses outside the 2xx range leave the cache unchanged; only a 2xx response
                // stores the posted deviceInfo.
                if(response.isSuccessful()){
                    UpiPreferenceManager.getInstance().setDeviceInfo(deviceInfo);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // This local variable shadows the outer deviceInfo, so the cache is overwritten
                // with a freshly constructed object, and the next comparison in save runs against
                // it.
                DeviceInfo deviceInfo=new DeviceInfo();
                UpiPreferenceManager.getInstance().setDeviceInfo(deviceInfo);
            }
        });
    }
}
