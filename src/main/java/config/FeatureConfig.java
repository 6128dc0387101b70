/*
 * Camera features a capture screen asks for: frames for face detection, a flash, the enhanced
 * camera features and a randomised resolution.
 */
package config;

public class FeatureConfig {
    public final boolean faceDetection;
    public final boolean flash;
    public final boolean enhancedFeatures;
    public final boolean randomizeResolution;

    public FeatureConfig(boolean faceDetection, boolean flash, boolean enhancedFeatures, boolean randomizeResolution) {
        this.faceDetection = faceDetection;
        this.flash = flash;
        this.enhancedFeatures = enhancedFeatures;
        this.randomizeResolution = randomizeResolution;
    }
}
