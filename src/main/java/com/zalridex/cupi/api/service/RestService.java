/*
 * Thin wrappers that each build a RestProvider through RestClient.createService, create one Call
 * and enqueue it with a DomainCallbackAdapter. Results therefore arrive asynchronously on the
 * caller's DomainCallback as a DomainModel or a domain error, and no method returns a value or
 * blocks. When the first attempt in getVpaStatus or getBigCookie throws IllegalStateException, the
 * method calls CupiInitProvider.initRestClient with the base URL stored in UpiPreferenceManager
 * and tries again once. The other methods have no such retry.
 */
package com.zalridex.cupi.api.service;

import android.content.Context;

import com.moneytap.network.RestClient;
import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.cupi.CupiInitProvider;
import com.zalridex.cupi.api.rest.RestProvider;
import com.zalridex.cupi.model.ActivateUpiModel;
import com.zalridex.cupi.model.AllTransactionsHistory;
import com.zalridex.cupi.model.AlternateModeInitiateModel;
import com.zalridex.cupi.model.BigCookie;
import com.zalridex.cupi.model.KycStatusResponse;
import com.zalridex.cupi.model.RepaymentDataModel;
import com.zalridex.cupi.model.RepaymentIdentityResponse;
import com.zalridex.cupi.model.UpiTransaction;
import com.zalridex.cupi.model.UpiTransactionDisbursal;
import com.zalridex.cupi.model.UpiTransactionList;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import java.util.ArrayList;

import retrofit2.Call;

public class RestService extends MTService {
    /**
     * Any non-null Context is accepted; null makes MTService throw IllegalArgumentException.
     */
    public RestService(Context context) {
        super(context);
    }

    public void getVpaStatus(DomainCallback domainCallback) {
        try{
            RestProvider restApi = RestClient.createService(RestProvider.class);
            Call<ActivateUpiModel> getVPADetailCall = restApi.getVpaDetails();
            getVPADetailCall.enqueue(new DomainCallbackAdapter(domainCallback));
        }catch (IllegalStateException e) {
            CupiInitProvider.getInstance().initRestClient(UpiPreferenceManager.getInstance().getBaseUrl());
            RestProvider restApi = RestClient.createService(RestProvider.class);
            Call<ActivateUpiModel> getVPADetailCall = restApi.getVpaDetails();
            getVPADetailCall.enqueue(new DomainCallbackAdapter(domainCallback));
        }

    }

    /**
     * The sim and randomUniqueId arguments are sent as the simSlot and deviceId query parameters.
     */
    public void getSilentSms(int sim, String randomUniqueId, DomainCallback domainCallback) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<ActivateUpiModel> getSilentSmsCall = restApi.getSilentSms(sim, randomUniqueId);
        getSilentSmsCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }

    /**
     * The model is sent as the JSON body, and the adapter delivers the server's ActivateUpiModel
     * reply.
     */
    public void registerVpa(ActivateUpiModel activateUpiModel, DomainCallback domainCallback) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<ActivateUpiModel> registerVpaCall = restApi.registerVpa(activateUpiModel);
        registerVpaCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }

    /**
     * The txnType argument is sent as the status query parameter.
     */
    public void getUpiTxnByType(DomainCallback domainCallback, String txnType) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<UpiTransactionList> getUpiTxnByTypeCall = restApi.getUpiTxnByType(txnType);
        getUpiTxnByTypeCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }

    /**
     * The disbursal is posted as the request body, and the reply is parsed as an UpiTransaction.
     */
    public void disburseUpiTransaction(UpiTransactionDisbursal txnDisbursals, DomainCallback domainCallback) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<UpiTransaction> txnDisbursalCall = restApi.disburseUpiAmount(txnDisbursals);
        txnDisbursalCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }

    /**
     * Uses the same initialize-and-retry pattern as getVpaStatus. Each list element becomes a
     * separate extras query parameter; an empty list adds none.
     */
    public void getBigCookie(ArrayList<String> bigCookieFields, DomainCallback domainCallback) {
        try{
            RestProvider restApi = RestClient.createService(RestProvider.class);
            Call<BigCookie> getBigCookieCall = restApi.getBigCookie(bigCookieFields);
            getBigCookieCall.enqueue(new DomainCallbackAdapter(domainCallback));
        }catch (IllegalStateException e) {
            CupiInitProvider.getInstance().initRestClient(UpiPreferenceManager.getInstance().getBaseUrl());
            RestProvider restApi = RestClient.createService(RestProvider.class);
            Call<BigCookie> getBigCookieCall = restApi.getBigCookie(bigCookieFields);
            getBigCookieCall.enqueue(new DomainCallbackAdapter(domainCallback));
        }

    }

    /**
     * Takes no parameters; the adapter delivers the parsed RepaymentDataModel.
     */
    public void getRepaymentData(DomainCallback domainCallback) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<RepaymentDataModel> getRepaymentDataCall = restApi.getRepaymentData();
        getRepaymentDataCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }

    /**
     * The initMode argument fills the type path segment; for example, a mode of abc requests
     * /initiatePayment/abc.
     */
    public void initRepayment(String initMode, AlternateModeInitiateModel alternateModeInitiateModel, DomainCallback domainCallback) {
        RestProvider restApi = RestClient.createService(RestProvider.class);

        Call<RepaymentIdentityResponse> getRepaymentInitCall = restApi.initRepayment(initMode,alternateModeInitiateModel);
        getRepaymentInitCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }

    public void getKycStatus(DomainCallback domainCallback) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<KycStatusResponse> getKYCDetailCall = restApi.getKycStatus();
        getKYCDetailCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }
    /**
     * Retrofit drops a null txnId from the query, which leaves only the paginated parameter.
     */
    public void getAllUpiTxns(DomainCallback domainCallback, Boolean paginated, String txnId) {
        RestProvider restApi = RestClient.createService(RestProvider.class);
        Call<AllTransactionsHistory> getAllUpiTxnsCall = restApi.getAllUpiTxns(paginated,txnId);
        getAllUpiTxnsCall.enqueue(new DomainCallbackAdapter(domainCallback));
    }
}
