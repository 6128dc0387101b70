/*
 * The SDK's internal switches and services: the analytics tracker, error monitoring, the face
 * detector in use, sensor biometrics and the remote feature flags.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.content.Context;

import app.analytics.ApolloAnalyticsManager;

import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;

import events.AnalyticsEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SDKInternalConfig {
    /**
     * Null until the first getInstance call, which creates it lazily.
     */
    public static SDKInternalConfig instance;

    public enum FaceDetectionProcessor {
        NPD, MLKIT
    }

    public AnalyticsEventListener analyticsTrackerService;
    /**
     * The default reporter only logs the exception with its message under the ErrorMonitor tag;
     * assign another implementation to send reports elsewhere.
     */
    public ErrorMonitoringService errorMonitoringService = e -> HVLogUtils.e("ErrorMonitor", Utils.getErrorMessage(e), e);
    /**
     * NPD stays the choice until the field is reassigned.
     */
    public FaceDetectionProcessor faceDetectionProcessor = FaceDetectionProcessor.NPD;
    /**
     * Final, like remoteConfig below: the holder object is the same for the whole process, so
     * callers may keep the reference while its contents change in place.
     */
    public final HVSensorBiometrics hvSensorBiometrics = new HVSensorBiometrics();
    public final RemoteConfig remoteConfig = new RemoteConfig();
    /**
     * Face detection and branding start on; every other switch starts false until something sets
     * it.
     */
    public boolean faceDetectionOn = true;
    public boolean remoteConfigFetchDone;
    public boolean shouldDoImageInjectionChecks;
    public boolean shouldLogAnalyticsForThisUser;
    public boolean shouldShowSDKVersion;
    public boolean shouldUseBranding = true;
    public boolean videoRecordingAutoColorFormatEnabled;
    public boolean randomizeResolution;
    public boolean useCameraX;

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized SDKInternalConfig getInstance() {
        if (instance == null) {
            instance = new SDKInternalConfig();
        }
        return instance;
    }

    /**
     * Returns null until a tracker has been assigned or made by the Context overload.
     */
    public AnalyticsEventListener getAnalyticsTrackerService() {
        return analyticsTrackerService;
    }

    /** The tracker, made for this context with a new session id when there is none yet. */
    public AnalyticsEventListener getAnalyticsTrackerService(Context context) {
        // Only the first call that finds no tracker creates one, with a freshly drawn random UUID;
        // later calls reuse the stored tracker and ignore the context they pass.
        if (analyticsTrackerService == null) {
            analyticsTrackerService = ApolloAnalyticsManager.getInstance(context, UUID.randomUUID().toString());
        }
        return analyticsTrackerService;
    }

    public ErrorMonitoringService getErrorMonitoringService() {
        return errorMonitoringService;
    }

    public FaceDetectionProcessor getFaceDetectionProcessor() {
        return faceDetectionProcessor;
    }

    public HVSensorBiometrics getHvSensorBiometrics() {
        return hvSensorBiometrics;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isFaceDetectionOn() {
        return faceDetectionOn;
    }

    public void setFaceDetectionOn(boolean faceDetectionOn) {
        this.faceDetectionOn = faceDetectionOn;
    }

    public boolean isRemoteConfigFetchDone() {
        return remoteConfigFetchDone;
    }

    public boolean isShouldDoImageInjectionChecks() {
        return shouldDoImageInjectionChecks;
    }

    public boolean isShouldLogAnalyticsForThisUser() {
        return shouldLogAnalyticsForThisUser;
    }

    public boolean isShouldShowSDKVersion() {
        return shouldShowSDKVersion;
    }

    public boolean isShouldUseBranding() {
        return shouldUseBranding;
    }

    public boolean isVideoRecordingAutoColorFormatEnabled() {
        return videoRecordingAutoColorFormatEnabled;
    }

    public boolean shouldRandomizeResolution() {
        return randomizeResolution;
    }

    public boolean shouldUseCameraX() {
        return useCameraX;
    }

    /** Reports exceptions the SDK caught. */
    public interface ErrorMonitoringService {
        void reportException(Throwable throwable);
    }

    /** Timed user events (taps, captures) kept for the sensor-biometrics report; clear empties it. */
    public static class HVSensorBiometrics {
        public final List<String> events = new ArrayList<>();

        /**
         * Synchronized together with clear, so an add never runs while the list is being emptied;
         * each entry joins time and tag with a colon, e.g. 1000 and "tap" give "1000:tap".
         */
        public synchronized void recordEvent(long timeStamp, String tag) {
            events.add(timeStamp + ":" + tag);
        }

        public synchronized void clear() {
            events.clear();
        }
    }

    /** Feature flags the SDK's backend can switch. */
    public static class RemoteConfig {
        /**
         * Final, so the V2 flags are changed on this one object rather than by replacing it.
         */
        public final VideoRecordingV2Config videoRecordingV2Config = new VideoRecordingV2Config();
        public boolean retakeOnStaticVideo;
        /**
         * useIpToGeo starts true and retakeOnStaticVideo false until changed.
         */
        public boolean useIpToGeo = true;

        public VideoRecordingV2Config getVideoRecordingV2Config() {
            return videoRecordingV2Config;
        }

        public boolean isRetakeOnStaticVideo() {
            return retakeOnStaticVideo;
        }

        public boolean isUseIpToGeo() {
            return useIpToGeo;
        }
    }

    /**
     * Both flags start false.
     */
    public static class VideoRecordingV2Config {
        public boolean enable;
        public boolean sendFrames;

        public boolean isEnable() {
            return enable;
        }

        public boolean isSendFrames() {
            return sendFrames;
        }
    }
}
