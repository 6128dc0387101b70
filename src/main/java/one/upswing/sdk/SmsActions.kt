/*
 * Broadcast actions of the SMS sent and delivered reports of SimSmsSender.
 */
package one.upswing.sdk

fun SentActionSupplier() = "one.upswing.sdk.SMS_SENT"

fun DeliveredActionSupplier() = "one.upswing.sdk.SMS_DELIVERED"
