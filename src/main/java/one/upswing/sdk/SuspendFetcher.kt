package one.upswing.sdk

interface SuspendFetcher<T> {
    /**
     * Suspending call; returns the result.
     */
    suspend fun fetch(): ApiResult<T>
}
