/*
 * Wraps each OkHttp call and repeats it until it succeeds or maxRetries attempts are spent. Only
 * timeouts, unknown hosts and refused connections wait retryDelay milliseconds and notify
 * retryCallback before the next try. An unsuccessful HTTP response is retried at once without
 * delay or callback, and the last such response is returned open.
 */
package app.network;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.RetryCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.logging.DebugLog;

public class RetryInterceptor implements Interceptor {
    public final int maxRetries;
    public final int retryDelay;
    public RetryCallback retryCallback;

    public RetryInterceptor(int maxRetries, int retryDelay, RetryCallback retryCallback) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.retryCallback = retryCallback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        int retryCount = 0;

        // With maxRetries of zero or less the loop never runs and null is returned.
        while (retryCount < maxRetries) {
            try {
                response = chain.proceed(request);
                if (response.isSuccessful()) {
                    return response;
                }
                retryCount++;
                if (retryCount < maxRetries) {
                    // The final unsuccessful response stays open because it is returned after the
                    // loop.
                    response.close();
                }
            } catch (IllegalStateException ise) {
                retryCount = maxRetries;
                DebugLog.log("response").append(response != null ? response.networkResponse() : null);
                throw new IOException(ise);
            } catch (IOException e) {
                // A read timeout is not retried: setting retryCount to maxRetries makes the check
                // below rethrow it.
                if (e.getMessage() != null && e.getMessage().contains("Read timed out")) {
                    DebugLog.log("Read timeout:: ").append(e.getMessage());
                    retryCount = maxRetries;
                }
                if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectException) {
                    // With maxRetries 3, failures on the first and second attempts sleep and call
                    // onRetry with 1 and then 2, and a failure on the third attempt is rethrown.
                    if (retryCount < maxRetries - 1) {
                        retryCount++;
                        if (retryCount == maxRetries - 1) {
                            request.body();
                        }

                        try {
                            // Sleeps on the calling thread; an interruption restores the interrupt
                            // flag and aborts with an IOException.
                            Thread.sleep(retryDelay);
                            retryCallback.onRetry(retryCount);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                            throw new IOException("Retry interrupted", ex);
                        }
                    } else {
                        throw e;
                    }
                } else {
                    throw e;
                }
            }
        }
        return response;
    }
}
