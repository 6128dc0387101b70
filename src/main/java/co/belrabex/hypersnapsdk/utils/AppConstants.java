/*
 * Mutable static settings shared across the SDK: camera zoom factors, preference key names and
 * text fields that start empty. None are final, so any reassignment is seen everywhere.
 */
package co.belrabex.hypersnapsdk.utils;

public abstract class AppConstants {
    public static String cameraType = "";
    public static float ZOOM_FACTOR_BACK_CAM = 2.0f;
    public static float ZOOM_FACTOR_FRONT_CAM = 1.3f;
    public static String spFaceNotPresentKey = "hvFaceNotPresentKey";
    public static String spStaticVideoKey = "hvStaticVideoKey";
    public static String sensorOrientation = "";
    public static String cameraLevel = "";
    public static String mlkitUnavailableError = "";
    public static String mlkitMissing = "";
}
