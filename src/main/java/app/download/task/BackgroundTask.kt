/*
 * Runs a subclass's doInBackgroundObj inside a FutureTask and delivers its result on a Looper's
 * thread through a Handler. The WorkerCallable sets started, runs the work with its stored args,
 * and posts the result in a finally block, so delivery happens even when the work throws.
 * FutureTask.done posts only when the callable never started, for example when it was cancelled
 * before running, so each result is delivered once. Delivery goes through the companion
 * deliverResultObj, which forwards to SmartCardListDownloader.
 */
package app.download.task

import android.os.Binder
import android.os.Handler
import android.os.Looper
import app.download.SmartCardListDownloader
import app.tlv.util.TagRegistry
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class BackgroundTask(looper: Looper? = null) {

    enum class TaskStatus {
        /**
         * Indicates that a [BackgroundTask] has not yet been executed.
         */
        PENDING,

        /**
         * Indicates that a [BackgroundTask] is running.
         */
        RUNNING,

        /**
         * Indicates that a [BackgroundTask] has finished its execution.
         */
        FINISHED
    }

    /**
     * Volatile because the handler thread writes FINISHED while other threads may read it.
     */
    @Volatile
    var status = TaskStatus.PENDING
    /**
     * Subclasses poll this flag during their work. It is also set when the work throws.
     */
    val cancelled = AtomicBoolean()
    /**
     * Tells done() whether call() already posted a result, so the result is not delivered twice.
     */
    private val started = AtomicBoolean()

    /**
     * A null looper or the main looper both give a main-thread handler. Any other looper gets a
     * handler bound to that looper.
     */
    private val handler: Handler =
        if ((looper == null) || (looper === Looper.getMainLooper())) Handler(Looper.getMainLooper()) else Handler(
            looper
        )

    private var executor: Executor = Executors.newSingleThreadExecutor()

    protected abstract fun doInBackgroundObj(vararg args: Any?): Any?

    private val task: FutureTask<Any?>

    private val worker: WorkerCallable

    /**
     * Hands the args to the worker and submits the task to the executor, marking it RUNNING.
     */
    fun execute(vararg args: Any?): BackgroundTask {
        status = TaskStatus.RUNNING
        worker.args = args
        executor.execute(task)
        return this
    }

    private fun postResult(result: Any?) {
        // The post defers delivery to the looper's thread, where it is queued behind any earlier
        // messages.
        handler.post {
            deliverResultObj(
                this,
                result
            )
        }
    }

    companion object {

        val logger: Logger = LoggerFactory.getLogger(TagRegistry::class.java)

        fun deliverResultObj(backgroundTask: BackgroundTask?, result: Any?) {
            SmartCardListDownloader.deliverResultObj(
                backgroundTask as SmartCardListDownloader,
                result
            )
        }
    }

    private abstract class WorkerCallable : Callable<Any?> {
        var args: Array<out Any?>? = null
    }

    init {

        worker = object : WorkerCallable() {
            @Throws(Exception::class)
            override fun call(): Any? {
                var result: Any? = null

                started.set(true)

                if (Thread.currentThread().isAlive) {
                    try {
                        // args must be assigned on the worker before call() runs, because they are
                        // spread into the vararg.
                        result = doInBackgroundObj(*(args ?: null)!!)
                        Binder.flushPendingCommands()
                    } catch (e: Throwable) {
                        // Marks the task cancelled and rethrows. FutureTask stores the throwable,
                        // so get() in done() raises ExecutionException.
                        cancelled.set(true)
                        throw e
                    } finally {
                        postResult(result)
                    }
                }

                return result
            }
        }

        task = object : FutureTask<Any?>(
            worker
        ) {
            override fun done() {
                try {
                    val result: Any? = this.get()
                    if (!started.get()) {
                        postResult(result)
                    }
                } catch (e: InterruptedException) {
                    logger.error("Exception caught : " + e.message)
                } catch (e: ExecutionException) {
                    // Failures in the work are rethrown with their original cause. The result, a
                    // null, was already posted in call()'s finally block.
                    throw RuntimeException(
                        "An error occurred while executing doInBackground()",
                        e.cause
                    )
                } catch (e: CancellationException) {
                    // A task cancelled before it ever started still gets a null result posted, so
                    // the listener hears about it.
                    if (!started.get()) {
                        postResult(null)
                    }
                }
            }
        }

    }

}
