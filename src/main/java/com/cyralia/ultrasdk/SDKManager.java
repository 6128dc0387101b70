package com.cyralia.ultrasdk;

import app.logging.DebugLog;
import app.sdk.core.prefs.ActivatedNumbersTypeToken;
import app.sdk.core.util.PreferenceStore;
import app.mandate.request.AccountRequestBuilder;
import app.mandate.request.AccountRequestSender;
import app.mandate.request.BalanceRequestBuilder;
import app.mandate.request.CollectAuthRequestBuilder;
import app.mandate.request.CollectFromVpaRequestBuilder;
import app.mandate.request.DelegateRequestMapper;
import app.mandate.request.DeregisterProfileMapper;
import app.mandate.request.DeviceRegistrationMapper;
import app.mandate.request.InternationalTransactionMapper;
import app.mandate.request.MandateRequestBuilder;
import app.mandate.request.MpinChangeRequestBuilder;
import app.mandate.request.PaymentRequestSender;
import app.mandate.request.PrimaryAccountRequestBuilder;
import app.mandate.request.ProfileRequestSender;
import app.mandate.request.QrValidateSender;
import app.mandate.request.ReclaimRequestSender;
import app.mandate.request.SdkRequestDispatcher;
import app.network.UpiApiClient;
import app.sdk.callback.AddAccountCallback;
import app.sdk.callback.BindDeviceTask;
import app.sdk.callback.BoundStatusCallback;
import app.sdk.callback.CollectAuthCallback;
import app.sdk.callback.MandatePaySyncCallback;
import app.sdk.callback.OtpAutoReadTimer;
import app.sdk.callback.PayToGlobalSyncCallback;
import app.sdk.callback.PayToMerchantSyncCallback;
import app.sdk.callback.PayToMerchantTimeoutTimer;
import app.sdk.callback.PayToSelfSyncCallback;
import app.sdk.callback.PayToVpaSyncCallback;
import app.sdk.callback.ResetMpinCallback;
import app.sdk.callback.SessionTimeoutTimer;
import app.sdk.callback.SmsSendTask;
import app.sdk.callback.SyncUpiLiteCallback;
import app.sdk.callback.TokenRequestCallback;
import app.sdk.callback.UpiLiteBalanceCallback;
import app.sdk.callback.UpiLiteDeleteCallback;
import app.sdk.callback.UpiLiteOnBoardingCallback;
import app.sdk.callback.UpiLiteSyncCollectAuthCallback;
import app.sdk.callback.UpiLiteSyncPayToGlobalAddressCallback;
import app.sdk.callback.UpiLiteSyncPayToMerchantVpaCallback;
import app.sdk.callback.UpiLiteSyncPayToSelfCallback;
import app.sdk.callback.UpiLiteSyncVirtualAccountCallback;
import app.sdk.request.TxnDetails;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.AllowedCredentials;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.NpciUtils.UPIManagerCallBack;
import com.cyralia.ultrasdk.RequestModels.AddAccountReq;
import com.cyralia.ultrasdk.RequestModels.AddVPAReq;
import com.cyralia.ultrasdk.RequestModels.ApproveDelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.BindDeviceReq;
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq;
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq;
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq;
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq;
import com.cyralia.ultrasdk.RequestModels.CollectAuthReq;
import com.cyralia.ultrasdk.RequestModels.CollectFromVpaReq;
import com.cyralia.ultrasdk.RequestModels.DelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.DeregisterProfileReq;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.RequestModels.GetAllMandatesReq;
import com.cyralia.ultrasdk.RequestModels.GetLinkedDelegatesReq;
import com.cyralia.ultrasdk.RequestModels.GetPendingDelegatePaymentsReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileDetailsReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq;
import com.cyralia.ultrasdk.RequestModels.GetTokenReq;
import com.cyralia.ultrasdk.RequestModels.GetUpiLiteDetails;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatePayReq;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatecollectReq;
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq;
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq;
import com.cyralia.ultrasdk.RequestModels.ListCustomerAccountReq;
import com.cyralia.ultrasdk.RequestModels.ListKeysReq;
import com.cyralia.ultrasdk.RequestModels.ManageDelegateReq;
import com.cyralia.ultrasdk.RequestModels.ManageInternationalTransactionReq;
import com.cyralia.ultrasdk.RequestModels.ManageMandateReq;
import com.cyralia.ultrasdk.RequestModels.ManagePendingMandatesReq;
import com.cyralia.ultrasdk.RequestModels.MandateHistoryReq;
import com.cyralia.ultrasdk.RequestModels.PayToGlobalAddressReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaHoldAndReleaseReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.PayToSelfAccountReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq;
import com.cyralia.ultrasdk.RequestModels.ReclaimVpaReq;
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq;
import com.cyralia.ultrasdk.RequestModels.StatusCheckReq;
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq;
import com.cyralia.ultrasdk.RequestModels.SyncUpiLiteReq;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.ValidateDelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.ValidateQrGlobalReq;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;
import com.cyralia.ultrasdk.SimUtils.SMSInvoker;
import com.cyralia.ultrasdk.SimUtils.SendSMSListener;
import com.cyralia.ultrasdk.util.Cache;

import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONException;

import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.ARQC;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.CHANGE_MPIN_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.CHECK_BALANCE_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.CREATE_VPA_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.MANAGE_INTERNATIONAL_TRANSACTION_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.MANAGE_MANDATE_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.MPIN;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.PAYMENTS_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.RESET_MPIN_FLOW;
import static com.cyralia.ultrasdk.ErrorCodes.SDKConstants.SENDING_SMS_CANCELLED;

/**
 * Implements its own callback interfaces so that token, list-keys, bind-device, profile-id and
 * connectivity results, lifecycle events, CL service events, SMS send failures and credential
 * results all come back here first. Some are handled internally; the rest are forwarded to the
 * host's ultraSDKCallBack.
 */
public class SDKManager implements UltraSDKCallBack, SampleLifecycleListener.ListenerForeGroundBackGround,
        UPIManagerCallBack, SendSMSListener, CLCredentialsCallBack {
    /**
     * Set on every getSDKManager call and used by all permission, connectivity and SIM checks, so
     * getSDKManager must run before any other method.
     */
    public static Context mContext;
    /**
     * Lazily created process-wide instance; clearSDK sets it to null so the next getSDKManager
     * call builds a fresh object.
     */
    public static SDKManager sdkManager;
    /**
     * Stored by invokeSDK only after the connectivity and initial checks pass. startDeviceBinding
     * reports UA126 when either value is null or empty. isSentSMSVerified expects a sent message
     * to smsTo with the body "smsKey smsText".
     */
    public String smsKey = null;
    public String smsTo = null;
    /**
     * Created anew by each unbound startDeviceBinding with this object as its listener;
     * removeSmsInvokerCallbacks cancels its pending runnable and marks it aborted.
     */
    public SMSInvoker smsInvoker;
    /**
     * Replaced with a new sender on every reclaimVpa call.
     */
    public ReclaimRequestSender reclaimVpa;

    /**
     * These request fields hold the pending request between the credential prompt and
     * onCLCredentialsResponse. There is one slot per request type, so a second call of the same
     * kind before the credential result arrives replaces the first request.
     */
    public CollectAuthReq collectAuthReq;
    public ListAccounsReq listAccounsReq;
    public ApproveDelegateAuthReq approveDelegateAuthReq;
    public ManageMandateReq manageMandateReq;
    public ChangeMpinReq changeMpinReq;
    public CheckBalanceReq checkBalanceReq;
    public ValidateQrGlobalReq validateQrGlobalReq;
    public PayToGlobalAddressReq payToGlobalAddressReq;
    public ManageInternationalTransactionReq manageInternationalTransactionReq;
    public PayToMerchantVpaReq payToMerchantVpaReq;
    /**
     * A 30-second timer started after the credential step of a HOLD payment; every
     * hold-and-release call cancels it before doing anything else.
     */
    public CountDownTimer payToMerchantHoldTimer;
    public PayToSelfAccountReq payToSelfAccountReq;
    public PayToVirtualAccountReq payToVirtualAccountReq;
    public ManagePendingMandatesReq managePendingMandatesReq;
    /**
     * Senders and builders created once per instance; the public methods hand them requests after
     * verify passes.
     */
    public AccountRequestBuilder addAccount = new AccountRequestBuilder();
    public DeregisterProfileMapper deregProfile = new DeregisterProfileMapper();
    public BalanceRequestBuilder balanceInquiry = new BalanceRequestBuilder();
    public InternationalTransactionMapper manageInternationalTransaction = new InternationalTransactionMapper();
    public QrValidateSender validateQrGlobal = new QrValidateSender();
    public PaymentRequestSender pay = new PaymentRequestSender();
    public MandateRequestBuilder manageMandate = new MandateRequestBuilder();
    public PrimaryAccountRequestBuilder changeAccount = new PrimaryAccountRequestBuilder();
    public MpinChangeRequestBuilder changeMpin = new MpinChangeRequestBuilder();
    public CollectAuthRequestBuilder collectAuth = new CollectAuthRequestBuilder();
    public AccountRequestSender resetMpin = new AccountRequestSender();
    public CollectFromVpaRequestBuilder collectFromVPA = new CollectFromVpaRequestBuilder();
    public DeviceRegistrationMapper registration = new DeviceRegistrationMapper();
    public ProfileRequestSender userProfile = new ProfileRequestSender();
    public DelegateRequestMapper delegatePayment = new DelegateRequestMapper();
    /**
     * A delay of 10 000 ms used when onResponse schedules a bind retry; onFailure retries with no
     * delay instead.
     */
    public static final long delay_for_sms_retry = 10 * 1000;
    /**
     * Static token text of the last binding SMS, taken from SMSInvoker by sendSMS. Bind-device
     * results whose echoed result differs from it are treated as stale and dropped. The value
     * SENDING_SMS_CANCELLED aborts binding in initiateDeviceBindingWithDelay.
     */
    public static String smsText;
    public static String Tag = "ICICI Ultrasdk";
    /**
     * While true, bind-device results that arrive late are ignored. invokeSDK resets it to false,
     * and so does the first success that it causes to be discarded.
     */
    public boolean discardResultAfterDeviceBindingFailedResult;
    /**
     * Copy of smsText taken after each sendSMS call, including a null value when no SMS was sent.
     */
    public String latestSmsText;
    public SampleLifecycleListener lifecycleListener;
    /**
     * Last bind-device response, re-tagged as BIND_DEVICE_INTERIM. On the final failure with UA110
     * or UA111, this earlier response is reported to the host instead of the final one.
     */
    public USDKResponse bindDeviceInterimResponse;
    /**
     * The host callback for the current binding session. It is also the target when a request was
     * routed through this object, as in listAccounts, getProfileId and validateQrGlobal.
     */
    public UltraSDKCallBack ultraSDKCallBack;
    /**
     * Cleared by onBecameBackground. A bind-device result or a return to the foreground seen while
     * it is false ends an unfinished binding with UA113.
     */
    public boolean isAppInForeground = true;
    public ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;
    /**
     * Active SIM subscription ids as strings, refreshed by every initialCheck and verify call; it
     * is null when READ_PHONE_STATE is not granted.
     */
    public ArrayList<String> smsSerialNos = new ArrayList<>();
    /**
     * Kept in fields so that removeSmsInvokerCallbacks can cancel an SMS send that is still
     * waiting on its delay.
     */
    public Handler sendSmsRetryHandler;
    public Runnable sendSmsRetryRunnable;
    /**
     * The value -1 makes startTimer a no-op. The first bind attempt sets it to 45, which gives a
     * 45 000 ms session timer.
     */
    public int timeOutSeconds = -1;
    public CountDownTimer countDownTimer;
    /**
     * Static count of bind attempts in the current binding. It is incremented per attempt and
     * retries continue while it is below 5. Success, abort and final failure reset it to 0.
     */
    public static int DEVICE_BIND_REQ_COUNT = 0;
    /**
     * When true, checkMobileDataConnectivity passes without requiring the Wi-Fi connection to be
     * off.
     */
    public boolean isDeviceBindingAllowedOnWifi = false;
    public SDKMessageCallback sdkMessageCallback;
    /**
     * SMS send attempts so far, the allowed maximum (1 by default, meaning no retry) and the delay
     * of 2000 ms used before every attempt after the first.
     */
    public int smsRetryCounter = 0;
    public int smsRetryMaxAttempts = 1;
    public int smsRetryDelay = 2000;
    /**
     * Decides which error sentSMSVerificationFailure reports. When true it reports UA140, resets
     * the SDK and drops the pending bind response; when false it reports UA117 and keeps the
     * response.
     */
    public boolean isAutoReadOtpTimeOut=false;
    /**
     * OtpAutoReadTimer started when the binding SMS cannot be found in the sent box;
     * setAutoReadOtp cancels it.
     */
    public CountDownTimer timer;
    /**
     * Mobile numbers stored as a JSON list under the device id key; bindDevice() loads the list,
     * appends to it and saves it again.
     */
    public ArrayList<String> activatedMobileNumbers;
    /**
     * Duration in milliseconds (45 000) of the OtpAutoReadTimer.
     */
    public long delay = 45*1000;
    /**
     * A successful BIND_DEVICE response kept until bindDevice() consumes it. setAutoReadOtp does
     * nothing while it is null.
     */
    public USDKResponse response=null;


    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the shared SDK instance and stores the user's session data in the cache.
     */
    public static SDKManager getSDKManager(Context context, String mobileNo, String appId, String deviceId, String simSelectedId, String operatorName, boolean isReinitialzeApp, String channelCode, String apiKey, String geoCode, String location) {
        // The instance is shared, but every call overwrites all session values in Cache. Calling
        // this with another mobile number therefore switches the session for every holder of the
        // instance.
        if (sdkManager == null) {
            sdkManager = new SDKManager();
        }
        mContext = context;
        Cache.context = mContext;
        Cache.mobileNo = mobileNo;
        Cache.appId = appId;
        Cache.deviceId = deviceId;
        Cache.simSelectedId = simSelectedId;
        Cache.operatorName = operatorName;
        Cache.isReinitialzeApp = isReinitialzeApp;
        Cache.channelCode = channelCode;
        Cache.apiKey = apiKey;
        Cache.location = location;
        Cache.geoCode = geoCode;
        // first non-loopback IPv4 address of the device
        String formattedWifiIp = null;
        // The labelled break leaves both loops at the first match. Interfaces are visited in the
        // order NetworkInterface returns them, so the address may belong to any non-loopback
        // interface.
        try {
            search:
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            formattedWifiIp = inetAddress.getHostAddress();
                            break search;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Null when no IPv4 address was found or when listing the interfaces threw.
        Cache.ip = formattedWifiIp;
        return sdkManager;
    }

    /**
     * Runs the pre-binding checks in a fixed order and stops at the first failure, which is
     * reported through onFailure with the INITIAL_CHECK request code. Unlike verify, it does not
     * require the CL service or an existing binding. Example: a bound device with isReinitialzeApp
     * false whose activated SIM is no longer active gets UA108, even when every session field is
     * filled.
     */
    private boolean initialCheck(UltraSDKCallBack ultraSDKCallBack) {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(RequestCodes.INITIAL_CHECK.getRequestCode());

        // Refreshed on every call so that inserting or removing a SIM between calls is noticed.
        smsSerialNos = getSIMSerailList(mContext);

        // Permissions are checked first; when any network permission is missing, no other check
        // runs and UA103 is reported.
        if (checkNetworkPermissions()) {

            if (!isNetworkAvailable()) {
                usdkResponse.setResponse(ErrorCodes.UA102.name());
                usdkResponse.setMessage(ErrorCodes.UA102.getErrorCode());
            } else if (smsSerialNos == null || smsSerialNos.size() == 0) {
                usdkResponse.setResponse(ErrorCodes.UA107.name());
                usdkResponse.setMessage(ErrorCodes.UA107.getErrorCode());
            } else if (getDeviceBindingStatus() && !Cache.isReinitialzeApp && !checkSimMatch()) {
                usdkResponse.setResponse(ErrorCodes.UA108.name());
                usdkResponse.setMessage(ErrorCodes.UA108.getErrorCode());
            } else if (Cache.mobileNo == null || Cache.mobileNo.isEmpty()) {
                usdkResponse.setResponse(ErrorCodes.UA201.name());
                usdkResponse.setMessage(ErrorCodes.UA201.getErrorCode());
            } else if (Cache.appId == null || Cache.appId.isEmpty()) {
                usdkResponse.setResponse(ErrorCodes.UA202.name());
                usdkResponse.setMessage(ErrorCodes.UA202.getErrorCode());
            } else if (Cache.deviceId == null || Cache.deviceId.isEmpty()) {
                usdkResponse.setResponse(ErrorCodes.UA203.name());
                usdkResponse.setMessage(ErrorCodes.UA203.getErrorCode());
            } else if (Cache.channelCode == null || Cache.channelCode.isEmpty()) {
                usdkResponse.setResponse(ErrorCodes.UA204.name());
                usdkResponse.setMessage(ErrorCodes.UA204.getErrorCode());
            } else if (Cache.simSelectedId == null || Cache.simSelectedId.isEmpty()) {
                usdkResponse.setResponse(ErrorCodes.UA205.name());
                usdkResponse.setMessage(ErrorCodes.UA205.getErrorCode());
            } else if (Cache.apiKey == null || Cache.apiKey.isEmpty()) {
                usdkResponse.setResponse(ErrorCodes.UA206.name());
                usdkResponse.setMessage(ErrorCodes.UA206.getErrorCode());
            } else return true;
        } else {
            usdkResponse.setResponse(ErrorCodes.UA103.name());
            usdkResponse.setMessage(ErrorCodes.UA103.getErrorCode());
        }
        ultraSDKCallBack.onFailure(usdkResponse, null);
        return false;
    }

    /**
     * Gate for every operation after binding. It checks permissions, network, present SIMs, CL
     * service init and connection (UA100), the binding flag (UA101) and the activated SIM (UA108),
     * in that order. The failure carries the caller's requestCode so the host can tell which call
     * failed. It returns true without touching the callback only when every check passes.
     */
    private boolean verify(String requestCode, UltraSDKCallBack ultraSDKCallBack) {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(requestCode);

        smsSerialNos = getSIMSerailList(mContext);

        if (checkNetworkPermissions()) {

            if (!isNetworkAvailable()) {
                usdkResponse.setResponse(ErrorCodes.UA102.name());
                usdkResponse.setMessage(ErrorCodes.UA102.getErrorCode());
            } else if (smsSerialNos == null || smsSerialNos.size() == 0) {
                usdkResponse.setResponse(ErrorCodes.UA107.name());
                usdkResponse.setMessage(ErrorCodes.UA107.getErrorCode());
            } else if (!Cache.isUPIInitSuccess || !UPIManager.isCLServiceConnected()) {
                usdkResponse.setResponse(ErrorCodes.UA100.name());
                usdkResponse.setMessage(ErrorCodes.UA100.getErrorCode());

            } else if (!getDeviceBindingStatus()) {
                usdkResponse.setResponse(ErrorCodes.UA101.name());
                usdkResponse.setMessage(ErrorCodes.UA101.getErrorCode());
            } else if (checkSimMatch()) {
                return true;
            } else {
                usdkResponse.setResponse(ErrorCodes.UA108.name());
                usdkResponse.setMessage(ErrorCodes.UA108.getErrorCode());
            }
        } else {
            usdkResponse.setResponse(ErrorCodes.UA103.name());
            usdkResponse.setMessage(ErrorCodes.UA103.getErrorCode());
        }
        ultraSDKCallBack.onFailure(usdkResponse, null);
        return false;
    }


    /**
     * Combines the results with bitwise OR. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1,
     * so the sum is 0 only when all three are granted; for example 0 | 0 | -1 gives -1, and the
     * method returns false.
     */
    private boolean checkNetworkPermissions() {
        // get network permissions
        int status = mContext.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
        status |= mContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        status |= mContext.checkCallingOrSelfPermission("android.permission.INTERNET");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the same OR trick for READ_PHONE_STATE and SEND_SMS; binding needs both before it sends
     * an SMS.
     */
    private boolean checkSMSPermissions() {
        int status = mContext.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        status |= mContext.checkCallingOrSelfPermission("android.permission.SEND_SMS");

        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when one of the currently active subscription ids equals
     * UPIManager.getActivatedSim(), which bindDevice() sets from Cache.simSelectedId. Example:
     * activated "2" with active subscriptions 1 and 3 gives false. Missing permission also gives
     * false.
     */
    private boolean checkSimMatch() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // If permission is not granted, return false
            return false;
        } else {
            SubscriptionManager sm;

            boolean simExist = false;
            sm = SubscriptionManager.from(mContext);

            List<SubscriptionInfo> sil = sm.getActiveSubscriptionInfoList();
            if (sil != null) {
                for (SubscriptionInfo subscriptionInfo : sil) {
                    if (UPIManager.getActivatedSim().equals(String.valueOf(subscriptionInfo.getSubscriptionId()))) {
                        simExist = true;
                        break;
                    }
                }
            }
            return simExist;
        }
    }

    /**
     * Refreshes the list keys.
     *
     * @param ultraSDKCallBack
     */
    public void refreshKeys(UltraSDKCallBack ultraSDKCallBack) {
        // Runs without verify. It calls UPIManager.refreshKeys and then sends a LIST_KEYS request
        // built from the Cache fields, under the literal "ADDACC" label, with a
        // TokenRequestCallback that wraps this object and the host callback.
        UPIManager.refreshKeys();
        ListKeysReq log = new ListKeysReq();
        String reqCode = RequestCodes.LIST_KEYS.getRequestCode();
        TokenRequestCallback callback = new TokenRequestCallback(this, ultraSDKCallBack);
        USDKRequest usdkRequest = new USDKRequest();
        usdkRequest = Cache.getRequestFields(log);
        SdkRequestDispatcher.transactionApi.sendRequest("ADDACC", reqCode, usdkRequest, callback);
    }

    /**
     * Lists the accounts of the user.
     *
     * @param listAccountsReq  listAccounsReq.
     * @param reqCode          request code
     * @param ultraSDKCallBack ultra sdk callback
     */
    public void listAccounts(ListAccounsReq listAccountsReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Stores the request and callback and passes this object as the callback. onResponse's
        // LIST_ACCOUNTS branch can then filter the returned accounts by the requested account
        // number and IFSC before the host sees them.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.listAccounsReq = listAccountsReq;
            this.ultraSDKCallBack = ultraSDKCallBack;
            addAccount.submitListAccounts(listAccounsReq, reqCode, this);
        }
    }

    /**
     * Sends the request straight to the account builder with the host callback once verify passes.
     */
    public void storeAccountDetails(StoreAccountDetailsReq storeAccountDetailsReq, String reqCode, UltraSDKCallBack ultraSDKCallBack, AddAccountReq addAccountReq) {
        if (verify(reqCode, ultraSDKCallBack)) {
            addAccount.submitStoreAccountDetails(storeAccountDetailsReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * Lists the account providers.
     */
    public void listAccountProvider(ListAccountProviderReq listAccountProviderReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            addAccount.submitListAccountProvider(listAccountProviderReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * Uses the payment sender rather than the account builder to fetch the customer's accounts.
     */
    public void getCustomerAccounts(ListCustomerAccountReq listCustomerAccountReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            pay.sendCustomerAccountList(listCustomerAccountReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Collects the old and new MPIN for the selected account and sends the change MPIN request.
     *
     * @param changeMpinReq    changeMpin request .
     * @param reqCode          request code
     * @param ultraSDKCallBack ultra sdk callback
     */
    public void changeMpin(ChangeMpinReq changeMpinReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Keeps the request for onCLCredentialsResponse, which reads MPIN as the old PIN and NMPIN
        // as the new one. The sequence number comes from the request or is generated, and is
        // stored in the shared UPIManager.saltSeqNo. The TxnDetails fields are reused as carriers:
        // account holds the account, payerAddr the VPA, and payerBankName the bank name or, when that
        // is null, the provider. When the account has no allowed credentials the method returns
        // without any callback.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.changeMpinReq = changeMpinReq;
            TxnDetails txn = new TxnDetails();
            txn.controlFlag = calculateControlFlag(CHANGE_MPIN_FLOW.getSDKConstant());
            UPIManager.saltSeqNo = changeMpinReq.getSeqNo() != null ? changeMpinReq.getSeqNo() : UPIManager.generateSeqNumber();
            txn.seqNo = UPIManager.saltSeqNo;
            txn.account = changeMpinReq.getSelectedAccount().getAccount();
            txn.note = "Change MPIN";
            changeMpinReq.getSelectedAccount().getName();
            txn.payerAddr = changeMpinReq.getSelectedVa();
            txn.payerBankName = changeMpinReq.getPayerBankName() != null ? changeMpinReq.getPayerBankName() : changeMpinReq.getAccountProvider();
            if (changeMpinReq.getSelectedAccount().getAllowedCredentials() != null)
                UPIManager.getCredentials(UPIManager.getListKeysXml(), this.changeMpinReq.getSelectedAccount().getAllowedCredentials(), txn, reqCode, CHANGE_MPIN_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.changeMpin.name());
        }
    }

    /**
     * Reset MPIN request.
     * @param requestBean request bean.
     * @param requestCode request code
     * @param ultraSDKCallBack ultra sdk callback
     */
    public void resetMpin(ResetMpinReq requestBean, String requestCode, UltraSDKCallBack ultraSDKCallBack) {
        // Starts reset by requesting an OTP for the selected account under the GENERATE_OTP
        // request code. ResetMpinCallback keeps the original request and code for the next step. A
        // request without a selected account gets UA105.
        if (verify(requestCode, ultraSDKCallBack)) {
            UltraSDKCallBack resetMpinCallback;
            if (requestBean.getSelectedAccount() != null) {
                GenerateOTPReq generateOTPReq = new GenerateOTPReq();
                generateOTPReq.setAccRefNumber(requestBean.getSelectedAccount().getAccRefNumber());
                generateOTPReq.setAccountProvider(requestBean.getAccountProvider());
                generateOTPReq.setIfsc(requestBean.getSelectedAccount().getIfsc());
                generateOTPReq.setPayerName(requestBean.getSelectedAccount().getName());
                generateOTPReq.setPayerVa(requestBean.getPayerVa());
                generateOTPReq.setType(requestBean.getType());

                if (requestBean.getSeqNo() != null)
                    generateOTPReq.setSeqNo(requestBean.getSeqNo());

                // For type "AADHAAR" it adds a six-digit numeric OTP credential with subtype
                // AADHAAR to the account's own allowed-credentials list, so the caller's object is
                // changed.
                if (requestBean.getType() != null && requestBean.getType().equals("AADHAAR")) {
                    generateOTPReq.setAadhaarNo(requestBean.getAadhaarNo());
                    generateOTPReq.setAadhaarOtpTxnId(requestBean.getAadhaarOtpTxnId());
                    AllowedCredentials allowedCredential = new AllowedCredentials();
                    allowedCredential.setDlength("6");
                    allowedCredential.setType("OTP");
                    allowedCredential.setSubtype("AADHAAR");
                    allowedCredential.setDtype("NUM");

                    requestBean.getSelectedAccount().getAllowedCredentials().add(allowedCredential);
                    // distinct() relies on AllowedCredentials.equals. The distinct list is
                    // collected before the clear because the stream reads the same list, and the
                    // list is then refilled in place so the account keeps its list object.
                    List<AllowedCredentials> credentials = requestBean.getSelectedAccount().getAllowedCredentials().stream().distinct().collect(Collectors.toList());
                    requestBean.getSelectedAccount().getAllowedCredentials().clear();
                    DebugLog.log("after clear:: ").append(requestBean.getSelectedAccount().getAllowedCredentials().toString());
                    requestBean.getSelectedAccount().getAllowedCredentials().addAll(credentials);

                    DebugLog.log("AADHAAR:: ").append(requestBean.getSelectedAccount().getAllowedCredentials().toString());
                }
                resetMpinCallback = new ResetMpinCallback(this, requestBean, requestCode, ultraSDKCallBack);
                addAccount.submitGenerateOtp(generateOTPReq, RequestCodes.GENERATE_OTP.getRequestCode(), resetMpinCallback);
            } else {
                USDKResponse response = new USDKResponse();
                response.setReqCode(requestCode);
                response.setResponse(ErrorCodes.UA105.name());
                response.setMessage(ErrorCodes.UA105.getErrorCode());
                ultraSDKCallBack.onFailure(response, null);
            }
        }
    }


    /**
     * Authorizes or rejects a collect request; UPI Lite requests go through the lite flow.
     *
     * @param collectAuthReq   collect auth request.
     * @param reqCode          request code
     * @param ultraSDKCallBack ultra sdk callback
     */
    public void collectAuthAPI(CollectAuthReq collectAuthReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Requests with a non-empty lrn take the UPI Lite path, whose branch depends on the lite
        // bound status; all other requests take the regular collect path. saltSeqNo is set for
        // both paths before branching.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.collectAuthReq = collectAuthReq;
            UPIManager.saltSeqNo = collectAuthReq.getSeqNo() != null ? collectAuthReq.getSeqNo() : UPIManager.generateSeqNumber();
            if (collectAuthReq.getLrn() != null && !collectAuthReq.getLrn().isEmpty()) {
                String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(collectAuthReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
                // SYNC means the lite state has to be refreshed first. A status check with purpose
                // "00" runs, and CollectAuthCallback carries the original request forward.
                if (liteBoundStatus.equals("SYNC")) {
                    SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                    upiLite.setSeqNo(collectAuthReq.getSeqNo());
                    upiLite.setLrn(collectAuthReq.getLrn());
                    upiLite.setPurpose("00");
                    GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                    UltraSDKCallBack syncCallback;
                    syncCallback = new CollectAuthCallback(SDKManager.this, collectAuthReq, reqCode, ultraSDKCallBack);
                    getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
                } else if (liteBoundStatus.equals("BOUND")) {
                    UPIManager.timeStamp = UPIManager.getTime();
                    TxnDetails txn = new TxnDetails();
                    txn.controlFlag = 9;
                    txn.seqNo = UPIManager.saltSeqNo;
                    txn.account = collectAuthReq.getAccRefNumber();
                    txn.payerAddr = collectAuthReq.getPayerVa();
                    txn.lrn = collectAuthReq.getLrn();
                    txn.txnTimestamp = UPIManager.timeStamp;
                    txn.note = collectAuthReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : collectAuthReq.getNote();
                    txn.payeeAddr = collectAuthReq.getPayeeVa();
                    txn.amount = collectAuthReq.getAmount();
                    txn.payerBankName = collectAuthReq.getPayerBankName() != null ? collectAuthReq.getPayerBankName() : collectAuthReq.getAccountProvider();
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), UPIManager.getLiteTransactionAllowedCredentials(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.collect.name());
                } else if (liteBoundStatus.equals("NO_BIND")) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setReqCode(reqCode);
                    usdkResponse.setResponse(ErrorCodes.UA143.toString());
                    usdkResponse.setMessage(ErrorCodes.UA143.getErrorCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                }
            } else {
                // The regular path sets UPIManager.collectAuth and uses the request's own seqNo as
                // txn.seqNo, not saltSeqNo.
                TxnDetails txn = new TxnDetails();
                UPIManager.collectAuth = true;
                txn.seqNo = collectAuthReq.getSeqNo();
                txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
                txn.payerAddr = collectAuthReq.getPayerVa();
                txn.payeeAddr = collectAuthReq.getPayeeVa();
                txn.amount = collectAuthReq.getAmount();
                txn.account = collectAuthReq.getAccountNumber();
                txn.note = collectAuthReq.getNote();
                txn.payerBankName = collectAuthReq.getPayerBankName() != null ? collectAuthReq.getPayerBankName() : collectAuthReq.getAccountProvider();
                collectAuthReq.getPayerVa();
                txn.payeeName = collectAuthReq.getPayeeVa();
                // Only action "A" needs credentials; any other action is submitted directly
                // without a credential prompt.
                if (collectAuthReq.getAction().equals("A")) {
                    if (collectAuthReq.getAllowedCredentialsList() != null) {
                        UPIManager.getCredentials(UPIManager.getListKeysXml(), collectAuthReq.getAllowedCredentialsList(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.collect.name());
                    }
                } else {
                    collectAuth.submitCollectAuth(collectAuthReq, reqCode, ultraSDKCallBack);
                }
            }
        }
    }

    /**
     * Collects the MPIN for the selected account and sends the balance enquiry.
     *
     * @param checkBalanceReq  check balance request
     * @param reqCode          request code
     * @param ultraSDKCallBack ultra sdk callback
     */
    public void balanceEnquiry(CheckBalanceReq checkBalanceReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Same pattern as changeMpin. onCLCredentialsResponse later sets mPin on the kept request
        // and submits it under the CHECK_BALANCE flow.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.checkBalanceReq = checkBalanceReq;
            TxnDetails txn = new TxnDetails();
            txn.controlFlag = calculateControlFlag(CHECK_BALANCE_FLOW.getSDKConstant());
            UPIManager.saltSeqNo = checkBalanceReq.getSeqNo() != null ? checkBalanceReq.getSeqNo() : UPIManager.generateSeqNumber();
            txn.seqNo = UPIManager.saltSeqNo;
            txn.account = checkBalanceReq.getSelectedAccount().getAccount();
            txn.note = "Check balance";
            checkBalanceReq.getSelectedAccount().getName();
            txn.payerAddr = checkBalanceReq.getVirtualAddress();
            txn.payerBankName = checkBalanceReq.getPayerBankName() != null ? checkBalanceReq.getPayerBankName() : checkBalanceReq.getAccountProvider();
            if (checkBalanceReq.getSelectedAccount().getAllowedCredentials() != null)
                UPIManager.getCredentials(UPIManager.getListKeysXml(), this.checkBalanceReq.getSelectedAccount().getAllowedCredentials(), txn, reqCode, CHECK_BALANCE_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.reqBalEnq.name());
        }
    }

    /**
     * Sends a collect request to a VPA.
     *
     * @param collectFromVpaReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void collect(CollectFromVpaReq collectFromVpaReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Sends directly after verify; no credential is needed to raise a collect request.
        if (verify(reqCode, ultraSDKCallBack)) {
            collectFromVPA.submitCollectFromVpa(collectFromVpaReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Deregisters the profile of the user.
     *
     * @param deregisterProfileReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void deRegisterProfile(DeregisterProfileReq deregisterProfileReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Sends the deregistration after verify; local binding data is not cleared here.
        if (verify(reqCode, ultraSDKCallBack)) {
            deregProfile.deregisterProfile(deregisterProfileReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * Adds money to UPI Lite, syncing it first when needed.
     *
     * @param LiteReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void addMoneyToUPILite(UPILiteReq LiteReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Chooses the onboarding step from the lite bound status. SYNC runs a status check whose
        // UpiLiteOnBoardingCallback continues, BOUND registers directly, and NO_BIND reports
        // UA142. Any other status ends without a callback from here.
        if (verify(reqCode, ultraSDKCallBack)) {
            String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(LiteReq.getSelectedAccount().getAccRefNumber(), reqCode, ultraSDKCallBack);
            if (liteBoundStatus.equals("SYNC")) {
                SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                upiLite.setSeqNo(LiteReq.getSeqNo());
                upiLite.setLrn(LiteReq.getLrn());
                upiLite.setPurpose("00");
                GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                UltraSDKCallBack syncCallback;
                syncCallback = new UpiLiteOnBoardingCallback(SDKManager.this, LiteReq, reqCode, ultraSDKCallBack);
                getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
            } else if (liteBoundStatus.equals("BOUND")) {
                UPIManager.registerUPILiteOnBoarding(LiteReq, reqCode, ultraSDKCallBack);
            } else if (liteBoundStatus.equals("NO_BIND")) {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(reqCode);
                usdkResponse.setResponse(ErrorCodes.UA142.toString());
                usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        }
    }

    /**
     * Deletes UPI Lite, syncing it first when needed.
     *
     * @param LiteReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void deleteUPILite(UPILiteReq LiteReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // The sync branch runs when the status is SYNC or the amount is zero. Purpose "50" is used
        // when the amount is present and not above zero, "00" otherwise. Example: amount "0" gives
        // the sync branch with purpose "50"; amount "25.00" under SYNC gives "00"; amount "25.00"
        // under BOUND goes to registerUPILiteOnBoarding.
        if (verify(reqCode, ultraSDKCallBack)) {
            String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(LiteReq.getSelectedAccount().getAccRefNumber(), reqCode, ultraSDKCallBack);
            if (liteBoundStatus.equals("SYNC") || (LiteReq.getAmount() != null && Double.parseDouble(LiteReq.getAmount()) == 0)) {
                SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                upiLite.setSeqNo(LiteReq.getSeqNo());
                upiLite.setLrn(LiteReq.getLrn());
                upiLite.setPurpose((LiteReq.getAmount() != null) && !(Double.parseDouble(LiteReq.getAmount()) > 0) ? "50" : "00");
                GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                UltraSDKCallBack syncCallback;
                syncCallback = new UpiLiteDeleteCallback(SDKManager.this, LiteReq, upiLite, reqCode, ultraSDKCallBack);
                getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
            } else if (liteBoundStatus.equals("BOUND")) {
                UPIManager.registerUPILiteOnBoarding(LiteReq, reqCode, ultraSDKCallBack);
            } else if (liteBoundStatus.equals("NO_BIND")) {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(reqCode);
                usdkResponse.setResponse(ErrorCodes.UA142.toString());
                usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        }
    }

    /**
     * Secondary user can pay to any VPA with the authorization of primary user.
     *
     * @param delegateAuthReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void delegateAuth(DelegateAuthReq delegateAuthReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Delegate authorization goes through the delegate mapper after verify, with no credential
        // step here.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.delegateAuth(delegateAuthReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Checks whether a VPA is available.
     *
     * @param checkAvailabilityReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void checkVPAAvailability(CheckAvailabilityReq checkAvailabilityReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Availability check runs after verify with the host callback.
        if (verify(reqCode, ultraSDKCallBack)) {
            addAccount.submitCheckAvailability(checkAvailabilityReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Generates an OTP for VPA creation.
     *
     * @param generateOTPReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void generateOTPForVpaCreation(GenerateOTPReq generateOTPReq, String reqCode, AddAccountReq addAccountReq, UltraSDKCallBack ultraSDKCallBack) {
        // The callback is built before verify and keeps the VPA-creation request and the caller's
        // reqCode. The OTP itself is sent under GENERATE_OTP, not under reqCode.
        UltraSDKCallBack addVpaCallback = new AddAccountCallback(SDKManager.this, addAccountReq, generateOTPReq, reqCode, ultraSDKCallBack);
        if (verify(reqCode, ultraSDKCallBack)) {
            addAccount.submitGenerateOtp(generateOTPReq, RequestCodes.GENERATE_OTP.getRequestCode(), addVpaCallback);
        }
    }

    /**
     * Adds a secondary VPA.
     *
     * @param addVPAReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void addSecondaryVPA(AddVPAReq addVPAReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Sends the secondary VPA request through the delegate mapper after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.addVpa(addVPAReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Validates a delegate authorization.
     *
     * @param validateDelegateAuthReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void validateDelegateAuth(ValidateDelegateAuthReq validateDelegateAuthReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Passes the validation request to the delegate mapper after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.validateDelegateAuth(validateDelegateAuthReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * Validates the VPA of a secondary user.
     *
     * @param validateVPA
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void validateSecondaryUserVPA(ValidateVirtualAddressReq validateVPA, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Uses the delegate mapper's validation, unlike validateVPA, which uses the payment
        // sender.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.validateVirtualAddress(validateVPA, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Reclaims a VPA.
     *
     * @param reclaimVpaReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void reclaimVpa(ReclaimVpaReq reclaimVpaReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // A new sender is built on each call and kept in the reclaimVpa field.
        if (verify(reqCode, ultraSDKCallBack)) {
            reclaimVpa = new ReclaimRequestSender();
            DebugLog.log("req: ").append(reclaimVpaReq.toString()).append(" ,reqCode: ").append(reqCode);
            reclaimVpa.reclaimVpa(reclaimVpaReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Sends the mandate collect directly after verify.
     */
    public void initiateMandateCollect(InitiateMandatecollectReq initiateMandatecollectReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            manageMandate.initiateMandateCollect(initiateMandatecollectReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Fills a missing note with "execute mandate" and always overwrites ARQC with an empty string
     * before sending. The result passes through MandatePaySyncCallback before it reaches the host.
     */
    public void initiateMandatePay(InitiateMandatePayReq initiateMandatePayReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            if (initiateMandatePayReq.getNote() == null) {
                initiateMandatePayReq.setNote("execute mandate");
            }
            initiateMandatePayReq.setArqc(""); //empty arqc
            UltraSDKCallBack syncCallback = new MandatePaySyncCallback(SDKManager.this, initiateMandatePayReq, ultraSDKCallBack);
            manageMandate.initiateMandatePay(initiateMandatePayReq, reqCode, syncCallback);
        }
    }


    /**
     * Transfer to the user's own account.
     *
     * @param payToSelfAccountReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void payToSelf(PayToSelfAccountReq payToSelfAccountReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // The lite path is chosen only by a non-null lrn; an empty lrn still takes it. Both paths
        // request the pay and reqBalEnq credential types, and onCLCredentialsResponse finishes
        // with PAY_TO_SELF.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.payToSelfAccountReq = payToSelfAccountReq;
            TxnDetails txn = new TxnDetails();
            if (payToSelfAccountReq.getLrn() != null) {
                String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(payToSelfAccountReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
                if (liteBoundStatus.equals("SYNC")) {
                    SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                    upiLite.setSeqNo(payToSelfAccountReq.getSeqNo());
                    upiLite.setLrn(payToSelfAccountReq.getLrn());
                    upiLite.setPurpose("00");
                    GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                    UltraSDKCallBack syncCallback;
                    syncCallback = new PayToSelfSyncCallback(SDKManager.this, payToSelfAccountReq, reqCode, ultraSDKCallBack);
                    getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
                } else if (liteBoundStatus.equals("BOUND")) {
                    UPIManager.saltSeqNo = payToSelfAccountReq.getSeqNo() != null ? payToSelfAccountReq.getSeqNo() : UPIManager.generateSeqNumber();
                    UPIManager.timeStamp = UPIManager.getTime();
                    txn.controlFlag = 9;
                    txn.seqNo = UPIManager.saltSeqNo;
                    txn.account = payToSelfAccountReq.getAccRefNumber();
                    txn.payerAddr = payToSelfAccountReq.getPayerVa();
                    txn.lrn = payToSelfAccountReq.getLrn();
                    txn.txnTimestamp = UPIManager.timeStamp;
                    txn.note = payToSelfAccountReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToSelfAccountReq.getNote();
                    txn.payeeName = payToSelfAccountReq.getPayeeName();
                    txn.payeeAddr = payToSelfAccountReq.getPayeeVa();
                    txn.amount = payToSelfAccountReq.getAmount();
                    txn.payerBankName = payToSelfAccountReq.getPayerBankName() != null ? payToSelfAccountReq.getPayerBankName() : payToSelfAccountReq.getAccountProvider();
                    if (payToSelfAccountReq.getAllowedCredentialsList() != null)
                        UPIManager.getCredentials(UPIManager.getListKeysXml(), payToSelfAccountReq.getAllowedCredentialsList(),
                                txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
                } else if (liteBoundStatus.equals("NO_BIND")) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setReqCode(reqCode);
                    usdkResponse.setResponse(ErrorCodes.UA142.toString());
                    usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                }
            } else {
                UPIManager.saltSeqNo = payToSelfAccountReq.getSeqNo() != null ? payToSelfAccountReq.getSeqNo() : UPIManager.generateSeqNumber();
                txn.seqNo = UPIManager.saltSeqNo;
                txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
                txn.payerAddr = payToSelfAccountReq.getPayerVa();
                txn.payeeAddr = payToSelfAccountReq.getPayeeVa();
                txn.amount = payToSelfAccountReq.getAmount();
                txn.account = payToSelfAccountReq.getAccountNumber();
                txn.note = payToSelfAccountReq.getNote().equalsIgnoreCase("UPISelfTransfer") ? "" : payToSelfAccountReq.getNote();
                txn.payerBankName = payToSelfAccountReq.getPayerBankName() != null ? payToSelfAccountReq.getPayerBankName() : payToSelfAccountReq.getAccountProvider();
                payToSelfAccountReq.getPayerName();
                txn.payeeName = payToSelfAccountReq.getPayeeName();
                if (payToSelfAccountReq.getAllowedCredentialsList() != null)
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), payToSelfAccountReq.getAllowedCredentialsList(),
                            txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
            }
        }
    }


    /**
     * Pays to a VPA; collects the credentials first.
     *
     * @param payToVirtualAccountReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void payToVPA(PayToVirtualAccountReq payToVirtualAccountReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // saltSeqNo is set before branching, so the lite and regular paths share the same sequence
        // number.
        if (verify(reqCode, ultraSDKCallBack)) {

            this.payToVirtualAccountReq = payToVirtualAccountReq;
            UPIManager.saltSeqNo = payToVirtualAccountReq.getSeqNo() != null ? payToVirtualAccountReq.getSeqNo() : UPIManager.generateSeqNumber();

            TxnDetails txn = new TxnDetails();
            // The lite branch selection is the same as in payToSelf. BOUND uses UPIManager's lite
            // allowed credentials instead of the request's list, so it does not check for a null
            // list.
            if (payToVirtualAccountReq.getLrn() != null) {
                String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(payToVirtualAccountReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
                if (liteBoundStatus.equals("SYNC")) {
                    SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                    upiLite.setSeqNo(payToVirtualAccountReq.getSeqNo());
                    upiLite.setLrn(payToVirtualAccountReq.getLrn());
                    upiLite.setPurpose("00");
                    GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                    UltraSDKCallBack syncCallback;
                    syncCallback = new PayToVpaSyncCallback(SDKManager.this, payToVirtualAccountReq, reqCode, ultraSDKCallBack);
                    getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
                } else if (liteBoundStatus.equals("BOUND")) {
                    UPIManager.timeStamp = UPIManager.getTime();
                    txn.controlFlag = 9;
                    txn.seqNo = UPIManager.saltSeqNo;
                    txn.account = payToVirtualAccountReq.getAccRefNumber();
                    txn.payerAddr = payToVirtualAccountReq.getPayerVa();
                    txn.lrn = payToVirtualAccountReq.getLrn();
                    txn.txnTimestamp = UPIManager.timeStamp;
                    txn.note = payToVirtualAccountReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToVirtualAccountReq.getNote();
                    txn.payeeName = payToVirtualAccountReq.getPayeeName();
                    txn.payeeAddr = payToVirtualAccountReq.getPayeeVa();
                    txn.amount = payToVirtualAccountReq.getAmount();
                    txn.payerBankName = payToVirtualAccountReq.getPayerBankName() != null ? payToVirtualAccountReq.getPayerBankName() : payToVirtualAccountReq.getAccountProvider();
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), UPIManager.getLiteTransactionAllowedCredentials(), txn,
                            reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
                } else if (liteBoundStatus.equals("NO_BIND")) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setReqCode(reqCode);
                    usdkResponse.setResponse(ErrorCodes.UA142.toString());
                    usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                }
            } else {
                txn.seqNo = UPIManager.saltSeqNo;
                txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
                txn.payerAddr = payToVirtualAccountReq.getPayerVa();
                txn.payeeAddr = payToVirtualAccountReq.getPayeeVa();
                txn.amount = payToVirtualAccountReq.getAmount();
                txn.account = payToVirtualAccountReq.getAccountNumber();
                txn.note = payToVirtualAccountReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToVirtualAccountReq.getNote();
                txn.payerBankName = payToVirtualAccountReq.getPayerBankName() != null ? payToVirtualAccountReq.getPayerBankName() : payToVirtualAccountReq.getAccountProvider();

                payToVirtualAccountReq.getPayerName();
                txn.payeeName = payToVirtualAccountReq.getPayeeName();
                if (payToVirtualAccountReq.getAllowedCredentialsList() != null)
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), payToVirtualAccountReq.getAllowedCredentialsList(),
                            txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
            }
        }
    }

    /**
     * Pays to a merchant VPA; collects the credentials first.
     *
     * @param payToMerchantVpaReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void payToMerchant(PayToMerchantVpaReq payToMerchantVpaReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Keeps the request in payToMerchantVpaReq, the same slot that payToMerchantGlobal and the
        // HOLD step use. onCLCredentialsResponse sends it with payToMerchantVpaWithArqc.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.payToMerchantVpaReq = payToMerchantVpaReq;
            UPIManager.saltSeqNo = payToMerchantVpaReq.getSeqNo() != null ? payToMerchantVpaReq.getSeqNo() : UPIManager.generateSeqNumber();
            TxnDetails txn = new TxnDetails();
            if (payToMerchantVpaReq.getLrn() != null) {
                String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(payToMerchantVpaReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
                if (liteBoundStatus.equals("SYNC")) {
                    SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                    upiLite.setSeqNo(payToMerchantVpaReq.getSeqNo());
                    upiLite.setLrn(payToMerchantVpaReq.getLrn());
                    upiLite.setPurpose("00");
                    GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                    UltraSDKCallBack syncCallback;
                    syncCallback = new PayToMerchantSyncCallback(SDKManager.this, payToMerchantVpaReq, reqCode, ultraSDKCallBack);
                    getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
                } else if (liteBoundStatus.equals("BOUND")) {
                    UPIManager.timeStamp = UPIManager.getTime();
                    txn.controlFlag = 9;
                    txn.seqNo = UPIManager.saltSeqNo;
                    txn.account = payToMerchantVpaReq.getAccRefNumber();
                    txn.payerAddr = payToMerchantVpaReq.getPayerVa();
                    txn.lrn = payToMerchantVpaReq.getLrn();
                    txn.txnTimestamp = UPIManager.timeStamp;
                    txn.note = payToMerchantVpaReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToMerchantVpaReq.getNote();
                    txn.payeeName = payToMerchantVpaReq.getPayeeName();
                    txn.payeeAddr = payToMerchantVpaReq.getPayeeVa();
                    txn.amount = payToMerchantVpaReq.getAmount();
                    txn.payerBankName = payToMerchantVpaReq.getPayerBankName() != null ? payToMerchantVpaReq.getPayerBankName() : payToMerchantVpaReq.getAccountProvider();
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), UPIManager.getLiteTransactionAllowedCredentials(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
                } else if (liteBoundStatus.equals("NO_BIND")) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setReqCode(reqCode);
                    usdkResponse.setResponse(ErrorCodes.UA142.toString());
                    usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                }
            } else {
                txn.seqNo = UPIManager.saltSeqNo;
                txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
                txn.payerAddr = payToMerchantVpaReq.getPayerVa();
                txn.payeeAddr = payToMerchantVpaReq.getPayeeVa();
                txn.amount = payToMerchantVpaReq.getAmount();
                txn.account = payToMerchantVpaReq.getAccountNumber();
                txn.note = payToMerchantVpaReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToMerchantVpaReq.getNote();
                txn.payerBankName = payToMerchantVpaReq.getPayerBankName() != null ? payToMerchantVpaReq.getPayerBankName() : payToMerchantVpaReq.getAccountProvider();
                txn.payeeName = payToMerchantVpaReq.getPayeeName();
                if (payToMerchantVpaReq.getAllowedCredentialsList() != null)
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), payToMerchantVpaReq.getAllowedCredentialsList(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
            }
        }
    }

    /**
     * Pays to a global merchant VPA; collects the credentials first.
     *
     * @param payToMerchantVpaReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void payToMerchantGlobal(PayToMerchantVpaReq payToMerchantVpaReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Has no lite path and requests only the pay credential type. onCLCredentialsResponse
        // matches the PAY_TO_MERCHANT_GLOBAL code and sends the request with
        // payToMerchantVpaWithAmount.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.payToMerchantVpaReq = payToMerchantVpaReq;
            TxnDetails txn = new TxnDetails();
            UPIManager.saltSeqNo = payToMerchantVpaReq.getSeqNo() != null ? payToMerchantVpaReq.getSeqNo() : UPIManager.generateSeqNumber();
            txn.seqNo = UPIManager.saltSeqNo;
            txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
            txn.payerAddr = payToMerchantVpaReq.getPayerVa();
            txn.payeeAddr = payToMerchantVpaReq.getPayeeVa();
            txn.amount = payToMerchantVpaReq.getAmount();
            txn.account = payToMerchantVpaReq.getAccountNumber();
            txn.note = payToMerchantVpaReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToMerchantVpaReq.getNote();
            txn.payerBankName = payToMerchantVpaReq.getPayerBankName() != null ? payToMerchantVpaReq.getPayerBankName() : payToMerchantVpaReq.getAccountProvider();
            txn.payeeName = payToMerchantVpaReq.getPayeeName();
            if (payToMerchantVpaReq.getAllowedCredentialsList() != null)
                UPIManager.getCredentials(UPIManager.getListKeysXml(), payToMerchantVpaReq.getAllowedCredentialsList(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name());
        }
    }

    /**
     * Merchant payment in two steps: HOLD collects the credentials, RELEASE sends the held payment.
     * @param payToMerchantVpaHoldAndReleaseReq payToMerchantVpaHoldAndReleaseReq
     * @param reqCode                           reqCode
     * @param ultraSDKCallBack                  ultraSDKCallBack
     */
    public void payToMerchantWithHoldAndReleaseMode(PayToMerchantVpaHoldAndReleaseReq payToMerchantVpaHoldAndReleaseReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Cancels any running hold timer first, so a new call always stops the previous hold
        // countdown. Mode RELEASE checks the kept request, HOLD starts a new one, and any other
        // mode, including null, gets UA139. All outcomes report under PAY_TO_MERCHANT.
        if (verify(reqCode, ultraSDKCallBack)) {
            cancelPayToMerchantHoldTimer();
            if (payToMerchantVpaHoldAndReleaseReq.getMode() != null && payToMerchantVpaHoldAndReleaseReq.getMode().equals("RELEASE")) {
                // RELEASE without a kept merchant request gets UA138.
                if (payToMerchantVpaReq == null) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setResponse(ErrorCodes.UA138.toString());
                    usdkResponse.setMessage(ErrorCodes.UA138.getErrorCode());
                    usdkResponse.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                    return;
                }
                // The seqNo, amount, payee VA and payer VA given for the release must each equal
                // the kept request's values; any difference gets UA137 and nothing is sent.
                if (!payToMerchantVpaHoldAndReleaseReq.getSeqNo().equals(payToMerchantVpaReq.getSeqNo()) || !payToMerchantVpaHoldAndReleaseReq.getAmount().equals(payToMerchantVpaReq.getAmount()) || !payToMerchantVpaHoldAndReleaseReq.getPayeeVa().equals(payToMerchantVpaReq.getPayeeVa()) || !payToMerchantVpaHoldAndReleaseReq.getPayerVa().equals(payToMerchantVpaReq.getPayerVa())) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setResponse(ErrorCodes.UA137.toString());
                    usdkResponse.setMessage(ErrorCodes.UA137.getErrorCode());
                    usdkResponse.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                    return;
                }
                pay.payToMerchantVpaWithArqc(payToMerchantVpaReq, reqCode, ultraSDKCallBack);
            } else if (payToMerchantVpaHoldAndReleaseReq.getMode() != null && payToMerchantVpaHoldAndReleaseReq.getMode().equals("HOLD")) {
                try {
                    // Keeps the result of clone() so the held values are detached from the
                    // caller's object. If cloning throws, the field keeps its earlier value.
                    this.payToMerchantVpaReq = (PayToMerchantVpaHoldAndReleaseReq) payToMerchantVpaHoldAndReleaseReq.clone();
                } catch (CloneNotSupportedException e) {
                    //ignore
                }
                TxnDetails txn = new TxnDetails();
                UPIManager.saltSeqNo = payToMerchantVpaHoldAndReleaseReq.getSeqNo() != null ? payToMerchantVpaHoldAndReleaseReq.getSeqNo() : UPIManager.generateSeqNumber();
                txn.seqNo = UPIManager.saltSeqNo;
                txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
                txn.payerAddr = payToMerchantVpaHoldAndReleaseReq.getPayerVa();
                txn.payeeAddr = payToMerchantVpaHoldAndReleaseReq.getPayeeVa();
                txn.amount = payToMerchantVpaHoldAndReleaseReq.getAmount();
                txn.account = payToMerchantVpaHoldAndReleaseReq.getAccountNumber();
                txn.note = payToMerchantVpaHoldAndReleaseReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToMerchantVpaHoldAndReleaseReq.getNote();
                txn.payerBankName = payToMerchantVpaHoldAndReleaseReq.getPayerBankName() != null ? payToMerchantVpaHoldAndReleaseReq.getPayerBankName() : payToMerchantVpaHoldAndReleaseReq.getAccountProvider();
                txn.payeeName = payToMerchantVpaHoldAndReleaseReq.getPayeeName();
                if (payToMerchantVpaHoldAndReleaseReq.getAllowedCredentialsList() != null)
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), payToMerchantVpaHoldAndReleaseReq.getAllowedCredentialsList(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name());
            } else {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setResponse(ErrorCodes.UA139.toString());
                usdkResponse.setMessage(ErrorCodes.UA139.getErrorCode());
                usdkResponse.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        }
    }

    /**
     * Pays to a global address (account number and IFSC); collects the credentials first.
     *
     * @param payToGlobalAddressReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void payToGlobal(PayToGlobalAddressReq payToGlobalAddressReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Same structure as payToVPA. The payee is addressed by account and IFSC instead of a VPA.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.payToGlobalAddressReq = payToGlobalAddressReq;
            UPIManager.saltSeqNo = payToGlobalAddressReq.getSeqNo() != null ? payToGlobalAddressReq.getSeqNo() : UPIManager.generateSeqNumber();
            TxnDetails txn = new TxnDetails();
            if (payToGlobalAddressReq.getLrn() != null) {
                String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(payToGlobalAddressReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
                if (liteBoundStatus.equals("SYNC")) {
                    SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                    upiLite.setSeqNo(payToGlobalAddressReq.getSeqNo());
                    upiLite.setLrn(payToGlobalAddressReq.getLrn());
                    upiLite.setPurpose("00");
                    GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                    UltraSDKCallBack syncCallback;
                    syncCallback = new PayToGlobalSyncCallback(SDKManager.this, payToGlobalAddressReq, reqCode, ultraSDKCallBack);
                    getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
                } else if (liteBoundStatus.equals("BOUND")) {
                    UPIManager.timeStamp = UPIManager.getTime();
                    txn.controlFlag = 9;
                    txn.seqNo = UPIManager.saltSeqNo;
                    txn.account = payToGlobalAddressReq.getAccRefNumber();
                    txn.payerAddr = payToGlobalAddressReq.getPayerVa();
                    txn.lrn = payToGlobalAddressReq.getLrn();
                    txn.txnTimestamp = UPIManager.timeStamp;
                    txn.note = payToGlobalAddressReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToGlobalAddressReq.getNote();
                    txn.payeeName = payToGlobalAddressReq.getPayeeName();
                    txn.payeeAddr = payToGlobalAddressReq.getPayeeAccount() + "@" + payToGlobalAddressReq.getPayeeIfsc() + ".ifsc.npci";
                    txn.amount = payToGlobalAddressReq.getAmount();
                    txn.payerBankName = payToGlobalAddressReq.getPayerBankName() != null ? payToGlobalAddressReq.getPayerBankName() : payToGlobalAddressReq.getAccountProvider();
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), UPIManager.getLiteTransactionAllowedCredentials(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
                } else if (liteBoundStatus.equals("NO_BIND")) {
                    USDKResponse usdkResponse = new USDKResponse();
                    usdkResponse.setReqCode(reqCode);
                    usdkResponse.setResponse(ErrorCodes.UA142.toString());
                    usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                    ultraSDKCallBack.onFailure(usdkResponse, null);
                }
            } else {
                txn.seqNo = UPIManager.saltSeqNo;
                txn.controlFlag = calculateControlFlag(PAYMENTS_FLOW.getSDKConstant());
                txn.payerAddr = payToGlobalAddressReq.getPayerVa();
                txn.payeeAddr = payToGlobalAddressReq.getPayeeAccount() + "@" + payToGlobalAddressReq.getPayeeIfsc() + ".ifsc.npci";
                txn.amount = payToGlobalAddressReq.getAmount();
                txn.account = payToGlobalAddressReq.getAccountNumber();
                txn.note = payToGlobalAddressReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToGlobalAddressReq.getNote();
                txn.payerBankName = payToGlobalAddressReq.getPayerBankName() != null ? payToGlobalAddressReq.getPayerBankName() : payToGlobalAddressReq.getAccountProvider();

                payToGlobalAddressReq.getPayerName();
                txn.payeeName = payToGlobalAddressReq.getPayeeName();
                if (payToGlobalAddressReq.getAllowedCredentialsList() != null)
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), payToGlobalAddressReq.getAllowedCredentialsList(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
            }
        }
    }

    /**
     * Has no verify of its own; only the BOUND case reaches manageMandate, which verifies. SYNC is
     * reported through onResponse with response "1" and the LITE_SYNC_REQUIRED status, so the host
     * must sync first. NO_BIND gets UA142.
     */
    public void enableLiteAutoTopUp(ManageMandateReq manageMandateReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(manageMandateReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
        if (liteBoundStatus.equals("BOUND")) {
            manageMandate(manageMandateReq, reqCode, ultraSDKCallBack);
        } else if (liteBoundStatus.equals("SYNC")) {

            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setReqCode(reqCode);
            usdkResponse.setResponse("1");
            usdkResponse.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            usdkResponse.setMessage("UPI lite sync required");
            ultraSDKCallBack.onResponse(usdkResponse);

        } else if (liteBoundStatus.equals("NO_BIND")) {
            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setReqCode(reqCode);
            usdkResponse.setResponse(ErrorCodes.UA142.toString());
            usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
            ultraSDKCallBack.onFailure(usdkResponse, null);
        }
    }

    /**
     * Creates or changes a mandate; collects the credentials first when allowed credentials are given.
     *
     * @param manageMandateReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void manageMandate(ManageMandateReq manageMandateReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // With allowed credentials, the request is kept and sent later from
        // onCLCredentialsResponse, which accepts both the MANAGE_MANDATE and the
        // ENABLE_AUTO_TOP_UP codes. Without them it is sent at once.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.manageMandateReq = manageMandateReq;
            TxnDetails txn = new TxnDetails();
            txn.controlFlag = calculateControlFlag(MANAGE_MANDATE_FLOW.getSDKConstant());
            UPIManager.saltSeqNo = manageMandateReq.getSeqNo() != null ? manageMandateReq.getSeqNo() : UPIManager.generateSeqNumber();
            txn.seqNo = UPIManager.saltSeqNo;
            txn.payerAddr = manageMandateReq.getPayerVa();
            txn.payeeAddr = manageMandateReq.getPayeeVa();
            txn.amount = manageMandateReq.getAmount();
            txn.account = manageMandateReq.getAccountNumber();
            txn.note = manageMandateReq.getNote();
            manageMandateReq.getPayerVa();
            txn.payeeName = manageMandateReq.getPayeeVa();
            txn.payerBankName = manageMandateReq.getPayerBankName() != null ? manageMandateReq.getPayerBankName() : manageMandateReq.getAccountProvider();
            if (manageMandateReq.getAllowedCredentials() != null)
                UPIManager.getCredentials(UPIManager.getListKeysXml(), manageMandateReq.getAllowedCredentials(), txn, reqCode, MANAGE_MANDATE_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.mandate.name());
            else {
                manageMandate.manageMandate(manageMandateReq, reqCode, ultraSDKCallBack);
            }
        }
    }

    /**
     * Approves or rejects a pending mandate.
     *
     * @param managePendingMandatesReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void managePendingMandates(ManagePendingMandatesReq managePendingMandatesReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Uses the request's own seqNo as txn.seqNo rather than saltSeqNo. Only action "A" prompts
        // for credentials; other actions are sent directly.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.managePendingMandatesReq = managePendingMandatesReq;
            TxnDetails txn = new TxnDetails();
            txn.controlFlag = calculateControlFlag(MANAGE_MANDATE_FLOW.getSDKConstant());
            txn.seqNo = managePendingMandatesReq.getSeqNo();
            txn.payerAddr = managePendingMandatesReq.getPayerVa();
            txn.payeeAddr = managePendingMandatesReq.getPayeeVa();
            txn.amount = managePendingMandatesReq.getAmount();
            txn.account = managePendingMandatesReq.getAccountNumber();
            managePendingMandatesReq.getPayerVa();
            txn.payeeName = managePendingMandatesReq.getPayeeVa();
            txn.payerBankName = managePendingMandatesReq.getPayerBankName() != null ? managePendingMandatesReq.getPayerBankName() : managePendingMandatesReq.getAccountProvider();
            if (managePendingMandatesReq.getAction().equals("A")) {
                if (managePendingMandatesReq.getAllowedCredentialsList() != null)
                    UPIManager.getCredentials(UPIManager.getListKeysXml(), managePendingMandatesReq.getAllowedCredentialsList(), txn, reqCode, MANAGE_MANDATE_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.mandate.name());
            } else
                manageMandate.managePendingMandates(managePendingMandatesReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Gets all mandates.
     *
     * @param getAllMandatesReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void getAllMandates(GetAllMandatesReq getAllMandatesReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Lists all mandates through the mandate builder after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            manageMandate.getAllMandates(getAllMandatesReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Pending mandates go through the mandate builder, while getPendingRequest uses the
     * collect-auth builder.
     */
    public void getPendingMandates(PendingRequestReq pendingRequestReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            manageMandate.pendingRequest(pendingRequestReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Gets the pending collect requests.
     *
     * @param pendingRequestReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void getPendingRequest(PendingRequestReq pendingRequestReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Fetches pending collect requests through the collect-auth builder after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            collectAuth.submitPendingRequest(pendingRequestReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Gets the mandate history.
     *
     * @param mandateHistoryReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void mandateHistory(MandateHistoryReq mandateHistoryReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Fetches mandate history through the mandate builder after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            manageMandate.mandateHistory(mandateHistoryReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Validate global QR code request.
     *
     * @param validateQrGlobalReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void validateQrGlobal(ValidateQrGlobalReq validateQrGlobalReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Also stores the host callback in the shared field, which replaces the binding session's
        // callback.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.validateQrGlobalReq = validateQrGlobalReq;
            this.ultraSDKCallBack = ultraSDKCallBack;
            validateQrGlobal.validateQr(validateQrGlobalReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Validate virtual address request.
     *
     * @param validateVpaReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void validateVPA(ValidateVirtualAddressReq validateVpaReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // VPA validation goes through the payment sender after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            pay.validateVirtualAddress(validateVpaReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Approves a delegate authorization; collects the credentials first.
     *
     * @param approveDelegateAuthReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void approveDelegateAuth(ApproveDelegateAuthReq approveDelegateAuthReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Uses a fixed controlFlag of 2 instead of calculateControlFlag. The note "UPISendMoney" is
        // replaced by the text "Approve delegate auth" in the prompt's note.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.approveDelegateAuthReq = approveDelegateAuthReq;
            UPIManager.saltSeqNo = approveDelegateAuthReq.getSeqNo() != null ? approveDelegateAuthReq.getSeqNo() : UPIManager.generateSeqNumber();
            TxnDetails txn = new TxnDetails();
            txn.seqNo = UPIManager.saltSeqNo;
            txn.controlFlag = 2;
            txn.payerAddr = approveDelegateAuthReq.getPayerVa();
            txn.payeeAddr = approveDelegateAuthReq.getPayeeVa();
            txn.amount = approveDelegateAuthReq.getAmount();
            txn.account = approveDelegateAuthReq.getAccountNumber();
            txn.note = approveDelegateAuthReq.getNote().equalsIgnoreCase("UPISendMoney") ? "Approve delegate auth" : approveDelegateAuthReq.getNote();
            txn.payerBankName = approveDelegateAuthReq.getPayerBankName() != null ? approveDelegateAuthReq.getPayerBankName() : approveDelegateAuthReq.getAccountProvider();
            approveDelegateAuthReq.getPayerName();
            txn.payeeName = approveDelegateAuthReq.getPayeeName();
            if (approveDelegateAuthReq.getAllowedCredentials() != null)
                UPIManager.getCredentials(UPIManager.getListKeysXml(), approveDelegateAuthReq.getAllowedCredentials(), txn, reqCode, PAYMENTS_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.pay.name(), CREDTYPE.reqBalEnq.name());
        }
    }

    /**
     * Gets the linked delegates.
     *
     * @param getLinkedDelegatesReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void getLinkDelegateDetails(GetLinkedDelegatesReq getLinkedDelegatesReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Reads linked delegates through the delegate mapper after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.getLinkedDelegates(getLinkedDelegatesReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * Gets the pending delegate payments.
     *
     * @param getPendingDelegatePaymentIntentReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void getPendingDelegatePayments(GetPendingDelegatePaymentsReq getPendingDelegatePaymentIntentReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Reads pending delegate payments through the delegate mapper after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.getPendingDelegatePayments(getPendingDelegatePaymentIntentReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * Manages a delegate user.
     *
     * @param manageDelegateReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void manageDelegateUser(ManageDelegateReq manageDelegateReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Sends delegate management through the delegate mapper after verify.
        if (verify(reqCode, ultraSDKCallBack)) {
            delegatePayment.manageDelegate(manageDelegateReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * International transaction.
     *
     * @param manageInternationalTransactionReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void manageInternationalTransaction(ManageInternationalTransactionReq manageInternationalTransactionReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Purpose code "48" skips filling the TxnDetails. Since the preApproved "M" check comes
        // first, purpose "48" is sent directly only when preApproved is not "M" or the account has
        // no allowed credentials. preApproved "A" is always sent without a prompt.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.manageInternationalTransactionReq = manageInternationalTransactionReq;
            TxnDetails txn = new TxnDetails();
            if (!manageInternationalTransactionReq.getPurposeCode().equalsIgnoreCase("48")) {
                txn.controlFlag = calculateControlFlag(MANAGE_INTERNATIONAL_TRANSACTION_FLOW.getSDKConstant());
                UPIManager.saltSeqNo = manageInternationalTransactionReq.getSeqNo() != null ? manageInternationalTransactionReq.getSeqNo() : UPIManager.generateSeqNumber();
                txn.seqNo = UPIManager.saltSeqNo;
                txn.account = manageInternationalTransactionReq.getSelectedAccount().getAccount();
                txn.note = manageInternationalTransactionReq.getNote() != null && !manageInternationalTransactionReq.getNote().isEmpty() ? manageInternationalTransactionReq.getNote() : "Manage International Transaction";
                manageInternationalTransactionReq.getSelectedAccount().getName();
                txn.payerAddr = manageInternationalTransactionReq.getVirtualAddress();
                txn.payerBankName = manageInternationalTransactionReq.getPayerBankName() != null ? manageInternationalTransactionReq.getPayerBankName() : manageInternationalTransactionReq.getAccountProvider();
            }
            if (manageInternationalTransactionReq.getPreApproved().equals("M") && manageInternationalTransactionReq.getSelectedAccount().getAllowedCredentials() != null) {
                UPIManager.getCredentials(UPIManager.getListKeysXml(), this.manageInternationalTransactionReq.getSelectedAccount().getAllowedCredentials(), txn, reqCode, MANAGE_INTERNATIONAL_TRANSACTION_FLOW.getSDKConstant(), ultraSDKCallBack, this, CREDTYPE.reqBalEnq.name());
            } else if (manageInternationalTransactionReq.getPreApproved().equals("A") || manageInternationalTransactionReq.getPurposeCode().equals("48")) {
                Gson gson = new Gson();
                gson.toJson(manageInternationalTransactionReq, ManageInternationalTransactionReq.class);
                manageInternationalTransaction.manageInternationalTransaction(manageInternationalTransactionReq, reqCode, ultraSDKCallBack);
            }
        }
    }

    /**
     * Marks the device as bound, stores the activated mobile number and requests a token or the list keys.
     */
    private void bindDevice() {
        // Completes binding after a verified success. It sets the binding flag, appends the mobile
        // number to the list stored under the device id, makes the selected SIM the activated one,
        // resets the attempt count and reports UA200 under AUTHENTICATION. It then fetches a token
        // or the list keys. It needs the response field to be non-null; onResponse and
        // setAutoReadOtp make sure of that.
        UPIManager.setDeviceBindingFlag("Y");

        String deviceID = Cache.deviceId;

        SharedPreferences phoneData = Cache.context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0);

        String tempList = phoneData.getString(deviceID, null);

        Type listType = new ActivatedNumbersTypeToken().getType();

        // With no stored list, Gson returns null and the list starts empty. Duplicates are not
        // removed, so binding the same number again appends it again.
        activatedMobileNumbers = new Gson().fromJson(tempList, listType);

        if (activatedMobileNumbers == null || activatedMobileNumbers.size() == 0) {
            activatedMobileNumbers = new ArrayList<>();
        }

        activatedMobileNumbers.add(Cache.mobileNo);

        SharedPreferences.Editor editor = Cache.context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).edit();

        editor.putString(deviceID, new Gson().toJson(activatedMobileNumbers));
        editor.apply();

        // Assigns Cache.deviceSubId and hands the same value to UPIManager, which checkSimMatch
        // later compares against active subscriptions.
        UPIManager.setActivatedSim(Cache.deviceSubId = Cache.simSelectedId);

        DEVICE_BIND_REQ_COUNT = 0;

        response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
        response.setResponse(ErrorCodes.UA200.name());
        response.setMessage(ErrorCodes.UA200.getErrorCode());
        ultraSDKCallBack.onResponse(response);
        // A token is requested when the current one is invalid and init succeeded, or when the
        // bind response carries no app data. Otherwise the list keys are requested and the PSP app
        // is registered with the key found in the bind response. The early return in the middle
        // branch skips the two resets below.
        if (!UPIManager.isTokenValid && Cache.isUPIInitSuccess) {
            GetTokenReq getToken = new GetTokenReq();
            registration.getToken(getToken, RequestCodes.GET_TOKEN.getRequestCode(), this);
        } else if (response.getMobileAppData() == null) {
            GetTokenReq getToken = new GetTokenReq();
            registration.getToken(getToken, RequestCodes.GET_TOKEN.getRequestCode(), this);
            return;
        } else {
            addAccount.submitListKeys(new ListKeysReq(), RequestCodes.LIST_KEYS.getRequestCode(), this);
            DebugLog.log("reqCode: before calling registerPSPApp: ").append(response.getReqCode());
            UPIManager.registerPSPApp(response.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent(), Cache.mobileNo);
        }
        // Clearing response makes a later setAutoReadOtp call do nothing.
        response = null;
        isAutoReadOtpTimeOut = false;
    }


    /**
     * Sends the bind device request.
     *
     * @param bindDeviceReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void bindDeviceRequest(BindDeviceReq bindDeviceReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Sends the bind request through the registration mapper with whatever callback is given.
        registration.bindDevice(bindDeviceReq, reqCode, ultraSDKCallBack);
    }

    /**
     * Sets the profile Id of the user.
     *
     * @param profileId
     */
    public void setProfileID(String profileId) {
        // Keeps the profile id in Cache and in UPIManager together, so both see the same value.
        Cache.profileId = profileId;
        UPIManager.setProfileID(profileId);
    }

    /**
     * Gets the profile details of the user.
     *
     * @param profileDetailsReq
     * @param reqCode
     * @param ultraSDKCallBack
     */
    public void getProfileDetails(GetProfileDetailsReq profileDetailsReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {

            userProfile.fetchProfileDetails(profileDetailsReq, reqCode, ultraSDKCallBack);
        }
    }

    public void getProfileId(GetProfileIdReq getProfileIdReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        // Routes the result through this object so onResponse can store the profile id before
        // forwarding the response to the stored host callback.
        if (verify(reqCode, ultraSDKCallBack)) {
            this.ultraSDKCallBack = ultraSDKCallBack;
            userProfile.fetchProfileId(getProfileIdReq, reqCode, this);
        }
    }


    /**
     * Passes at once when binding on Wi-Fi is allowed or the device is already bound. Otherwise it
     * needs an active connection while Wi-Fi is neither connected nor connecting. Failure is
     * reported as UA109 under CONNECTIVITY_CHECK. Callers pass this object, so the failure reaches
     * the host through onFailure's final branch.
     */
    private boolean checkMobileDataConnectivity(UltraSDKCallBack ultraSDKCallBack) {

        if (isDeviceBindingAllowedOnWifi) return true;

        if (getDeviceBindingStatus()) return true;

        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Despite the variable name, this holds the Wi-Fi connection state.
        Boolean mobileDataConnectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        DebugLog.log("isOnLine").append(isOnline());
        Boolean flag = isOnline() && !mobileDataConnectivity;

        if (!flag) {
            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setMessage(ErrorCodes.UA109.getErrorCode());
            usdkResponse.setReqCode(RequestCodes.CONNECTIVITY_CHECK.getRequestCode());
            usdkResponse.setResponse(ErrorCodes.UA109.toString());
            DebugLog.log("Connected To wifi").append(usdkResponse.toString());
            ultraSDKCallBack.onFailure(usdkResponse, null);
        }
        return flag;
    }

    /**
     * Also stores connectivityManager and networkInfo in fields; isOnline reuses that manager, so
     * one of these callers must run before isOnline.
     */
    private boolean isNetworkAvailable() {
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    private boolean isOnline() {
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Drops the static instance first and then resets this object's binding data, observer and
     * timer; mContext stays set.
     */
    public void clearSDK() {
        if (sdkManager != null) {
            sdkManager = null;
            resetApp();
        }
    }

    /**
     * Acts only while unbound. It clears the SMS token copies and the attempt count, resets the
     * SDK and cancels pending SMS work. invokeSDK calls it first so that every new binding starts
     * clean.
     */
    public void abortDeviceBinding() {
        if (!getDeviceBindingStatus()) {
            latestSmsText = null;
            smsText = null;
            DEVICE_BIND_REQ_COUNT = 0;
            resetApp();
            removeSmsInvokerCallbacks();
        }
    }

    /**
     * Only the exact stored value "Y" counts as bound; null, empty or any other value means
     * unbound.
     */
    private boolean getDeviceBindingStatus() {
        String bind = PreferenceStore.getValue(Cache.context, "prefs_device_bind_key");
        return bind != null && bind.equals("Y");
    }

    private void removeSmsInvokerCallbacks() {
        if (smsInvoker != null) {
            smsInvoker.handler.removeCallbacks(smsInvoker.runnable);
            smsInvoker.isDeviceBindingAborted = true;
        }

        if (sendSmsRetryHandler != null)
            sendSmsRetryHandler.removeCallbacks(sendSmsRetryRunnable);
    }

    /**
     * Clears the stored binding, token and keys, stops lifecycle observation and cancels the
     * session timer, in that order.
     */
    public final void resetApp() {
        clearData();
        removeGlobalObserver();
        cancelTimer();
    }

    /**
     * For an unbound device it sends the binding SMS after checking the foreground state, SMS
     * permissions and the SMS key and target. For a bound device it reports UA100 or UA200 through
     * onResponse, not onFailure, and then refreshes the token and list keys when needed.
     */
    private void startDeviceBinding() {
        if (!getDeviceBindingStatus()) {

            smsInvoker = new SMSInvoker();
            smsInvoker.sendSMSListener = this;
            // A binding started while in the background fails at once with UA113.
            if (!isAppInForeground) {
                if (sdkMessageCallback != null)
                    sdkMessageCallback.toggleDeviceBindingBackGroundFail(getCallBindingFailureResponse());
                callBindingFailure();
                return;
            }
            if (!checkSMSPermissions()) {

                resetApp();
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                usdkResponse.setResponse(ErrorCodes.UA104.name());
                usdkResponse.setMessage(ErrorCodes.UA104.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);

            } else {
                if (smsTo == null || smsTo.isEmpty()) {
                    sendFailureCallback(ErrorCodes.UA126, ErrorCodes.UA126.getErrorCode(), RequestCodes.AUTHENTICATION);
                } else if (smsKey == null || smsKey.isEmpty()) {
                    sendFailureCallback(ErrorCodes.UA126, ErrorCodes.UA126.getErrorCode(), RequestCodes.AUTHENTICATION);
                } else {
                    // The counter is reset and no error is passed; with the maximum always at
                    // least 1, this first call never reaches the branch that reads the error code.
                    smsRetryCounter = 0;
                    sendSMSRetry(null);
                }
            }
        } else {
            if (!Cache.isUPIInitSuccess) {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                usdkResponse.setResponse(ErrorCodes.UA100.name());
                usdkResponse.setMessage(ErrorCodes.UA100.getErrorCode());
                ultraSDKCallBack.onResponse(usdkResponse);
            } else {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                usdkResponse.setResponse(ErrorCodes.UA200.name());
                usdkResponse.setMessage(ErrorCodes.UA200.getErrorCode());
                ultraSDKCallBack.onResponse(usdkResponse);
            }
        }
        // Runs only on the bound path, because nothing in the unbound path sets the flag.
        if (getDeviceBindingStatus()) {
            if (!UPIManager.isTokenValid && Cache.isUPIInitSuccess) {
                GetTokenReq getToken = new GetTokenReq();
                registration.getToken(getToken, RequestCodes.GET_TOKEN.getRequestCode(), this);
            }
            String listKeysXml = UPIManager.getListKeysXml();

            if (listKeysXml == null || listKeysXml.isEmpty()) {
                addAccount.submitListKeys(new ListKeysReq(), RequestCodes.LIST_KEYS.getRequestCode(), this);
            }
        }
    }

    /**
     * Counts down 30 000 ms with one-second ticks; what happens on expiry is left to
     * PayToMerchantTimeoutTimer.
     */
    private void startPayToMerchantHoldTimer() {
        payToMerchantHoldTimer = new PayToMerchantTimeoutTimer(this, 30 * 1000, 1000L).start();
    }

    /**
     * Resets the SDK before reporting, so the host sees the UA113 failure only after binding data
     * is cleared.
     */
    private void callBindingFailure() {
        resetApp();
        ultraSDKCallBack.onFailure(getCallBindingFailureResponse(), null);
    }

    private USDKResponse getCallBindingFailureResponse() {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
        usdkResponse.setResponse(ErrorCodes.UA113.name());
        usdkResponse.setMessage(ErrorCodes.UA113.getErrorCode());
        return usdkResponse;
    }

    /**
     * Converts seconds to milliseconds; the 45 set by the first bind attempt becomes 45 000 ms.
     */
    private void startTimer() {
        if (timeOutSeconds == -1) return;
        countDownTimer = new SessionTimeoutTimer(SDKManager.this, timeOutSeconds * 1000, 1000L).start();
    }

    private void cancelPayToMerchantHoldTimer() {
        if (payToMerchantHoldTimer != null) payToMerchantHoldTimer.cancel();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * When app goes into the background, removeSmsInvokerCallbacks if in case SMS sent broadcast was not invoked.
     */
    @Override
    public void onBecameBackground() {
        // Pending SMS work is cancelled so that no binding SMS is sent while the app is hidden.
        isAppInForeground = false;
        removeSmsInvokerCallbacks();
    }

    /**
     * When app comes back to the foreground before the device is bound, device binding fails.
     */
    @Override
    public void onBecameForeground() {
        // A bound device just marks itself foreground again. An unbound device that had been in
        // the background fails binding with UA113. In that case isAppInForeground stays false
        // until invokeSDK registers a new listener.
        if (getDeviceBindingStatus()) {
            isAppInForeground = true;
        } else {
            if (!isAppInForeground && !getDeviceBindingStatus()) {
                if (sdkMessageCallback != null)
                    sdkMessageCallback.toggleDeviceBindingBackGroundFail(getCallBindingFailureResponse());
                callBindingFailure();
            }
        }
    }


    @Override
    public void onFailure(USDKResponse usdkResponse, Throwable throwable) {

        // Bind-device failures count only when their echoed result equals the current smsText;
        // stale ones are dropped silently. The app data is then removed before any forwarding.
        if (usdkResponse.getReqCode().equals(RequestCodes.BIND_DEVICE.getRequestCode())) {

            String smsSentResult = null;

            if (usdkResponse.getMobileAppData() != null) {
                smsSentResult = usdkResponse.getMobileAppData().getResult().replace(" VMN" + smsTo, "");
            }
            if (smsText != null && smsText.equals(smsSentResult)) {
                usdkResponse.setMobileAppData(null);
            } else return;

            if (discardResultAfterDeviceBindingFailedResult) return;

            // DEVICE_BIND_REQ_COUNT is 1 on the first attempt, so failures at counts 1 to 4 retry
            // at once, giving at most five attempts. A failure at count 5 resets the SDK and
            // reports the final failure.
            if (DEVICE_BIND_REQ_COUNT < 5) {
                bindDeviceInterimResponse = usdkResponse;
                bindDeviceInterimResponse.setReqCode(RequestCodes.BIND_DEVICE_INTERIM.getRequestCode());
                ultraSDKCallBack.onResponse(bindDeviceInterimResponse);
                initiateDeviceBindingWithDelay(Cache.mobileNo, ultraSDKCallBack, 0);
            } else {
                resetApp();
                DEVICE_BIND_REQ_COUNT = 0;
                // For UA110 and UA111, the earlier interim response is reported with the
                // BIND_DEVICE code, when one exists.
                if (bindDeviceInterimResponse != null && (usdkResponse.getResponse().equals(ErrorCodes.UA110.toString()) || usdkResponse.getResponse().equals(ErrorCodes.UA111.toString()))) {
                    bindDeviceInterimResponse.setReqCode(RequestCodes.BIND_DEVICE.getRequestCode());
                    ultraSDKCallBack.onFailure(bindDeviceInterimResponse, throwable);
                } else {
                    ultraSDKCallBack.onFailure(usdkResponse, throwable);
                }

            }
        } else if (usdkResponse.getReqCode().equals(RequestCodes.GET_TOKEN.getRequestCode()) || usdkResponse.getReqCode().equals(RequestCodes.LIST_KEYS.getRequestCode())) {
            // token and list keys failures are not passed on
        } else {
            // All other failures are forwarded, including the connectivity and initial-check
            // failures raised with this object as callback.
            ultraSDKCallBack.onFailure(usdkResponse, throwable);
        }
    }

    @Override
    public void onResponse(USDKResponse usdkResponse) {

        usdkResponse.toString();
        DebugLog.log("reqCode: onResponse: ").append(usdkResponse.getReqCode());
        if (usdkResponse.getResponse() != null) {
            // A token response that carries list keys triggers a list-keys request and PSP
            // registration, and is not forwarded to the host.
            if (usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.GET_TOKEN.getRequestCode()) && usdkResponse.getMobileAppData() != null && usdkResponse.getMobileAppData().getRespListKeys() != null) {
                addAccount.submitListKeys(new ListKeysReq(), RequestCodes.LIST_KEYS.getRequestCode(), this);
                UPIManager.registerPSPApp(usdkResponse.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent(), Cache.mobileNo);
                return;
            } else if (usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.LIST_KEYS.getRequestCode()) && usdkResponse.getKeysXmlPayload() != null) {
                UPIManager.setListKeysXml(usdkResponse.getKeysXmlPayload());
                return;
            } else if (usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.BIND_DEVICE.getRequestCode())) {
                // Kept before the stale check so bindDevice() can read its app data later.
                response = usdkResponse;
                String smsSentResult = null;
                if (usdkResponse.getMobileAppData() != null) {
                    smsSentResult = usdkResponse.getMobileAppData().getResult();
                }

                // Removes the " VMN" plus smsTo suffix before comparing; for example "ABC123
                // VMN<smsTo>" becomes "ABC123", which must equal smsText.
                if (smsSentResult != null)
                    smsSentResult = smsSentResult.replace(" VMN" + smsTo, "");

                if (smsText != null && smsText.equals(smsSentResult)) {
                    usdkResponse.setMobileAppData(null);
                } else return;

                bindDeviceInterimResponse = usdkResponse;

                // A fresh result that arrives while the app is in the background fails binding
                // with UA113.
                if (!isAppInForeground) {
                    if (sdkMessageCallback != null)
                        sdkMessageCallback.toggleDeviceBindingBackGroundFail(getCallBindingFailureResponse());
                    callBindingFailure();
                    return;
                }

                // "0" and "1005" count as success. The observer and session timer are stopped
                // first. If the SMS cannot be found in the sent box, UA117 is reported and a
                // 45-second auto-read timer starts; setAutoReadOtp(true) can still finish binding
                // while response is kept.
                if (usdkResponse.getResponse().equals("0") || usdkResponse.getResponse().equals("1005")) {
                    removeGlobalObserver();
                    cancelTimer();

                    if (sdkMessageCallback != null) sdkMessageCallback.nextMsgForProgress("");
                    if (discardResultAfterDeviceBindingFailedResult) {
                        discardResultAfterDeviceBindingFailedResult = false;
                        clearData();
                        return;
                    }
                    if(!isSentSMSVerified()){
                        sentSMSVerificationFailure();
                        timer = new OtpAutoReadTimer(this,delay,1000L).start();
                        return;
                    }
                    bindDevice();
                    return;
                }

                else if (usdkResponse.getResponse().equals("1001") || usdkResponse.getResponse().equals("1027") || usdkResponse.getResponse().equals("1041")) {
                    resetApp();
                    DEVICE_BIND_REQ_COUNT = 0;
                } else {
                    // Other codes retry after the 10-second delay while fewer than five attempts
                    // have run. After that the binding is reset and fails, unless discarding is
                    // on.
                    if (DEVICE_BIND_REQ_COUNT < 5 && !discardResultAfterDeviceBindingFailedResult) {
                        usdkResponse.setReqCode(RequestCodes.BIND_DEVICE_INTERIM.getRequestCode());
                        ultraSDKCallBack.onResponse(usdkResponse);
                        initiateDeviceBinding(Cache.mobileNo, ultraSDKCallBack);
                        return;
                    } else {
                        resetApp();
                        DEVICE_BIND_REQ_COUNT = 0;
                        if (discardResultAfterDeviceBindingFailedResult) return;
                    }
                }
            } else if (usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.GET_PROFILE_ID.getRequestCode()) || usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.ADD_ACCOUNT.getRequestCode())) {
                if (usdkResponse.getResponse().equals("0")) {
                    if (usdkResponse.getUserProfile() != null && !usdkResponse.getUserProfile().equals("")) {
                        Cache.profileId = usdkResponse.getUserProfile();
                        setProfileID(usdkResponse.getUserProfile());
                        usdkResponse.setReqCode(RequestCodes.GET_PROFILE_ID.getRequestCode());
                    }
                }
                ultraSDKCallBack.onResponse(usdkResponse);
                return;
            } else if (usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.LIST_ACCOUNTS.getRequestCode())) {
                ArrayList<Accounts> accountsList;
                if (usdkResponse.getMobileAppData() != null && usdkResponse.getMobileAppData().getDetails() != null && usdkResponse.getMobileAppData().getDetails().getAccounts() != null) {
                    accountsList = usdkResponse.getMobileAppData().getDetails().getAccounts();

                    if (accountsList != null) {
                        boolean accExists = false;
                        for (Accounts accounts : accountsList) {
                            if (listAccounsReq.getAccountNumber() == null || listAccounsReq.getIfsc() == null) {
                                ultraSDKCallBack.onResponse(usdkResponse);
                                accExists = true;
                                break;
                            } else {
                                if (accounts.getAccount().equalsIgnoreCase(listAccounsReq.getAccountNumber()) &&
                                        accounts.getIfsc().equalsIgnoreCase(listAccounsReq.getIfsc())) {
                                    ultraSDKCallBack.onResponse(usdkResponse);
                                    accExists = true;
                                    break;
                                }
                            }
                        }

                        if (accExists)
                            return;
                        usdkResponse = new USDKResponse();
                        usdkResponse.setResponse("");
                        usdkResponse.setMessage("IFSC and Account Numbers are mismatched");

                    }
                }
            }
        } else if (usdkResponse.getReqCode().equalsIgnoreCase(RequestCodes.BIND_DEVICE.getRequestCode())) {
            usdkResponse.setMobileAppData(null);
            removeGlobalObserver();
            cancelTimer();
        }
        // Everything not returned above ends here as a failure to the host, for example a
        // LIST_ACCOUNTS response without account details.
        ultraSDKCallBack.onFailure(usdkResponse, null);
    }

    /**
     * Looks for the binding SMS in the sent-SMS provider. At most five rows are read, starting
     * from the provider's first row, and the address must match smsTo while the body equals
     * "smsKey smsText" ignoring case. With key "K" and token "T" the body must be "K T". Any
     * exception counts as not verified.
     */
    private boolean isSentSMSVerified() {
        String smsSentResult = smsKey+" "+smsText;
        Cursor c = null;
        try {
            Uri SMS_INBOX = Uri.parse("content://sms/sent");
            c = Cache.context.getContentResolver().query(SMS_INBOX, new String[]{"_id", "address", "date", "body"}, null, null, null);
            if (c != null) {
                // only the latest five sent messages are checked
                int recordCount = Math.min(c.getCount(),5);
                if (c.moveToFirst()) {
                    for (int i = 0; i < recordCount; i++) {
                        // The local smsText hides the static field inside the loop; the expected
                        // text was built before the query.
                        String address = c.getString(c.getColumnIndex("address"));
                        String smsText = c.getString(c.getColumnIndex("body"));
                        if(isSMSToMatched(address) &&  smsText.equalsIgnoreCase(smsSentResult)){
                            c.close();
                        return true;
                        }
                                c.moveToNext();
                    }
                }
                c.close();
            }
        } catch (Throwable ex) {
            DebugLog.log("exception in isSentSMSVerified: ").append(ex.getMessage());
            if (c != null && !c.isClosed()) c.close();

        }
        return false;
    }

    /**
     * Whitespace is removed and the last ten characters are compared; shorter values are compared
     * whole. Example: "+91 12345 67890" becomes "+911234567890" and then "1234567890", which
     * matches "01234567890".
     */
    private boolean isSMSToMatched(String smsToKey) {
        DebugLog.log("smsTo: ").append(smsTo);
        // compare the last ten digits of both numbers
        String smsToTemp= smsTo.replaceAll("\\s+","");
        if(smsToTemp != null && smsToTemp.length()>=10)
            smsToTemp = smsToTemp.substring(smsToTemp.length()-10);
        String smsToKeyTemp = smsToKey.replaceAll("\\s+","");
        if(smsToKeyTemp != null && smsToKeyTemp.length()>=10)
            smsToKeyTemp = smsToKeyTemp.substring(smsToKeyTemp.length()-10);
        if(smsToTemp != null && smsToTemp.equals(smsToKeyTemp))
        return true;
        return false;
    }

    /**
     * After the auto-read timeout, UA140 is reported, the SDK reset and the pending response
     * dropped. Otherwise UA117 is reported and the response is kept for setAutoReadOtp. Both use
     * the SEND_SMS code.
     */
    public final void sentSMSVerificationFailure() {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(RequestCodes.SEND_SMS.getRequestCode());
        if(isAutoReadOtpTimeOut){
            resetApp();
            usdkResponse.setResponse(ErrorCodes.UA140.name());
            usdkResponse.setMessage(ErrorCodes.UA140.getErrorCode());
            isAutoReadOtpTimeOut=false;
            response= null;
        }
        else {
            usdkResponse.setResponse(ErrorCodes.UA117.toString());
            usdkResponse.setMessage(ErrorCodes.UA117.getErrorCode());
        }
        ultraSDKCallBack.onFailure(usdkResponse,null);
    }

    /**
     * USDK invocation, via this API user session is set, resource for SDK is set.
     */
    public void invokeSDK(String smsKey, String smsTo, UltraSDKCallBack ultraSDKCallBack) {
        // Main entry point. It aborts any unfinished binding and runs the connectivity and initial
        // checks with this object as callback. It then stores the SMS key and target, clears the
        // discard flag and handles reinitialisation once. Finally it registers the lifecycle
        // observer if none exists and either starts the CL service, which continues in
        // onServiceConnected, or starts binding directly.
        this.ultraSDKCallBack = ultraSDKCallBack;
        bindDeviceInterimResponse = null;
        abortDeviceBinding();
        if (checkMobileDataConnectivity(this))
            if (initialCheck(this)) {
                this.smsKey = smsKey;
                this.smsTo = smsTo;
                discardResultAfterDeviceBindingFailedResult = false;
                if (Cache.isReinitialzeApp) {
                    clearData();
                    // Flipping the flag makes the data wipe happen only on the first invokeSDK
                    // after a reinitialising getSDKManager call.
                    Cache.isReinitialzeApp = !Cache.isReinitialzeApp;
                }
                // removeGlobalObserver sets the listener to null, so after any reset the next
                // invokeSDK registers a new one and marks the app as foreground.
                if (lifecycleListener == null) {
                    isAppInForeground = true;
                    lifecycleListener = new SampleLifecycleListener(this);
                    addGlobalObserver();
                }

                if (!Cache.isUPIInitSuccess) {
                    // The profile id is cleared before the service restarts, so the host has to
                    // obtain it again.
                    Cache.profileId = null;
                    UPIManager.initService(mContext, this);
                } else {
                    startDeviceBinding();
                }
            }
    }

    public void unbindService() {
        UPIManager.unbindService();
    }

    /**
     * This callback will be received when UPI sdk has been initialized successfully.
     */
    @Override
    public void onServiceConnected() {
        // Continues the binding that invokeSDK started once the CL service is up.
        startDeviceBinding();
    }

    /**
     * Clears the stored binding flag, token, activated SIM and list keys.
     */
    public final void clearData() {
        // After this, verify fails with UA100 until the service is initialised again, and
        // credential prompts have no list keys.
        UPIManager.setDeviceBindingFlag("");

        Cache.isUPIInitSuccess = false;
        PreferenceStore.setValue(Cache.context, "upi_token", "");

        UPIManager.setActivatedSim("");
        UPIManager.setToken("");
        UPIManager.setListKeysXml("");
    }

    /**
     * Service start failures are reported under SDK_INITIALIZATION with the error enum's name and
     * its code text.
     */
    @Override
    public void onServiceFailure(ErrorCodes userSdkErrorCodes, Throwable throwable) {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(RequestCodes.SDK_INITIALIZATION.getRequestCode());
        usdkResponse.setResponse(userSdkErrorCodes.toString());
        usdkResponse.setMessage(userSdkErrorCodes.getErrorCode());
        ultraSDKCallBack.onFailure(usdkResponse, throwable);
    }

    @Override
    public void onServiceDisconnected() {

    }

    /**
     * Starts observing the process lifecycle.
     */
    private void addGlobalObserver() {
        // Registers the listener with the process lifecycle, so foreground and background changes
        // reach onBecameForeground and onBecameBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);
    }


    /**
     * Stops observing the process lifecycle.
     */
    private void removeGlobalObserver() {
        // The field is set to null even when no listener was registered.
        if (lifecycleListener != null)
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleListener);

        lifecycleListener = null;
    }

    /**
     * Initiate device binding
     *
     * @param mobileNo
     * @param ultraSDKCallBack
     */
    public void initiateDeviceBinding(String mobileNo, UltraSDKCallBack ultraSDKCallBack) {
        // Public retry entry point that waits the standard 10-second delay; onFailure calls the
        // delayed variant directly with zero delay.
        initiateDeviceBindingWithDelay(mobileNo, ultraSDKCallBack, delay_for_sms_retry);
    }

    /**
     * @param mobileNo
     * @param ultraSDKCallBack
     */
    private void initiateDeviceBindingWithDelay(String mobileNo, UltraSDKCallBack ultraSDKCallBack, long delay) {

        // Re-runs the connectivity and initial checks, then counts the attempt. The first attempt
        // starts the 45-second session timer and posts BindDeviceTask at once; later ones wait the
        // given delay, for example 0 ms from onFailure or 10 000 ms from onResponse. Without an
        // SMS token, UA118 is reported. A cancelled token fails with U116.
        if (checkMobileDataConnectivity(this))
            if (initialCheck(this)) {
                Cache.mobileNo = mobileNo;
                this.ultraSDKCallBack = ultraSDKCallBack;
                DEVICE_BIND_REQ_COUNT++;
                if (smsText != null && !smsText.equals("")) {
                    if (smsText.equals(SENDING_SMS_CANCELLED.getSDKConstant())) {
                        resetApp();
                        sendFailedSmsToUser("Sending SMS cancelled");
                    } else {
                        long delayTime = delay;
                        if (DEVICE_BIND_REQ_COUNT == 1) {
                            timeOutSeconds = 45;
                            startTimer();
                            delayTime = 0;
                        }
                        // A copy of the token is handed to the task so that a later sendSMS cannot
                        // change the value this attempt sends.
                        String _smsText = smsText;
                        new Handler().postDelayed(new BindDeviceTask(this, _smsText, this), delayTime);
                    }
                } else {
                    resetApp();
                    sendFailureCallback(ErrorCodes.UA118, ErrorCodes.UA118.getErrorCode(), RequestCodes.SEND_SMS);
                }
            }
    }


    /**
     * Maps a flow to the control flag passed along with the credentials request.
     *
     * @param flow flow constant
     */
    public final int calculateControlFlag(String flow) {
        // Maps each flow to the value the credential calls receive as txn.controlFlag. Create-VPA
        // and reset-MPIN give 1, payments 2, balance and international 3, change-MPIN 4, mandates
        // 6 and anything else 5; PAYMENTS_FLOW, for example, gives 2.
        int controlFlag = 5;

        if (flow.equals(CREATE_VPA_FLOW.getSDKConstant()))
            controlFlag = 1;

        else if (flow.equals(RESET_MPIN_FLOW.getSDKConstant()))
            controlFlag = 1;

        else if (flow.equals(PAYMENTS_FLOW.getSDKConstant()))
            controlFlag = 2;

        else if (flow.equals(CHECK_BALANCE_FLOW.getSDKConstant()))
            controlFlag = 3;

        else if (flow.equals(MANAGE_INTERNATIONAL_TRANSACTION_FLOW.getSDKConstant()))
            controlFlag = 3;

        else if (flow.equals(CHANGE_MPIN_FLOW.getSDKConstant()))
            controlFlag = 4;

        else if (flow.equals(MANAGE_MANDATE_FLOW.getSDKConstant()))
            controlFlag = 6;

        return controlFlag;
    }


    /**
     * The permission is checked against the static mContext while the query uses the given
     * context. It returns null without permission and an empty list when no subscription is
     * active; initialCheck and verify treat both as UA107.
     */
    public static ArrayList<String> getSIMSerailList(Context context) {
        ArrayList<String> simSubscriptionIdList = new ArrayList<>();
        simSubscriptionIdList.clear();

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // If permission is not granted, return null
            return null;
        } else {
            SubscriptionManager sm;

            sm = SubscriptionManager.from(context);

            List<SubscriptionInfo> sil = sm.getActiveSubscriptionInfoList();
            if (sil != null) {
                for (SubscriptionInfo subscriptionInfo : sil) {
                    simSubscriptionIdList.add(String.valueOf(subscriptionInfo.getSubscriptionId()));
                }
            }
            return simSubscriptionIdList;
        }
    }


    public void setSdkMessageCallback(SDKMessageCallback sdkMessageCallback) {
        this.sdkMessageCallback = sdkMessageCallback;
    }

    public void setDeviceBindingAllowedOnWifi(boolean deviceBindingAllowedOnWifi) {
        isDeviceBindingAllowedOnWifi = deviceBindingAllowedOnWifi;
    }

    /**
     * Resets the SDK and reports U116 under SEND_SMS with the given text as the message.
     */
    private void sendFailedSmsToUser(String responseText) {
        resetApp();

        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(RequestCodes.SEND_SMS.getRequestCode());
        usdkResponse.setMessage(responseText);
        usdkResponse.setResponse(ErrorCodes.U116.name());
        ultraSDKCallBack.onFailure(usdkResponse, null);
    }

    /**
     * Called by SMSInvoker when a send fails; the error code is passed on to decide between a
     * retry and a final failure.
     */
    @Override
    public void sendSMSFailureCallback(ErrorCodes errorCodes) {
        sendSMSRetry(errorCodes);
    }

    /**
     * Example with a maximum of 3: the first call sends at 0 ms, a failure sends again after 2000
     * ms, a second failure sends a third time, and a third failure reaches 3 == 3 and reports the
     * error. With the default maximum of 1, the first failure is final.
     */
    private void sendSMSRetry(ErrorCodes errorCodes) {
        if (smsRetryCounter == smsRetryMaxAttempts) {
            sendSmsFailureCallback(errorCodes, errorCodes.getErrorCode(), RequestCodes.SEND_SMS);
        } else {
            int delay = 0;
            if (smsRetryCounter > 0) delay = smsRetryDelay;
            smsRetryCounter++;
            // The handler and runnable are kept in fields so abort and background handling can
            // cancel a send that has not run yet.
            sendSmsRetryHandler = new Handler();
            sendSmsRetryRunnable = new SmsSendTask(this);
            sendSmsRetryHandler.postDelayed(sendSmsRetryRunnable, delay);
        }
    }

    /**
     * Only on failure
     *
     * @param errorCodes   - errorCode
     * @param message      - Message
     * @param requestCodes - RequestCode
     */
    public void sendSmsFailureCallback(ErrorCodes errorCodes, String message, RequestCodes requestCodes) {
        // Resets the SDK before reporting; sendFailureCallback alone reports without a reset.
        resetApp();
        sendFailureCallback(errorCodes, message, requestCodes);
    }

    private void sendFailureCallback(ErrorCodes errorCodes, String message, RequestCodes requestCodes) {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setResponse(errorCodes.toString());
        usdkResponse.setMessage(message);
        usdkResponse.setReqCode(requestCodes.getRequestCode());
        ultraSDKCallBack.onFailure(usdkResponse, null);
    }

    /**
     * Reports success with response "0" and the given message under the given request code.
     */
    public void smsSendingSuccess(String message, RequestCodes requestCode) {
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setResponse("0");
        requestCode.getRequestCode();
        usdkResponse.setMessage(message);
        usdkResponse.setReqCode(requestCode.getRequestCode());
        ultraSDKCallBack.onResponse(usdkResponse);
    }

    /**
     * A maximum is kept only when retry is on and the value is positive: (true, 3) gives 3, while
     * (false, 3) and (true, 0) give 1.
     */
    public void setSendSmsRetry(boolean retryOnFailure, int maxAttempts) {
        if (retryOnFailure && maxAttempts > 0) smsRetryMaxAttempts = maxAttempts;
        else smsRetryMaxAttempts = 1;
    }

    public void setSmsDeliveryReceiptTimeout(int timeoutSec) {
        // Values outside 10 to 50 seconds are ignored without any error.
        if (timeoutSec < 10 || timeoutSec > 50) return;
        SMSInvoker.setSMSDeliveryTimeout(timeoutSec);
    }

    /**
     * smsText is cleared first, so with a null target or key it stays null and the next bind
     * attempt reports UA118. smsInvoker must already exist, which startDeviceBinding ensures. The
     * token is reported under SMS_TOKEN_GENERATION, with the request code also placed in the
     * response field.
     */
    public final void sendSMS() {
        smsText = null;
        if (smsTo != null && smsKey != null) {
            smsInvoker.sendSms(smsTo, smsKey);
            smsText = smsInvoker.getReqSmsText();
            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setSmsToken(smsText);
            RequestCodes requestCodes = RequestCodes.SMS_TOKEN_GENERATION;
            usdkResponse.setReqCode(requestCodes.getRequestCode());
            usdkResponse.setResponse(requestCodes.getRequestCode());
            ultraSDKCallBack.onResponse(usdkResponse);
        }
        latestSmsText = smsText;
    }

    /**
     * Changes the primary account through its builder after verify.
     */
    public void changePrimaryAccount(ChangePrimaryAccountReq changePrimaryAccountReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            changeAccount.submitChangePrimaryAccount(changePrimaryAccountReq, reqCode, ultraSDKCallBack);
        }
    }


    /**
     * Host confirmation after the auto-read wait. The timer is always cancelled; binding finishes
     * only when a bind response is still kept and status is true. With false, the response stays
     * kept.
     */
    public void setAutoReadOtp(boolean status) {
        if (timer != null) {
            timer.cancel();
        }
        if (response == null)
            return;
        if(status){
            bindDevice();
        }
    }

    public void registerUPILiteOnBoarding(UPILiteReq upilite, String requestCode, UltraSDKCallBack ultraSDKCallBack) {
        // When UPI Lite is not supported, the method returns without any callback.
        if (verify(requestCode, ultraSDKCallBack) && UPIManager.isUPILiteSupported()) {
            UPIManager.registerUPILiteOnBoarding(upilite, requestCode, ultraSDKCallBack);
        }
    }

    public void statusCheck(StatusCheckReq statusCheckReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            collectAuth.submitStatusCheck(statusCheckReq, reqCode, ultraSDKCallBack);
        }
    }

    /**
     * NO_BIND gets UA142, and an empty status does nothing. SYNC and BOUND both run a status check
     * whose SyncUpiLiteCallback delivers the result.
     */
    public void syncUPILite(SyncUpiLiteReq syncUpiLiteReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(syncUpiLiteReq.getAccRefNumber(), reqCode, ultraSDKCallBack);
            if (liteBoundStatus.equals("NO_BIND")) {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(reqCode);
                usdkResponse.setResponse(ErrorCodes.UA142.toString());
                usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            } else if (!liteBoundStatus.isEmpty()) {
                GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                UltraSDKCallBack upiLiteSyncCallback;
                upiLiteSyncCallback = new SyncUpiLiteCallback(SDKManager.this, syncUpiLiteReq, ultraSDKCallBack);
                getUpiLiteDetails.statusCheck(syncUpiLiteReq, reqCode, upiLiteSyncCallback);
            }
        }
    }

    /**
     * The request object performs its own fetch, with BoundStatusCallback between it and the host.
     */
    public void getUpiLiteDetails(GetUpiLiteDetails upiLiteDetailsReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            DebugLog.log("req: ").append(upiLiteDetailsReq.toString()).append(" ,reqCode: ").append(reqCode);

            UltraSDKCallBack upiLiteDetailsCallback;
            upiLiteDetailsCallback = new BoundStatusCallback(this, reqCode, ultraSDKCallBack);
            upiLiteDetailsReq.getUpiLiteDetails(upiLiteDetailsReq, reqCode, upiLiteDetailsCallback);
        }
    }

    /**
     * SYNC runs a status check with a freshly generated seqNo and purpose "00" before
     * UpiLiteBalanceCallback continues; BOUND reads the balance directly.
     */
    public void getUPILiteBalance(String accRefNumber, String lrn, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        if (verify(reqCode, ultraSDKCallBack)) {
            String liteBoundStatus = UPIManager.getUpiLiteBoundStatus(accRefNumber, reqCode, ultraSDKCallBack);
            if (liteBoundStatus.equals("SYNC")) {
                SyncUpiLiteReq upiLite = new SyncUpiLiteReq();
                upiLite.setSeqNo(UPIManager.generateSeqNumber());
                upiLite.setLrn(lrn);
                upiLite.setPurpose("00");
                GetUpiLiteDetails getUpiLiteDetails = new GetUpiLiteDetails();
                UltraSDKCallBack syncCallback;
                syncCallback = new UpiLiteBalanceCallback(SDKManager.this, accRefNumber, reqCode, ultraSDKCallBack);
                getUpiLiteDetails.statusCheck(upiLite, reqCode, syncCallback);
            } else if (liteBoundStatus.equals("BOUND")) {
                UPIManager.getUPILiteBalance(accRefNumber, reqCode, ultraSDKCallBack);
            } else if (liteBoundStatus.equals("NO_BIND")) {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(reqCode);
                usdkResponse.setResponse(ErrorCodes.UA142.toString());
                usdkResponse.setMessage(ErrorCodes.UA142.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        }
    }

    /**
     * Sets a static value on UpiApiClient, so it affects every request; no range check is applied.
     */
    public void setRetryCount(int count) {
        UpiApiClient.maxRetries = count;
    }

    /**
     * Values outside 5 to 30 seconds are ignored silently; 60, for instance, is accepted by
     * setApiRequestReadTimeout but not here.
     */
    public void setApiRequestConnectTimeout(int timeoutSec) {
        if (timeoutSec < 5 || timeoutSec > 30) {
            return;
        }
        UpiApiClient.defaultTimeoutSec = timeoutSec;
    }

    /**
     * Accepts only 45 to 120 seconds; anything else leaves the current value.
     */
    public void setApiRequestReadTimeout(int timeoutSec) {
        if (timeoutSec < 45 || timeoutSec > 120) {
            return;
        }
        UpiApiClient.pollTimeoutSec = timeoutSec;
    }

    /**
     * Static logger shared by every request sent through SdkRequestDispatcher.
     */
    public void setSDKLogger(UltraSDKLogger usdkLogger) {
        SdkRequestDispatcher.logger = usdkLogger;
    }

    @Override
    public void onCLCredentialsFailure(USDKResponse usdkResponse, Throwable throwable, String reqCode, String reqString, UltraSDKCallBack ultraSDKCallBack) {
        Objects.toString(usdkResponse);
        // Credential prompt failures go straight to the callback that started the prompt.
        ultraSDKCallBack.onFailure(usdkResponse, null);
    }

    @Override
    public void onCLCredentialsResponse(USDKResponse usdkResponse, String reqCode, String reqString, UltraSDKCallBack ultraSDKCallBack) {
        Objects.toString(usdkResponse);

        try {
            if (usdkResponse.getMessage() != null) {
                ultraSDKCallBack.onFailure(usdkResponse, null);
                return;
            }

            // Covers both manageMandate and the auto top-up path, since enableLiteAutoTopUp reuses
            // manageMandate with its own request code.
            if (reqString.equals(MANAGE_MANDATE_FLOW.getSDKConstant()) && (reqCode.equals(RequestCodes.MANAGE_MANDATE.getRequestCode()) || reqCode.equals(RequestCodes.ENABLE_AUTO_TOP_UP.getRequestCode()))) {

                if (UPIManager.credentialData.has(MPIN.getSDKConstant()))
                    manageMandateReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                manageMandate.manageMandate(manageMandateReq, reqCode, ultraSDKCallBack);
            } else if (reqString.equals(MANAGE_MANDATE_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.MANAGE_PENDING_MANDATES.getRequestCode())) {

                if (UPIManager.credentialData.has(MPIN.getSDKConstant()))
                    managePendingMandatesReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                manageMandate.managePendingMandates(managePendingMandatesReq, reqCode, ultraSDKCallBack);
            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.PAY_TO_VPA.getRequestCode())) {

                // MPIN means a regular payment. ARQC means a lite payment: it is sent as
                // "initial,<value>" with the timestamp taken when the prompt started, through a
                // lite sync callback. The same rule holds for the self, global, merchant and
                // collect branches below.
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    payToVirtualAccountReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                    pay.payToVirtualAccount(payToVirtualAccountReq, reqCode, ultraSDKCallBack);
                } else if (UPIManager.credentialData.has(ARQC.getSDKConstant())) {
                    payToVirtualAccountReq.setArqc("initial," + UPIManager.credentialData.get("ARQC"));
                    payToVirtualAccountReq.setLiteTimeStamp(UPIManager.timeStamp);
                    UltraSDKCallBack liteSyncCallback = new UpiLiteSyncVirtualAccountCallback(this, ultraSDKCallBack, reqCode);
                    pay.payToVirtualAccount(payToVirtualAccountReq, reqCode, liteSyncCallback);
                }
            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.PAY_TO_SELF.getRequestCode())) {
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    payToSelfAccountReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                    pay.payToSelfAccount(payToSelfAccountReq, reqCode, ultraSDKCallBack);
                } else if (UPIManager.credentialData.has(ARQC.getSDKConstant())) {
                    payToSelfAccountReq.setArqc("initial," + UPIManager.credentialData.get("ARQC"));
                    payToSelfAccountReq.setLiteTimeStamp(UPIManager.timeStamp);
                    UltraSDKCallBack liteSyncCallback = new UpiLiteSyncPayToSelfCallback(this, ultraSDKCallBack, reqCode);
                    pay.payToSelfAccount(payToSelfAccountReq, reqCode, liteSyncCallback);
                }
            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.PAY_TO_GLOBAL.getRequestCode())) {

                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    payToGlobalAddressReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                    pay.payToGlobalAddress(payToGlobalAddressReq, reqCode, ultraSDKCallBack);
                } else if (UPIManager.credentialData.has(ARQC.getSDKConstant())) {
                    payToGlobalAddressReq.setArqc("initial," + UPIManager.credentialData.get("ARQC"));
                    payToGlobalAddressReq.setLiteTimeStamp(UPIManager.timeStamp);
                    UltraSDKCallBack liteSyncCallback = new UpiLiteSyncPayToGlobalAddressCallback(this, ultraSDKCallBack, reqCode);
                    pay.payToGlobalAddress(payToGlobalAddressReq, reqCode, liteSyncCallback);
                }
            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.PAY_TO_MERCHANT.getRequestCode())) {
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    payToMerchantVpaReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                    if (!(payToMerchantVpaReq instanceof PayToMerchantVpaHoldAndReleaseReq) || !"HOLD".equals(((PayToMerchantVpaHoldAndReleaseReq) payToMerchantVpaReq).getMode()))
                        pay.payToMerchantVpaWithArqc(payToMerchantVpaReq, reqCode, ultraSDKCallBack);
                } else if (UPIManager.credentialData.has(ARQC.getSDKConstant())) {
                    payToMerchantVpaReq.setArqc("initial," + UPIManager.credentialData.get("ARQC"));
                    payToMerchantVpaReq.setLiteTimeStamp(UPIManager.timeStamp);
                    UltraSDKCallBack liteSyncCallback = new UpiLiteSyncPayToMerchantVpaCallback(this, ultraSDKCallBack, reqCode);
                    pay.payToMerchantVpaWithArqc(payToMerchantVpaReq, reqCode, liteSyncCallback);
                }
                // For a hold-and-release request, a PIN-bearing HOLD request is kept unsent until
                // RELEASE. HOLD then reports PAY_TO_MERCHANT_INTERIM with
                // "0" and starts the 30-second hold timer; any other mode reports UA139.
                if (payToMerchantVpaReq instanceof PayToMerchantVpaHoldAndReleaseReq) {
                    PayToMerchantVpaHoldAndReleaseReq p = (PayToMerchantVpaHoldAndReleaseReq) payToMerchantVpaReq;
                    USDKResponse usdkResponse1 = new USDKResponse();
                    if (p.getMode() != null && p.getMode().equals("HOLD")) {
                        usdkResponse1.setResponse("0");
                        usdkResponse1.setReqCode(RequestCodes.PAY_TO_MERCHANT_INTERIM.getRequestCode());
                        ultraSDKCallBack.onResponse(usdkResponse1);
                        startPayToMerchantHoldTimer();
                        return;
                    } else {
                        usdkResponse1.setResponse(ErrorCodes.UA139.toString());
                        usdkResponse1.setMessage(ErrorCodes.UA139.getErrorCode());
                        usdkResponse1.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
                        ultraSDKCallBack.onFailure(usdkResponse1, null);
                    }
                }
            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.PAY_TO_MERCHANT_GLOBAL.getRequestCode())) {
                // The global merchant path sends even when no MPIN was captured.
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    payToMerchantVpaReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                }
                pay.payToMerchantVpaWithAmount(payToMerchantVpaReq, reqCode, ultraSDKCallBack);
            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.COLLECT_AUTH.getRequestCode())) {
                // Collect-auth requests from both the regular and the lite path of collectAuthAPI
                // end here.
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    Objects.toString(UPIManager.credentialData.get("MPIN"));
                    collectAuthReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                    collectAuth.submitCollectAuth(collectAuthReq, reqCode, ultraSDKCallBack);
                } else if (UPIManager.credentialData.has(ARQC.getSDKConstant())) {
                    Objects.toString(UPIManager.credentialData.get("ARQC"));
                    collectAuthReq.setArqc("initial," + UPIManager.credentialData.get("ARQC"));
                    collectAuthReq.setLiteTimeStamp(UPIManager.timeStamp);
                    UltraSDKCallBack liteSyncCallback = new UpiLiteSyncCollectAuthCallback(this, ultraSDKCallBack, reqCode);
                    collectAuth.submitCollectAuth(collectAuthReq, reqCode, liteSyncCallback);
                }
            } else if (reqString.equals(CHECK_BALANCE_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.BALANCE_ENQUIRY.getRequestCode())) {
                // Sets the PIN through setmPin on the kept balance request before submitting it.
                if (UPIManager.credentialData.has(MPIN.getSDKConstant()))
                    checkBalanceReq.setmPin(UPIManager.credentialData.get("MPIN").toString());

                balanceInquiry.submitCheckBalance(checkBalanceReq, reqCode, ultraSDKCallBack);
            } else if (reqString.equals(CHANGE_MPIN_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.CHANGE_MPIN.getRequestCode())) {
                // MPIN fills the old PIN and NMPIN the new one; either may be missing and the
                // request is submitted anyway.
                if (UPIManager.credentialData.has("MPIN"))
                    changeMpinReq.setOldMPin(UPIManager.credentialData.get("MPIN").toString());
                if (UPIManager.credentialData.has("NMPIN"))
                    changeMpinReq.setNewMPin(UPIManager.credentialData.get("NMPIN").toString());

                changeMpin.submitChangeMpin(changeMpinReq, reqCode, ultraSDKCallBack);
            } else if (reqString.equals(MANAGE_INTERNATIONAL_TRANSACTION_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode())) {
                // Sends the kept international request even when no MPIN was captured.
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    manageInternationalTransactionReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                }
                manageInternationalTransaction.manageInternationalTransaction(manageInternationalTransactionReq, reqCode, ultraSDKCallBack);


            } else if (reqString.equals(PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.APPROVE_DELEGATE_AUTH.getRequestCode())) {

                // The approval is sent with or without a captured MPIN.
                if (UPIManager.credentialData.has(MPIN.getSDKConstant())) {
                    approveDelegateAuthReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
                }

                delegatePayment.approveDelegateAuth(approveDelegateAuthReq, reqCode, ultraSDKCallBack);
            } else {
                // A flow and request code pair with no branch is reported back as a failure with
                // the prompt's response.
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Names passed to UPIManager.getCredentials as the credential type labels for each flow.
     */
    public enum CREDTYPE {
        setMpin, pay, mandate, collect, reqBalEnq, changeMpin
    }


}
