/*
 * The host app's answer to a customer initiation.
 */
package one.upswing.sdk

abstract class CustomerInitiationResponse
