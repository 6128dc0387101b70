/*
 * The outcome of starting a user session: whether it started and the transaction id it uses.
 */
package co.belrabex.hypersnapsdk.objects;

public class UserSessionResult {
    public final boolean success;
    public final String transactionId;

    public UserSessionResult(boolean success, String transactionId) {
        this.success = success;
        this.transactionId = transactionId;
    }

    public boolean isSuccess() {
        return success;
    }
}
