/*
 * The SDK's log book: each line, with its time and level, is appended to hyperlogger.log in the
 * app's files folder (started afresh once it passes MAX_SIZE bytes). Lines logged before the app
 * is known are dropped.
 */
package co.belrabex.hyperlogger

import android.app.Application
import co.belrabex.hyperlogger.utils.appendLog
import java.io.File

class HyperLogger private constructor() {
    enum class Level { DEBUG, ERROR }

    private var file: File? = null

    @Synchronized
    fun log(level: Level, text: String) {
        val log = file ?: logFile()?.also { file = it } ?: return
        if (log.length() > MAX_SIZE) log.delete()
        try {
            log.appendLog("${System.currentTimeMillis()} ${level.name} $text\n")
        } catch (e: Exception) {
            file = null
        }
    }

    private fun logFile(): File? = try {
        val app = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application?
        app?.filesDir?.let { File(it, "hyperlogger.log") }
    } catch (e: Exception) {
        null
    }

    companion object {
        const val MAX_SIZE = 1_000_000L
        private val instance = HyperLogger()

        @JvmStatic
        fun getInstance(): HyperLogger = instance
    }
}
