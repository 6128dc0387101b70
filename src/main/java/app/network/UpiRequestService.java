/*
 * Turns each UPI operation into an asynchronous Retrofit call. Each operation method builds an
 * UltraSDKRequestModel through buildRequestModel, sends it with Cache.apiKey to a matching method
 * of the API returned by createApi, and enqueues a ResponseCallback that carries the callback and
 * the caller's tag. buildRequestModel serializes the request with Gson, optionally writes a
 * redacted copy to SdkRequestDispatcher.logger, AES-encrypts the full JSON through CryptoUtils,
 * and RSA-encrypts a key string with the public key read from a raw certificate resource.
 * Cache.apiKey and Cache.context are read on every call, so they must be set before the first
 * request. Every operation except bindDevice overwrites the inherited callback field, which is
 * shared state.
 */
package app.network;

import android.util.Base64;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralia.imobile.ultrasdk.R;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.UltraSDKRequestModel;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.callback.crypto.CryptoUtils;
import app.mandate.request.SdkRequestDispatcher;
import retrofit2.Call;

/**
 * Concrete UPI API call implementations. Each method builds an encrypted
 * request model from a USDKRequest, sends it to the matching endpoint and
 * hands the response to a ResponseCallback.
 */
public class UpiRequestService extends UpiApiClient {
    /**
     * Top-level JSON keys that are deleted from the logged copy of a request. Matching is by
     * serialized name, so a key nested inside another object, or written under a different name,
     * still reaches the log. The encrypted payload sent to the server keeps all of them. The array
     * is public and mutable, so a change made elsewhere affects every later log entry of this
     * instance.
     */
    public String[] removedKeys = {"otp","mpin","atmpin","card-digits","old-mpin","new-mpin","challenge","expiry-date","mandate-cred"};

    /**
     * Pattern shared by the operations below. Any exception thrown while creating the client or
     * building the request model is logged and swallowed, the catch does not notify the callback,
     * and nothing is sent.
     */
    @Override
    public void listKeys(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            // The field is overwritten on every call, and createApi and ResponseCallback receive
            // the reference read here. Concurrent calls on one instance therefore leave the field
            // holding whichever callback was stored last.
            this.callback=callback;
            // createApi gets the superclass's default and poll timeout fields, 15 as the third
            // value, and the callback. buildRequestModel runs synchronously, doing all
            // serialization, logging and encryption, before the call object exists.
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .listKeys(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            // enqueue returns immediately. The result arrives later in ResponseCallback, which
            // receives this call's callback and USDKTag.
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            // getMessage() may return null. Concatenating it with an empty string turns that into
            // the text "null", so Log.e is always given a string.
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets manageDelegateUser with the same flow, timeouts and silent failure handling as
     * listKeys. The tag also labels the request log entry.
     */
    @Override
    public void manageDelegateUser(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .manageDelegateUser(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets manageInternationalTransaction. If the request carries a qrPayload,
     * buildRequestModel serializes it without HTML escaping before encrypting it.
     */
    @Override
    public void manageInternationalTransaction(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .manageInternationalTransaction(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets manageMandate. When logging is on, a mandate-cred value is removed from the logged
     * copy but is still encrypted and sent.
     */
    @Override
    public void manageMandate(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .manageMandate(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets managePendingMandates. The stored callback replaces any callback left by an earlier
     * call on this instance.
     */
    @Override
    public void managePendingMandates(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .managePendingMandates(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets mandateHistory. A null request makes buildRequestModel throw at getQrPayload; the
     * catch below logs the exception and no call is made.
     */
    @Override
    public void mandateHistory(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .mandateHistory(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets pay. An MPIN in the request is stripped from the log entry, and salt and trust from
     * UPIManager are added to that entry instead. The payload itself is encrypted whole.
     */
    @Override
    public void pay(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .pay(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets payGlobal, the same endpoint that payViaGlobal reaches.
     */
    @Override
    public void payGlobal(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .payGlobal(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets payMerchantVPA. It reads the shared timeout fields, so changing them in the
     * superclass changes this call as well.
     */
    @Override
    public void payMerchantVPA(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .payMerchantVPA(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets payMerchantVPAGlobal with the standard client settings, and passes Cache.apiKey as
     * the second API argument.
     */
    @Override
    public void payMerchantVPAGlobal(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .payMerchantVPAGlobal(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /** Second entry point that also sends the request to the payGlobal endpoint. */
    @Override
    public void payViaGlobal(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            // This calls the payGlobal API method, so a request sent here and one sent through
            // payGlobal reach the same endpoint and differ only in the arguments the caller
            // supplies.
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .payGlobal(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets reclaimVpa. Errors raised before enqueue are only logged, so the caller never
     * receives a response for them.
     */
    @Override
    public void reclaimVpa(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .reclaimVpa(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets registerMobile. If Cache.context is null, key encryption fails inside
     * buildRequestModel, and the model is still sent with a null encrypted key next to the already
     * encrypted data.
     */
    @Override
    public void registerMobile(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .registerMobile(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets statusCheck. Each call invokes createApi again and reloads the certificate resource
     * in buildRequestModel.
     */
    @Override
    public void statusCheck(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .statusCheck(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets storeAccountDetails. Fields such as atmpin, card-digits and expiry-date are dropped
     * only from the logged copy.
     */
    @Override
    public void storeAccountDetails(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .storeAccountDetails(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets validateDelegateAuth. The tag passed in goes both to the log entry and to
     * ResponseCallback.
     */
    @Override
    public void validateDelegateAuth(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .validateDelegateAuth(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets validateQrGlobal. A request carrying a qrPayload is serialized with the non-escaping
     * Gson, so characters such as & and = keep their literal form in the encrypted JSON.
     */
    @Override
    public void validateQrGlobal(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .validateQrGlobal(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets validateVPA. The callback stays stored in the field after this method returns.
     */
    @Override
    public void validateVPA(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .validateVPA(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets addSecondaryVPA with defaultTimeoutSec, pollTimeoutSec and the fixed third value 15.
     */
    @Override
    public void addSecondaryVPA(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .addSecondaryVPA(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets approveDelegateAuth. A challenge value in the request is removed from the log entry
     * only.
     */
    @Override
    public void approveDelegateAuth(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .approveDelegateAuth(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets balanceInquiry. A non-empty MPIN in the request adds the salt and trust fields to
     * its log entry.
     */
    @Override
    public void balanceInquiry(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .balanceInquiry(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /** Device binding uses its own client (10s timeouts, no callback) and does not store the callback. */
    @Override
    public void bindDevice(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            // Unlike the other operations, the superclass timeout fields and the stored callback
            // are not used to create this client.
            Call<USDKResponse> response = createApi(10,10,10,null)
                    .bindDevice(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            // The three-argument ResponseCallback constructor also receives the original request
            // object. The callback comes straight from the parameter, so this.callback keeps
            // whatever an earlier operation stored.
            response.enqueue(new ResponseCallback(callback,request,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets changePrimaryAccount. The outcome is delivered later through ResponseCallback and is
     * never returned by this method.
     */
    @Override
    public void changePrimaryAccount(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .changePrimaryAccount(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets changeMPIN. The salt and trust check also looks at the old MPIN, so a request with
     * only oldMPin set still adds them to the log entry. old-mpin and new-mpin are stripped from
     * that entry.
     */
    @Override
    public void changeMPIN(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .changeMPIN(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets checkVPAAvailability. The full request JSON is AES-encrypted exactly as for every
     * other operation.
     */
    @Override
    public void checkVPAAvailability(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .checkVPAAvailability(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets collect. Failures inside the encryption steps never reach this catch, because
     * buildRequestModel handles them itself and returns a model with null fields.
     */
    @Override
    public void collect(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .collect(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets collectAuthApi. An exception in the logging branch of buildRequestModel is not
     * caught there; it lands in this method's catch, and nothing is sent.
     */
    @Override
    public void collectAuthApi(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .collectAuthApi(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets deRegisterProfile with the shared timeout fields and the stored callback.
     */
    @Override
    public void deRegisterProfile(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .deRegisterProfile(

                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets delegateAuth. The USDKTag is forwarded unchanged to the log entry and to
     * ResponseCallback.
     */
    @Override
    public void delegateAuth(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .delegateAuth(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets generateOTP. An otp field, if present, is kept out of the log entry.
     */
    @Override
    public void generateOTP(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .generateOTP(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getAllMandates through the common build, encrypt and enqueue sequence.
     */
    @Override
    public void getAllMandates(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getAllMandates(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getCustomerAccounts. Cache.apiKey is read at call time, so a key changed later
     * affects only later calls.
     */
    @Override
    public void getCustomerAccounts(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getCustomerAccounts(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets getLinkDelegateDetails and returns right after enqueueing.
     */
    @Override
    public void getLinkDelegateDetails(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getLinkDelegateDetails(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getPendingDelegatePayments with the standard client settings.
     */
    @Override
    public void getPendingDelegatePayments(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getPendingDelegatePayments(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getPendingMandates, an endpoint distinct from managePendingMandates above.
     */
    @Override
    public void getPendingMandates(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getPendingMandates(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getPendingRequest. Its outcome arrives asynchronously through ResponseCallback.
     */
    @Override
    public void getPendingRequest(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getPendingRequest(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets getProfileDetails with the shared pattern.
     */
    @Override
    public void getProfileDetails(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getProfileDetails(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
    }

    /**
     * Targets getProfileId. A synchronous failure is only visible in the log.
     */
    @Override
    public void getProfileId(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getProfileId(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getToken with the default timeouts and the stored callback.
     */
    @Override
    public void getToken(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getToken(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets getUpiLiteDetails with the shared pattern.
     */
    @Override
    public void getUpiLiteDetails(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .getUpiLiteDetails(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets initiateMandateCollect. Any mandate-cred field is redacted in the log but encrypted
     * in the payload.
     */
    @Override
    public void initiateMandateCollect(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .initiateMandateCollect(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets initiateMandatePay. A non-empty MPIN adds salt and trust to its log entry.
     */
    @Override
    public void initiateMandatePay(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .initiateMandatePay(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets listAccountProvider with the standard client settings.
     */
    @Override
    public void listAccountProvider(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .listAccountProvider(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Targets listAccounts. The same silent catch applies to errors raised before enqueue.
     */
    @Override
    public void listAccounts(String transactionId, String USDKTag, USDKRequest request, UltraSDKCallBack callback) {
        try{
            this.callback=callback;
            Call<USDKResponse> response = createApi(defaultTimeoutSec,pollTimeoutSec,15,this.callback)
                    .listAccounts(
                            buildRequestModel(transactionId,USDKTag,request),
                            Cache.apiKey
                    );
            response.enqueue(new ResponseCallback(this.callback,USDKTag));
        }
        catch (Exception e){
            Log.e(SDKManager.Tag,e.getMessage()+"");

        }
    }

    /**
     * Builds the UltraSDKRequestModel sent with every backend call.
     * 1. Converts the USDKRequest to JSON with Gson (switching to a Gson without html escaping when a qrPayload is present).
     * 2. If a logger is set, logs the JSON with sensitive keys removed (otp, mpin, atmpin ... ) plus salt/trust for MPIN requests.
     * 3. Encrypts the JSON via CryptoUtils.aesEncrypt.
     * 4. Encrypts the session key with the RSA public key of the bundled UAT certificate.
     * 5. Returns the model with the encrypted key and payload; all other text fields are empty.
     * If a step of the encryption fails, the values not yet produced stay null.
     */
    public final UltraSDKRequestModel buildRequestModel(String transactionId, String USDKTag, USDKRequest request) {
        // Both are declared before the try so they are still in scope for the model constructor
        // after the catch.
        String encrypteddata = null,encryptedKey=null;
        String dataJSON = request.getQrPayload() != null
                ? new GsonBuilder().disableHtmlEscaping().create().toJson(request)
                : UpiApiClient.gson.toJson(request);

        // This branch sits outside the try below, so an exception thrown here propagates to the
        // calling operation's catch and the request is not sent.
        if(SdkRequestDispatcher.logger!=null){
            // The log copy is parsed back from dataJSON, so removing keys from it never changes
            // the string that gets encrypted.
            JsonObject reqJson = UpiApiClient.gsonNoHtmlEscaping.fromJson(dataJSON, JsonElement.class).getAsJsonObject();
            // JsonObject.remove only touches top-level members and does nothing for a key that is
            // absent, so requests lacking some of these fields are handled the same way.
            for (int i=0;i<removedKeys.length;i++){
                reqJson.remove(removedKeys[i]);
            }
            JSONObject logObj = SdkRequestDispatcher.buildLogEntry("request", USDKTag, UpiApiClient.gsonNoHtmlEscaping.toJson(reqJson));
            // Null and empty strings both count as no PIN. Example: mpin "" with oldMPin null adds
            // nothing, while mpin null with oldMPin "1234" adds both fields.
            if ((request.getMpin()!=null && !request.getMpin().isEmpty()) || (request.getOldMPin() !=null && !request.getOldMPin().isEmpty())){
                try{
                    logObj.put("salt", UPIManager.salt);
                    logObj.put("trust", UPIManager.trust);
                }
                catch (JSONException jsonex){
                    Log.e(SDKManager.Tag, jsonex.toString());
                }
            }
            if (SdkRequestDispatcher.logger != null) SdkRequestDispatcher.logger.log(logObj);
        }
        try {
            // AES encryption runs first, so if a later step throws, encrypteddata is already set
            // and only encryptedKey stays null. If this call throws, both stay null and no
            // certificate is read.
            encrypteddata= CryptoUtils.aesEncrypt(dataJSON);
            X509Certificate cert;
            // try-with-resources closes the raw resource stream even if parsing throws. The
            // certificate is reloaded from resources on every request.
            try (InputStream inputStream = Cache.context.getResources().openRawResource(R.raw.apigw_uat_public_cert)) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                cert = (X509Certificate) cf.generateCertificate(inputStream);
            }
            PublicKey publickey = cert.getPublicKey();
            // With PKCS#1 v1.5 padding the ciphertext is as long as the key modulus. For a
            // 2048-bit key that is 256 bytes, and the input may be at most 256 - 11 = 245 bytes.
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, publickey);
            // The input is the UTF-8 bytes of a 16-character ASCII literal, so 16 bytes, well
            // under the padding limit.
            byte[] cipherText = encryptCipher.doFinal("SYMMETRIC_KEY_16".getBytes("UTF-8"));
            // NO_WRAP stops Android's Base64 from inserting a line break every 76 characters. A
            // 256-byte ciphertext therefore becomes one line of 344 characters (86 groups of 4).
            encryptedKey = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            Log.d(SDKManager.Tag,encryptedKey);
        } catch (Exception e) {
            Log.e(SDKManager.Tag,e.getMessage()+"");
        }
        // Position three holds the encrypted key, position four the literal "none", and position
        // six the encrypted data. The rest are empty strings.
        UltraSDKRequestModel reqModel = new UltraSDKRequestModel("","",encryptedKey,"none",
                "",encrypteddata,"","");
        Log.e(SDKManager.Tag,reqModel.toString());
        return reqModel;
    }
}
