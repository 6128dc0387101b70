/*
 * Base for the SDK's network clients. createApi builds an OkHttp client with a retry interceptor
 * and the given timeouts, wraps it in Retrofit against one fixed base URL with a Gson converter,
 * and returns a USDKAPI proxy. The client also acts as the interceptor's RetryCallback, so each
 * retry attempt reaches whichever UltraSDKCallBack was passed to the most recent createApi call.
 * Subclasses implement the numbered operations, each taking a context id, an endpoint, a request
 * and a callback; the static Gson instances and timeout values are shared by all of them.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.RetryCallback;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.USDKAPI;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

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
                .baseUrl("https://api.upi-gateway.example/api/v1/upi2/")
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
    public abstract void upiOperation01(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation02(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation03(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation04(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation05(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation06(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation07(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation08(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation09(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation10(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation11(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation12(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation13(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation14(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation15(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation16(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation17(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation18(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation19(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation20(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation21(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation22(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation23(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation24(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation25(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation26(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation27(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation28(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation29(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation30(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation31(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation32(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation33(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation34(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation35(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation36(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation37(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation38(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation39(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation40(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation41(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation42(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation43(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);
    public abstract void upiOperation44(String contextId, String endpoint, USDKRequest req, UltraSDKCallBack cb);

}
