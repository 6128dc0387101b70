/*
 * Continues one capture after SaveBitmapAsync has written the images. It records the file paths
 * and submission time in the controller. When there is no crop and active liveness or tilt checks
 * are on, it stops with a retry. Otherwise it adds watermarks and hands over to finishSave, either
 * directly or after an IP lookup through IpAddressHandler. The prefix, name, EXIF helper and
 * transaction id come from onCaptureSaved and reach finishSave unchanged.
 */
package app.liveness;

import co.belrabex.hypersnapsdk.helpers.ExifHelper;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;
import co.belrabex.hypersnapsdk.helpers.face.FaceConstants;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import r.IpLocator;

import java.util.List;

public class SaveHandler implements SaveBitmapAsync.SaveCallBack {

    public final FaceCaptureController controller;
    public final String prefix;
    public final String name;
    public final ExifHelper helper;
    public final String transactionId;

    public SaveHandler(FaceCaptureController controller, String prefix,
                       String name, ExifHelper helper, String transactionId) {
        this.controller = controller;
        this.prefix = prefix;
        this.name = name;
        this.helper = helper;
        this.transactionId = transactionId;
    }

    @Override
    public void onImageSaved(String croppedFilePath, List extraFilePaths, boolean fullImageDeleted) {

        HVLogUtils.d(controller.tag, "79c800450dddf1aa6895cbc34d2827f7d620ec42108b8e7799705206a47a2c92" + croppedFilePath + "de7cad17460e53714cae705372f21125bb7aac75e06731f800fb165030fce246" + extraFilePaths + "a957a9671c194c4631b0200265347d2f694ca27882542d8f4146ff9034553477" + fullImageDeleted + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        controller.submittedTimestamp = System.currentTimeMillis();
        controller.captureScreen.setCapturedImage(croppedFilePath);
        controller.croppedImagePath = croppedFilePath;
        controller.fullImagePath = prefix + "/" + name;
        // When the full image was deleted, both paths point at prefix/name, so later steps use
        // that one file as both crop and full image.
        if (fullImageDeleted) controller.croppedImagePath = controller.fullImagePath;

        // Tilt failures end with error 24 through showFailure. Active-liveness failures only reset
        // faceState from the checker. Without either check, a null crop goes on to finishSave's
        // face-not-present handling.
        if (controller.croppedImagePath == null && (controller.getFaceConfig().isShouldCheckActiveLiveness() ||
            controller.getFaceConfig().shouldCheckForFaceTilt())) {
            controller.videoSaving = false;
            controller.captureScreen.showRetry();
            if(controller.getFaceConfig().shouldCheckForFaceTilt()){
                controller.showFailure(controller.createError(24, "Tilted face captured. Hold phone straight and face straight to the camera"), null);
            }else {
                if (controller.activeLiveness != null) {
                    controller.faceState = controller.activeLiveness.isLivenessPassed() ?
                            FaceConstants.FaceDetectionState.FACE_DETECTED :
                            FaceConstants.FaceDetectionState.FACE_NOT_DETECTED;
                }
            }
            return;
        }

        controller.addWatermarks();
        // The remote config decides whether an IP lookup comes first; IpAddressHandler reaches
        // finishSave whether the lookup succeeds or fails.
        if(SDKInternalConfig.getInstance().getRemoteConfig().isUseIpToGeo()) {
            IpLocator locator = new IpLocator();
            locator.locate(new IpAddressHandler(this, croppedFilePath, extraFilePaths));
        } else {
            controller.finishSave(prefix, name, croppedFilePath, extraFilePaths, null, helper, transactionId);
        }
    }
}
