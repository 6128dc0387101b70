/*
 * Bridges a suspend config fetch to a StateFlow. Each call awaits the use case and, on success,
 * saves the data through the preference store. Errors leave storage untouched. state holds Idle
 * until the first call completes.
 */
package one.upswing.sdk

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData

/**
 * SdkRemoteConfigViewModel coordinates remote configuration fetching and persistence.
 *
 * It is responsible for:
 * - Fetching SDK configuration
 * - Persisting configuration to local storage
 *
 * @property dispatcherProvider Dispatcher provider.
 * @property fetchUseCase Use case for fetching remote SDK configuration.
 * @property configStore Preferences store for persisting configuration.
 */
class SdkRemoteConfigViewModel(
    val dispatcherProvider: DispatcherProvider,
    private val fetchUseCase: SuspendFetcher<SDKRemoteConfigData>,
    internal val configStore: PreferenceStore,
) : ViewModel() {

    internal val tag = "sdkRemoteConfigViewModel"

    private val _state = MutableStateFlow<ItemResult>(ItemResult.Idle)
    val state: StateFlow<ItemResult> = _state.asStateFlow()
    internal val mutableState get() = _state

    /** Emits at once when the config was fetched before, else fetches it. */
    suspend fun forceInitializeSdk() = SessionReadyCoroutine(this).invokeSuspend()

    /**
     * Fetches remote SDK configuration and persists it to local storage.
     *
     * Emits a success state once the fetch has finished, whether or not it succeeded.
     */
    suspend fun fetchRemoteConfig() {
        val result = fetchUseCase.fetch()
        when (result) {
            is ApiResult.Success -> {
                configStore.saveRemoteConfig(result.data)
                // Runs only after saveRemoteConfig returns, so the saved data is already in place
                // when it is called.
                configStore.onRemoteConfigSaved()
            }

            is ApiResult.Error -> Unit
        }
        _state.emit(ItemResult.Success(true))
    }
}
