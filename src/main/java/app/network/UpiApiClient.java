/*
 * Base for the SDK's network clients. createApi builds an OkHttp client with a retry interceptor
 * and the given timeouts, wraps it in Retrofit against the upi_gateway_url setting with a Gson converter,
 * and returns a USDKAPI proxy. The client also acts as the interceptor's RetryCallback, so each
 * retry attempt reaches whichever UltraSDKCallBack was passed to the most recent createApi call.
 * Subclasses implement the named operations, each taking a context id, an endpoint, a request
 * and a callback; the static Gson instances and timeout values are shared by all of them.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyralia.imobile.ultrasdk.R;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.RetryCallback;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.USDKAPI;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Abstract base providing Gson configuration, Retrofit builder,
 * retry notification, and callback tracking.
 */
public abstract class UpiApiClient implements RetryCallback {

    /**
     * Passed as the first argument of RetryInterceptor in createApi. Being a mutable static, a
     * change affects every client built afterwards but not ones already built.
     */
    public static int maxRetries          = 3;
    /**
     * Neither this nor pollTimeoutSec is read in this class; any caller passing them to createApi
     * has them treated as seconds.
     */
    public static int defaultTimeoutSec   = 10;
    public static int pollTimeoutSec      = 90;

    /**
     * Shared by all instances. Plain Gson escapes HTML characters such as <, >, & and = in its
     * output, while gsonNoHtmlEscaping writes them as-is. Neither instance is the one Retrofit
     * uses, because the converter factory is created without one and builds its own.
     */
    public static Gson gson           = new Gson();
    public static Gson gsonNoHtmlEscaping = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Overwritten on every createApi call and read by onRetry. Retries from an API built earlier
     * by the same client therefore go to the last callback given, not the one passed with that
     * earlier call.
     */
    public UltraSDKCallBack callback;

    /**
     * The three arguments are the connect, read and write timeouts in seconds. Each call builds a
     * fresh OkHttpClient and Retrofit instance; nothing is cached between calls.
     */
    public USDKAPI createApi(int connectSec, int readSec, int writeSec, UltraSDKCallBack cb) {
        this.callback = cb;
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The retry interceptor is the only interceptor added. It receives this object, so its
        // retry notifications come back through onRetry below.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(maxRetries, 100, this))
                .connectTimeout(connectSec, TimeUnit.SECONDS)
                .readTimeout(readSec, TimeUnit.SECONDS)
                .writeTimeout(writeSec, TimeUnit.SECONDS)
                .build();
        // Retrofit resolves each USDKAPI path against this base URL. A path starting with a slash
        // would replace the base path's segments instead of being appended after them.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Cache.context.getString(R.string.upi_gateway_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // Returns a Retrofit-generated implementation of USDKAPI bound to the client built above.
        return retrofit.create(USDKAPI.class);
    }

    @Override
    public void onRetry(int attempt) {
        // If createApi has not been called yet, callback is null and retry attempts are silently
        // not reported.
        if (callback != null) callback.onRetry(attempt);
    }

    /**
     * All 44 operations share one signature and have no body here, so a subclass must implement
     * every one of them before it can be instantiated.
     */
    public abstract void listKeys(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void manageDelegateUser(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void manageInternationalTransaction(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void manageMandate(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void managePendingMandates(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void mandateHistory(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void pay(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void payGlobal(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void payMerchantVPA(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void payMerchantVPAGlobal(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void payViaGlobal(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void reclaimVpa(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void registerMobile(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void statusCheck(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void storeAccountDetails(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void validateDelegateAuth(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void validateQrGlobal(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void validateVPA(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void addSecondaryVPA(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void approveDelegateAuth(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void balanceInquiry(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void bindDevice(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void changePrimaryAccount(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void changeMPIN(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void checkVPAAvailability(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void collect(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void collectAuthApi(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void deRegisterProfile(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void delegateAuth(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void generateOTP(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getAllMandates(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getCustomerAccounts(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getLinkDelegateDetails(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getPendingDelegatePayments(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getPendingMandates(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getPendingRequest(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getProfileDetails(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getProfileId(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getToken(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void getUpiLiteDetails(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void initiateMandateCollect(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void initiateMandatePay(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void listAccountProvider(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void listAccounts(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);

    /**
     * Token route for callers that name only the request code: the list keys for LIST_KEYS, a
     * token (also the UPI Lite onboarding token) for any other code.
     */
    public void sendRequest(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb) {
        if (RequestCodes.LIST_KEYS.getRequestCode().equals(endpoint)) {
            listKeys(contextId, endpoint, req, cb);
        } else {
            getToken(contextId, endpoint, req, cb);
        }
    }

}
