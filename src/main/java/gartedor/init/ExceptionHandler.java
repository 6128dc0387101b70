/*
 * Callback contract for receiving a Throwable, implemented by both SdkInitializer and
 * CrashMonitor.
 */
package gartedor.init;

public interface ExceptionHandler {
    void onException(Throwable throwable);
}
