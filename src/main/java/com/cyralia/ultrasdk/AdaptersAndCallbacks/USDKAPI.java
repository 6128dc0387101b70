/*
 * The UPI gateway's operations: each is a POST of the encrypted request model to the path of its
 * name (relative to the base URL), with the channel's API key in the "apikey" header; the reply is
 * the encrypted USDKResponse envelope.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.UltraSDKRequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Each method only builds a Call<USDKResponse>: nothing is sent until the caller runs execute() or
 * enqueue(), and a Call runs once, so a retry needs clone(). Retrofit reads each path from its own
 * annotation, so method order is free and renaming a method leaves its request unchanged. One
 * UltraSDKRequestModel type serves every operation, so the compiler does not check which of its
 * fields an operation needs. The converter set on the Retrofit instance writes the body and reads
 * the reply.
 */
public interface USDKAPI {
    /**
     * The list-keys token of a reply is reached through MobileAppData.respListKeys, then keyList
     * and key.
     */
    @POST("listKeys")
    Call<USDKResponse> listKeys(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * A null apiKey makes Retrofit leave out the apikey header rather than send an empty one; this
     * holds for every operation.
     */
    @POST("manageDelegateUser")
    Call<USDKResponse> manageDelegateUser(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("manageInternationalTransaction")
    Call<USDKResponse> manageInternationalTransaction(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("manageMandate")
    Call<USDKResponse> manageMandate(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("managePendingMandates")
    Call<USDKResponse> managePendingMandates(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * For a non-2xx status Retrofit still returns a Response, with body() null and the payload in
     * errorBody(), so an HTTP error yields no USDKResponse from this layer.
     */
    @POST("mandateHistory")
    Call<USDKResponse> mandateHistory(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * pay, payGlobal, payMerchantVPA and payMerchantVPAGlobal are separate paths sharing one
     * request type, and the caller picks among them.
     */
    @POST("pay")
    Call<USDKResponse> pay(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("payGlobal")
    Call<USDKResponse> payGlobal(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("payMerchantVPA")
    Call<USDKResponse> payMerchantVPA(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("payMerchantVPAGlobal")
    Call<USDKResponse> payMerchantVPAGlobal(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * AccountDetails models the VPAs listed for this operation.
     */
    @POST("reclaimVpa")
    Call<USDKResponse> reclaimVpa(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * Path text must match the gateway's names exactly, case included, as in registerMobile and
     * bindDevice.
     */
    @POST("registerMobile")
    Call<USDKResponse> registerMobile(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * On Android, execute() on the main thread throws NetworkOnMainThreadException, so use
     * enqueue() or a background thread.
     */
    @POST("statusCheck")
    Call<USDKResponse> statusCheck(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("storeAccountDetails")
    Call<USDKResponse> storeAccountDetails(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("validateDelegateAuth")
    Call<USDKResponse> validateDelegateAuth(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * The data of a validated global QR is read through MobileAppData's qrDetails and its sibling
     * nested classes.
     */
    @POST("validateQrGlobal")
    Call<USDKResponse> validateQrGlobal(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("validateVPA")
    Call<USDKResponse> validateVPA(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * From here on the list is no longer alphabetical; a new method can go anywhere.
     */
    @POST("addSecondaryVPA")
    Call<USDKResponse> addSecondaryVPA(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("approveDelegateAuth")
    Call<USDKResponse> approveDelegateAuth(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("balanceInquiry")
    Call<USDKResponse> balanceInquiry(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("bindDevice")
    Call<USDKResponse> bindDevice(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("changePrimaryAccount")
    Call<USDKResponse> changePrimaryAccount(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("changeMPIN")
    Call<USDKResponse> changeMPIN(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("checkVPAAvailability")
    Call<USDKResponse> checkVPAAvailability(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("collect")
    Call<USDKResponse> collect(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("collectAuthApi")
    Call<USDKResponse> collectAuthApi(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("deRegisterProfile")
    Call<USDKResponse> deRegisterProfile(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("delegateAuth")
    Call<USDKResponse> delegateAuth(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("generateOTP")
    Call<USDKResponse> generateOTP(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getAllMandates")
    Call<USDKResponse> getAllMandates(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getCustomerAccounts")
    Call<USDKResponse> getCustomerAccounts(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getLinkDelegateDetails")
    Call<USDKResponse> getLinkDelegateDetails(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getPendingDelegatePayments")
    Call<USDKResponse> getPendingDelegatePayments(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getPendingMandates")
    Call<USDKResponse> getPendingMandates(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getPendingRequest")
    Call<USDKResponse> getPendingRequest(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getProfileDetails")
    Call<USDKResponse> getProfileDetails(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getProfileId")
    Call<USDKResponse> getProfileId(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getToken")
    Call<USDKResponse> getToken(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("getUpiLiteDetails")
    Call<USDKResponse> getUpiLiteDetails(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("initiateMandateCollect")
    Call<USDKResponse> initiateMandateCollect(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("initiateMandatePay")
    Call<USDKResponse> initiateMandatePay(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    @POST("listAccountProvider")
    Call<USDKResponse> listAccountProvider(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

    /**
     * Details keeps account providers as plain JSON values and accounts as Accounts objects.
     */
    @POST("listAccounts")
    Call<USDKResponse> listAccounts(@Body UltraSDKRequestModel body, @Header("apikey") String apiKey);

}
