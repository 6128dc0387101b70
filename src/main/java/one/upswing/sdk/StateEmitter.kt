/*
 * Emits one result on the view model's shared flow and suspends while its collectors take it.
 */
package one.upswing.sdk

internal class StateEmitter(private val viewModel: StateViewModel, private val result: ConfigResult) {

    suspend fun execute() {
        viewModel.eventFlow.emit(result)
    }

}
