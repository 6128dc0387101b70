/*
 * The SDK's entry: init with app credentials (or an access token) for a region, the SDK-wide
 * settings, user sessions with their transaction id, and the UI config of the capture screens.
 * Capture flows refuse to start until init has succeeded.
 */
package co.belrabex.hypersnapsdk;

import android.content.Context;

import app.analytics.ApolloAnalyticsManager;

import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.SPHelper;
import co.belrabex.hypersnapsdk.model.UIConfig;
import co.belrabex.hypersnapsdk.objects.FaceCaptureMetaData;
import co.belrabex.hypersnapsdk.objects.GarteDorParams;
import co.belrabex.hypersnapsdk.objects.GarteDorSDKConfig;
import co.belrabex.hypersnapsdk.objects.UserSessionResult;
import co.belrabex.hypersnapsdk.utils.StringUtils;

import com.google.gson.Gson;

import events.AnalyticsEventListener;

import gartedor.init.SdkInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Process-wide singleton: the static helpers all go through getInstance, so init, settings and
 * sessions share one config and one initialised flag.
 */
public class GarteDorSDK {
    public static GarteDorSDK instance;
    /**
     * One static metadata object, shared by every caller of getFaceCaptureMetaData; being final,
     * it is never replaced.
     */
    public static final FaceCaptureMetaData faceCaptureMetaData = new FaceCaptureMetaData();

    public final GarteDorSDKConfig garteDorSDKConfig = new GarteDorSDKConfig();
    public boolean initialised;
    public UIConfig uiConfig;

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized GarteDorSDK getInstance() {
        if (instance == null) {
            instance = new GarteDorSDK();
        }
        return instance;
    }

    public static void init(Context context, String appId, String appKey, GarteDorParams.Region region) {
        getInstance().garteDorSDKConfig.appKey = appKey;
        // Clearing the token marks this as key-based init. initWithToken does not clear appKey, so
        // a key from an earlier init stays in the config.
        getInstance().garteDorSDKConfig.accessToken = null;
        getInstance().start(context, appId, appKey, region);
    }

    public static void initWithToken(Context context, String appId, String accessToken, GarteDorParams.Region region) {
        getInstance().garteDorSDKConfig.accessToken = accessToken;
        getInstance().start(context, appId, accessToken, region);
    }

    /** Both the app id and the key (or token) must be given; otherwise the SDK stays uninitialised. */
    public final void start(Context context, String appId, String secret, GarteDorParams.Region region) {
        // SPHelper.init runs before the credential check, so it happens even when init fails.
        SPHelper.init(context);
        garteDorSDKConfig.appId = appId;
        garteDorSDKConfig.garteDorRegion = region;
        // Recomputed on every call. A later init with an empty id or secret sets it back to false,
        // and HVDocsActivity.start and startSession then refuse to run.
        initialised = !StringUtils.isEmptyOrNull(appId) && !StringUtils.isEmptyOrNull(secret);
        SDKInternalConfig internalConfig = SDKInternalConfig.getInstance();
        // Analytics for this user follow the same flag, which is set before the tracker is
        // fetched.
        internalConfig.shouldLogAnalyticsForThisUser = initialised;
        AnalyticsEventListener tracker = internalConfig.getAnalyticsTrackerService(context.getApplicationContext());
        if (!initialised) {
            tracker.trackSdkInitError("appId and appKey or accessToken are required");
            return;
        }
        // Installs CrashHook only if the current default handler is not already one, so repeated
        // init does not wrap hooks inside hooks. The handler found at that point is kept as
        // previous.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashHook)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHook(new SdkInitializer(context), previous));
        }
        tracker.trackSdkInitialised();
    }

    public static boolean isInitialised() {
        return getInstance().initialised;
    }

    public static void setShouldEnableSSLPinning(boolean value) {
        getInstance().garteDorSDKConfig.shouldEnableSSLPinning = value;
    }

    public static void setShouldUseSignature(boolean value) {
        getInstance().garteDorSDKConfig.shouldUseSignature = value;
    }

    public static void setShouldReturnRawResponse(boolean value) {
        getInstance().garteDorSDKConfig.shouldReturnRawResponse = value;
    }

    /** Timeouts in seconds; a null value keeps the one set before. */
    public static void setHttpTimeoutValues(Integer connectTimeout, Integer readTimeout, Integer writeTimeout) {
        // Example: setHttpTimeoutValues(30, null, null) changes only connectTimeOut and leaves the
        // read and write timeouts as they were.
        GarteDorSDKConfig config = getInstance().garteDorSDKConfig;
        if (connectTimeout != null) config.connectTimeOut = connectTimeout;
        if (readTimeout != null) config.readTimeOut = readTimeout;
        if (writeTimeout != null) config.writeTimeOut = writeTimeout;
    }

    /** Starts a session with a new transaction id. */
    public static UserSessionResult startUserSession() {
        // A random UUID becomes the transaction id, and the session is reported as not user-set.
        return startSession(UUID.randomUUID().toString(), false);
    }

    /** Starts a session whose transaction id is the one given. */
    public static UserSessionResult startUserSession(String transactionId) {
        return startSession(transactionId, true);
    }

    public static UserSessionResult startSession(String transactionId, boolean userSet) {
        // Before init, no transaction id is stored and the counters are left untouched. The result
        // carries false and a null id.
        if (!isInitialised()) {
            return new UserSessionResult(false, null);
        }
        SPHelper.setTransactionID(transactionId);
        // Each new session restarts both retry counters at zero.
        SPHelper.setAttemptsCountForFaceNotPresent(0);
        SPHelper.setAttemptsCountForStaticVideo(0);
        if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
            SDKInternalConfig.getInstance().getAnalyticsTrackerService().trackUserSessionStarted(userSet);
        }
        return new UserSessionResult(true, transactionId);
    }

    public static void endUserSession() {
        // Tracks the end only when there is a tracker and a stored transaction id. The id is
        // cleared only when SPHelper.context is set.
        if (SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null && SPHelper.getTransactionID() != null) {
            SDKInternalConfig.getInstance().getAnalyticsTrackerService().trackUserSessionEnded("ended");
        }
        if (SPHelper.context != null) {
            SPHelper.setTransactionID(null);
        }
    }

    /** The map as JSON text, its keys (and those of nested maps) in alphabetical order. */
    public static String sortJSONKeysAlphabetically(TreeMap<String, Object> map) {
        // Example: {b=1, a={d=2, c=3}} becomes {"a":{"c":3,"d":2},"b":1}.
        return new Gson().toJson(sorted(map));
    }

    /**
     * Rebuilds maps as TreeMaps with String.valueOf keys and keeps lists in their own order,
     * recursing into both; other values come back as they are. Keys that give the same text, such
     * as 1 and "1", collapse to whichever is put last in iteration order. A null key becomes
     * "null".
     */
    public static Object sorted(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> sorted = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sorted.put(String.valueOf(entry.getKey()), sorted(entry.getValue()));
            }
            return sorted;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(sorted(item));
            }
            return list;
        }
        return value;
    }

    public static FaceCaptureMetaData getFaceCaptureMetaData() {
        return faceCaptureMetaData;
    }

    public void setUiConfig(Context context, UIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public GarteDorSDKConfig getGarteDorSDKConfig() {
        return garteDorSDKConfig;
    }

    /** Lets SdkInitializer see a crash before the handler that was there before. */
    public static final class CrashHook implements Thread.UncaughtExceptionHandler {
        public final SdkInitializer sdkInitializer;
        public final Thread.UncaughtExceptionHandler previous;

        public CrashHook(SdkInitializer sdkInitializer, Thread.UncaughtExceptionHandler previous) {
            this.sdkInitializer = sdkInitializer;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // SdkInitializer sees the throwable first, then the handler found at install time. If
            // none was found, the hook stops after SdkInitializer.
            sdkInitializer.onException(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
