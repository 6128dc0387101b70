package one.upswing.sdk;

import kotlin.coroutines.Continuation;

public interface SuspendFetcher {
    /**
     * Suspending call; returns the result or the coroutine-suspended marker.
     */
    Object execute2(Continuation continuation);
}
