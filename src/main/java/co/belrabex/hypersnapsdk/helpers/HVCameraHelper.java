/*
 * Notes which camera a capture screen opens, for the analytics events.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.app.Activity;

import co.belrabex.hypersnapsdk.utils.AppConstants;

public class HVCameraHelper {
    public static void enableCameraParameters(Activity activity, boolean useBackCamera, boolean useCameraX) {
        AppConstants.cameraType = useBackCamera ? "back" : "front";
        AppConstants.cameraLevel = useCameraX ? "camerax" : "legacy";
    }
}
