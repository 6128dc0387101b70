/*
 * Outcome of a UPI payment: parsed details on Success, or a message on Failed.
 */
package one.upswing.sdk

sealed class UpiTransactionResult{
    data class Success(val upiTransactionDetailsResult: UpiTransactionDetails): UpiTransactionResult()
    data class Failed(val errorMessage: String) : UpiTransactionResult()
}
