/*
 * Supplies the coroutine Main dispatcher, so work given to a DispatcherProvider runs on the
 * Android main thread.
 */
package one.upswing.sdk;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class MainDispatcherProvider implements DispatcherProvider {
    @Override
    public CoroutineDispatcher getDispatcher() {
        return Dispatchers.getMain();
    }
}
