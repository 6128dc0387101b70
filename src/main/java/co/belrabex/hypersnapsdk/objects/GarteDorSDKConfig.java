/*
 * The SDK-wide settings made by init and the config calls: credentials, region, network timeouts
 * in seconds and the feature flags read by the capture flows and the analytics.
 */
package co.belrabex.hypersnapsdk.objects;

/**
 * Keeps the SDK-wide settings as public fields behind plain getters, with no checks or derived
 * values, so each getter returns whatever was last assigned. Every boolean flag starts false, so a
 * feature such as pinning, signing or location stays off until its field is set. The region and
 * externalConfigs start null, and their getters hand that null to callers until init or a config
 * call fills them.
 */
public class GarteDorSDKConfig {
    public String appId;
    public String appKey;
    public String accessToken;
    public GarteDorParams.Region garteDorRegion;
    /**
     * Connect, read and write timeouts are separate fields, so each can be changed on its own; all
     * three start at 120.
     */
    public int connectTimeOut = 120;
    public int readTimeOut = 120;
    public int writeTimeOut = 120;
    public boolean shouldEnableSSLPinning;
    public boolean shouldUseSignature;
    public boolean shouldReturnRawResponse;
    public boolean shouldLogOnlyErrors;
    public boolean shouldUseLocation;
    public boolean shouldUseSensorBiometrics;
    public ExternalConfigs externalConfigs;

    public String getAppId() {
        return appId;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public ExternalConfigs getExternalConfigs() {
        return externalConfigs;
    }

    public GarteDorParams.Region getGarteDorRegion() {
        return garteDorRegion;
    }

    public boolean isShouldEnableSSLPinning() {
        return shouldEnableSSLPinning;
    }

    public boolean isShouldLogOnlyErrors() {
        return shouldLogOnlyErrors;
    }

    public boolean isShouldReturnRawResponse() {
        return shouldReturnRawResponse;
    }

    public boolean isShouldUseLocation() {
        return shouldUseLocation;
    }

    public boolean isShouldUseSensorBiometrics() {
        return shouldUseSensorBiometrics;
    }

    public boolean isShouldUseSignature() {
        return shouldUseSignature;
    }
}
