/*
 * The flow has no replay, so collectors see only results emitted after they subscribe.
 */
package one.upswing.sdk

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

internal class StateViewModel : ViewModel() {
    val eventFlow = MutableSharedFlow<ConfigResult>()

    suspend fun setConfigResult(result: ConfigResult) = StateEmitter(this, result).execute()

    /** Called once SMS and phone-state access are granted; nothing in the SDK waits on it. */
    fun browseSources() {}
}
