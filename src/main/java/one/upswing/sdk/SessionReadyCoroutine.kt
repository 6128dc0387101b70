/*
 * When the owner's config store reports SIM verification, emits Success(true) to its state;
 * otherwise it fetches remote config instead.
 */
package one.upswing.sdk

internal class SessionReadyCoroutine(private val owner: SdkRemoteConfigViewModel) {
    suspend fun invokeSuspend() {
        if (owner.configStore.isSimVerified()) {
            val logTag = owner.tag
            owner.mutableState.emit(ItemResult.Success(true))
        } else {
            val logTag = owner.tag
            owner.fetchRemoteConfig()
        }
    }
}
