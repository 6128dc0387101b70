/*
 * Resumes a suspended coroutine with the string delivered to TokenCallback, so a callback-based
 * token call can be awaited.
 */
package one.upswing.sdk;

import kotlin.coroutines.Continuation;

// Wrapper class to handle the callback with proper continuation resumption.
// Result is an inline class, so a success value is passed to resumeWith as-is.
public final class ContinuationCallback implements TokenCallback{
    public final Continuation<String> continuation;

    public ContinuationCallback(Continuation<String> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // A null or empty result resumes with "Empty response", and onFailure resumes with an
            // exception carrying the error text, so the caller's await throws it. A continuation
            // may be resumed only once, so only one callback should fire.
            if (result == null || result.isEmpty()) {
                continuation.resumeWith("Empty response");
                return;
            }
            continuation.resumeWith(result);
        } catch (Exception e) {
            continuation.resumeWith(e.getMessage() != null ? e.getMessage() : "Unknown error");
        }
    }

    @Override
    public void onFailure(String error) {
        continuation.resumeWith(kotlin.ResultKt.createFailure(new Exception(error)));
    }
}
