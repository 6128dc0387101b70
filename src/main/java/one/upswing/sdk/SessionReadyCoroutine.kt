/*
 * When the owner's config store reports the config fetched before, emits Success(true) to its state;
 * otherwise it fetches remote config instead.
 */
package one.upswing.sdk

internal class SessionReadyCoroutine(private val owner: SdkRemoteConfigViewModel) {
    suspend fun invokeSuspend() {
        if (owner.configStore.isSdkConfigFetched()) {
            owner.mutableState.emit(ItemResult.Success(true))
        } else {
            owner.fetchRemoteConfig()
        }
    }
}
