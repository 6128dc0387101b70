/*
 * Whether the camera zooms to a default factor on capture, and that factor.
 */
package config;

public class ZoomConfig {
    public final boolean useDefaultZoom;
    public final float zoomFactor;

    public ZoomConfig(boolean useDefaultZoom, float zoomFactor) {
        this.useDefaultZoom = useDefaultZoom;
        this.zoomFactor = zoomFactor;
    }
}
