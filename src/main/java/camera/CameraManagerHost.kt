/*
 * Defines the contract a concrete camera implementation fills in: control operations, preview and
 * capture sizes, lens choice, callbacks for preview frames, JPEG bytes, saved files and captured
 * images, plus flash, focus and zoom queries. Its only concrete logic is the photoFile getter,
 * which joins the subclass's outputDirectory and photoFileName on every access.
 */
package camera

import androidx.camera.core.ImageProxy
import co.belrabex.hypersnapsdk.utils.HVLogUtils
import java.io.File

/**
 * Abstract host for camera operations and camera callbacks; also builds the output path for photos.
 */
internal abstract class CameraManagerHost {

    //region Camera Ops
    abstract fun startPreview()
    abstract fun stopPreview()
    abstract fun switchCamera()
    abstract fun takePhoto()
    abstract fun toggleFlash()
    abstract fun openGallery()
    abstract fun onPause()
    abstract fun onResume()
    abstract fun retry()
    abstract fun reset()
    abstract fun close()

    //endregion
    abstract fun setPreviewSize(width: Int, height: Int)
    abstract fun setCaptureSize(width: Int, height: Int)
    abstract fun setLensFacing(lensFacing: Int)

    //region Callback Dispatch
    abstract fun onPreviewFrame(data: ByteArray?, rotation: Int, width: Int, height: Int, lensMode: Int, watermarkData: ByteArray?)
    abstract fun onJpegData(data: ByteArray?)
    abstract fun onPhotoSaved(photoFile: File?)
    abstract fun onImageCaptured(image: ImageProxy)
    abstract fun showStatus(status: Int, msgString: String?)
    abstract fun release()

    //endregion
    abstract fun focusAt(x: Float, y: Float, manualFocus: Boolean)
    abstract fun setFlashMode(flashMode: Int)
    abstract val isFlashOn: Boolean
    abstract fun getRotation(): Int
    abstract val cameraId: String?
    abstract val minZoom: Float
    abstract val maxZoom: Float
    abstract val photoFileName: String
    abstract val outputDirectory: File?

    // Creates the output directory if present and returns the photo file inside it
    val photoFile: File
        get() {
            HVLogUtils.d("HyperCameraManagerHost", "getPhotoPath() called")
            val filePath = outputDirectory
            // mkdirs runs on every read of photoFile and its boolean result is ignored, so a
            // directory that already exists or cannot be created still yields a path.
            filePath?.mkdirs()
            // With a null outputDirectory, the File(parent, child) constructor uses photoFileName
            // alone as a path relative to the working directory.
            return File(filePath, photoFileName)
        }

    companion object
}
