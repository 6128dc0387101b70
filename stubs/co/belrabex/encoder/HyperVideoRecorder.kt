/*
 * Stand-in for the SDK's video recorder, which records the screen through the device's hardware
 * video encoder (a device; none runs here). It reports the encoder's colour format and that
 * recording began, and on stop hands back the video file it was given, made empty: a video of no
 * length, which the capture flow treats as a failed recording.
 */
package co.belrabex.encoder

import android.content.Context
import android.view.Window
import java.io.File

class HyperVideoRecorder {
    private var file: File? = null

    fun start(context: Context, window: Window, file: File, autoColorFormat: Boolean, onColorFormat: (Int) -> Unit, onStarted: () -> Unit) {
        this.file = file
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(0))
        onColorFormat(COLOR_FORMAT_YUV420_SEMIPLANAR)
        onStarted()
    }

    fun stop(onStopped: (File?) -> Unit) {
        val recorded = file
        file = null
        onStopped(recorded)
    }

    companion object {
        const val COLOR_FORMAT_YUV420_SEMIPLANAR = 21

        fun getInstance(): HyperVideoRecorder = HyperVideoRecorder()
    }
}
