/*
 * How a capture screen wants its camera: API, lens, zoom and features.
 */
package config;

public class CameraConfig {
    public final CameraApi cameraApi;
    public final LensFacing lensFacing;
    public final ZoomConfig zoomConfig;
    public final FeatureConfig featureConfig;

    public CameraConfig(CameraApi cameraApi, LensFacing lensFacing, ZoomConfig zoomConfig, FeatureConfig featureConfig) {
        this.cameraApi = cameraApi;
        this.lensFacing = lensFacing;
        this.zoomConfig = zoomConfig;
        this.featureConfig = featureConfig;
    }
}
