package one.upswing.sdk;

/**
 * Callback for a string-returning operation: onSuccess carries the result, and onFailure carries
 * an error message.
 */
public interface TokenCallback {
    public void onSuccess(String result);
    public void onFailure(String error);
}
