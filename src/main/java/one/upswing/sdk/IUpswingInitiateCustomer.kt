/*
 * The host app's customer initiation: it answers with the customer's ids, or a failure.
 */
package one.upswing.sdk

interface IUpswingInitiateCustomer {
    fun initiateCustomer(callback: (CustomerInitiationResponse) -> Unit)
}
