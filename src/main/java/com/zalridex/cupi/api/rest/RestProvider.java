/*
 * Retrofit interface that declares the customer, UPI, passcode, repayment and KYC endpoints.
 * Retrofit generates the implementation, and the services obtain it through
 * RestClient.createService and enqueue the Calls it returns. Paths with a leading slash resolve
 * against the host root of the base URL and drop any path the base URL has. The relative path of
 * getAppUpdateStatus is appended to the base URL's own path instead. Body parameters are
 * serialized by the client's configured converter.
 */
package com.zalridex.cupi.api.rest;

import com.zalridex.cupi.model.ActivateUpiModel;
import com.zalridex.cupi.model.AllTransactionsHistory;
import com.zalridex.cupi.model.AlternateModeInitiateModel;
import com.zalridex.cupi.model.BigCookie;
import com.zalridex.cupi.model.DeviceInfo;
import com.zalridex.cupi.model.KycStatusResponse;
import com.zalridex.cupi.model.PayLaterModel;
import com.zalridex.cupi.model.RepaymentDataModel;
import com.zalridex.cupi.model.RepaymentIdentityResponse;
import com.zalridex.cupi.model.UpiTransaction;
import com.zalridex.cupi.model.UpiTransactionDisbursal;
import com.zalridex.cupi.model.UpiTransactionList;
import com.zalridex.cupi.passcode.model.Passcode;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RestProvider {

    /**
     * The track-geo-location header is a static header, so it is sent on every device-info post.
     */
    @POST("/v1/customer/device")
    @Headers("track-geo-location: true")
    Call<ResponseBody> postDeviceInfo(@Body DeviceInfo deviceInfo);

    @GET("/v1/customer/upi/vpa/details")
    Call<ActivateUpiModel> getVpaDetails();

    @POST("/v1/customer/upi/payLater/application")
    Call<Object> submitPayLaterConsent(@Body PayLaterModel payLaterModel);

    /**
     * Both arguments go in the query string; for example, slot 1 and id abc produce
     * simSlot=1&deviceId=abc.
     */
    @GET("/v1/customer/upi/vpa/silentSMS")
    Call<ActivateUpiModel> getSilentSms(@Query("simSlot") int simSlot,
                                        @Query("deviceId") String deviceId);

    @POST("/v1/customer/upi/vpa/registration")
    Call<ActivateUpiModel> registerVpa(@Body ActivateUpiModel activateUpiModel);

    @GET("v1/serverSupportStatus/{currentClientVersion}")
    Call<Object> getAppUpdateStatus(@Path("currentClientVersion") String currentAppVersion);

    /**
     * Shares its path with getUpiTxns and getAllUpiTxns; the three methods differ only in query
     * parameters and response type.
     */
    @GET("/v1/customer/upi/txn")
    Call<UpiTransactionList> getUpiTxnByType(@Query("status") String status);

    @POST("/v1/customer/upi/txn/disburse")
    Call<UpiTransaction> disburseUpiAmount(@Body UpiTransactionDisbursal transactionDisbursal);

    @POST("/v1/customer/passcode")
    Call<Passcode> savePasscode(@Body Passcode passcode);

    @POST("/v1/customer/{customerId}/passcode")
    Call<Passcode> createPasscode(@Path("customerId") String customerId,
                                  @Body Passcode passcode);

    @GET("/v1/customer/{customerId}/passcode")
    Call<Passcode> getPasscode(@Path("customerId") String customerId);

    @POST("/v1/customer/passcode/verify")
    Call<Passcode> verifyPasscode(@Body Passcode passcode);

    @DELETE("/v1/customer/passcode")
    Call<Passcode> deletePasscode();

    @GET("/v1/customer/repay")
    Call<RepaymentDataModel> getRepaymentData();

    /**
     * Unlike the other endpoints, this path has no version prefix. The type segment is filled from
     * the mode argument.
     */
    @POST("/initiatePayment/{type}")
    Call<RepaymentIdentityResponse> initRepayment(@Path("type") String mode,
                                                  @Body AlternateModeInitiateModel initiateModel);

    /**
     * A List query parameter repeats the key once per element; for example, ["a","b"] produces
     * extras=a&extras=b.
     */
    @GET("/v1/customer/customerData")
    Call<BigCookie> getBigCookie(@Query("extras") List<String> bigCookieFields);

    @GET("/v1/customer/kyc/status")
    Call<KycStatusResponse> getKycStatus();

    @GET("/v1/customer/upi/txn")
    Call<AllTransactionsHistory> getUpiTxns(@Query("txnId") String txnId);

    /**
     * Retrofit leaves null query values out of the URL, so a null lastTxnId sends only paginated.
     * Because paginated is a boxed Boolean, it can also be omitted by passing null.
     */
    @GET("/v1/customer/upi/txn")
    Call<AllTransactionsHistory> getAllUpiTxns(@Query("paginated") Boolean paginated,
                                               @Query("lastTxnId") String txnId);
}
