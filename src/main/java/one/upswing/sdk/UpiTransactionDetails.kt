/*
 * A UPI app's payment response, field by field.
 */
package one.upswing.sdk

data class UpiTransactionDetails(
    val paymentStatus: String?,
    val paymentStatusDesc: String?,
    val bankTxnRefId: String?,
    val paymentUel: String?
)
