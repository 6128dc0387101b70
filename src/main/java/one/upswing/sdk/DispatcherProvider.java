/*
 * Supplies the coroutine dispatchers the SDK's view model runs on.
 */
package one.upswing.sdk;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public interface DispatcherProvider {
    CoroutineDispatcher getDispatcher();

    default CoroutineDispatcher io() {
        return Dispatchers.getIO();
    }
}
