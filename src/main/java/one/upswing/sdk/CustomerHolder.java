package one.upswing.sdk;

/**
 * Global holder for the customer initiation callback
 */
public abstract class CustomerHolder {
    /**
     * Public customer initiation callback
     */
    public static IUpswingInitiateCustomer initiateCustomer = null;
}
