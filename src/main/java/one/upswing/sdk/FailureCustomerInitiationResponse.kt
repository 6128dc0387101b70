/*
 * A customer initiation that failed.
 */
package one.upswing.sdk

class FailureCustomerInitiationResponse : CustomerInitiationResponse()
