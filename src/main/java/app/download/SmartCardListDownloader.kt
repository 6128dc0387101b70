/*
 * Downloads a smart card list text file into the app's files directory, or reuses a copy already
 * there, and reports the result to an optional listener. doInBackgroundObj runs on the worker side
 * and returns the File, or null on failure. The base class posts that value to its handler, and
 * the companion deliverResultObj then marks the task FINISHED and calls onDownloaded or onError.
 * The copy loop checks the shared cancelled flag after every read, and a partial file is deleted
 * on cancellation or on any exception.
 */
package app.download

import android.content.Context
import app.download.task.BackgroundTask
import app.download.task.BackgroundTask.TaskStatus
import app.tlv.util.FileDeleter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SmartCardListDownloader(val context :Context,val listener : DownloadListener?): BackgroundTask(){

    /**
     * Target of the current download. It is assigned before the URL is parsed and the connection
     * opened, so the catch block can delete a partly written file.
     */
    private var outputFile : File? = null

    private val logger: Logger = LoggerFactory.getLogger(SmartCardListDownloader::class.java)

    companion object{

        // Runs on the handler's thread with whatever doInBackgroundObj returned. A null result and
        // a missing listener both take the failure branch, so without a listener only the debug
        // line is logged.
        fun deliverResultObj(smartCardListDownloader: SmartCardListDownloader,result : Any?) {
            val file = result as File?
            smartCardListDownloader.status = TaskStatus.FINISHED
            val listener = smartCardListDownloader.listener

            if (file == null || listener == null) {
                smartCardListDownloader.logger.debug("File download failed...")
                listener?.onError("File download failed...")
                return
            }

            smartCardListDownloader.logger.debug("File downloaded successfully..")
            listener.onDownloaded(file)
        }
    }

    /**
     * args[0] must be the URL string, and any further entries are ignored. An empty args array
     * makes urls[0] throw.
     */
    override fun doInBackgroundObj(vararg args: Any?): Any? {

        // The task is started with the download URL(s)
        val urls = args as Array<out String?>

        var count: Int
        var downloadedFile : File? = null

        val file: File?

        file = File(context.filesDir, "smartcard_list.txt")
                .takeIf { it.exists() }

        // An existing file is returned without any network access or content check, so a stale
        // list stays in use until it is deleted.
        if(file == null) {
            val fileURL = urls[0]
            if (fileURL != null) {
                var openInput: InputStream? = null
                var openOutput: OutputStream? = null
                var connection: HttpURLConnection? = null
                try {
                    var input: InputStream
                    var output: OutputStream

                    this.outputFile = File(context.filesDir, "smartcard_list.txt")

                    val url = URL(fileURL)

                    with(url.openConnection() as HttpURLConnection){
                        connection = this
                        connect()

                        // A non-200 response is only logged. Execution then reaches the final
                        // return with downloadedFile still null, so the listener gets onError.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            input = BufferedInputStream(inputStream)
                            openInput = input
                            output = FileOutputStream(outputFile)
                            openOutput = output

                            // Copies in 4096-byte chunks. For example, a 10000-byte body takes
                            // reads of 4096, 4096 and 1808 bytes, then a -1 that ends the loop.
                            val data = ByteArray(4096)

                            do {
                                count = input.read(data)

                                if(count == -1){
                                    break
                                }

                                // Cancellation is checked after a read succeeds, so it takes
                                // effect within one chunk. The partial file is removed so a later
                                // run cannot mistake it for a complete cached list.
                                if(cancelled.get()){
                                    input.close()
                                    output.close()
                                    FileDeleter.deleteFile(outputFile)

                                    return null
                                }

                                output.write(data, 0, count)
                            } while (true)

                            output.close()
                            input.close()

                            return outputFile

                        } else {
                            logger.debug("Server returned HTTP $responseCode: $responseMessage")
                        }
                    }
                } catch (e: Exception) {
                    // Any failure lands here, including a malformed URL, a connection error or a
                    // write error partway through. The method then returns null.
                    logger.debug("Error: ${e.message}")
                    runCatching { openOutput?.close() }
                    runCatching { openInput?.close() }
                    FileDeleter.deleteFile(outputFile)
                } finally {
                    connection?.disconnect()
                }
            }

        }else downloadedFile = file
        return downloadedFile
    }

    /**
     * Receives the download outcome on the handler's thread. onStart is never called by the
     * downloader itself.
     */
    interface DownloadListener {
        fun onDownloaded(file: File?)
        fun onError(message: String)
        fun onStart()
    }
}
