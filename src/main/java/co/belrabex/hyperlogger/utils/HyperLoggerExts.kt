/*
 * Appends text to a file as-is, adding no newline, in UTF-8.
 */
package co.belrabex.hyperlogger.utils

import java.io.File

internal fun File.appendLog(s: String){
    appendText(s)
}
