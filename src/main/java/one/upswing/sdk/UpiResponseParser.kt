/*
 * Turns an ampersand-separated key=value response string into UpiTransactionDetails.
 */
package one.upswing.sdk

object UpiResponseParser {
    fun parse(responseString: String): UpiTransactionDetails {
        // Pieces without exactly one '=' are dropped, so "a=1&b=2=3&c" yields only a=1. Values are
        // not URL-decoded, and a repeated key keeps its last value.
        val keyValuePairs = responseString.split("&")
            .map { it.split("=") }
            .mapNotNull { if (it.size == 2) it[0] to it[1] else null }
            .toMap()

        // Each field is read by its key, so a key missing from the response leaves that field
        // null.
        return UpiTransactionDetails(
            paymentStatus = keyValuePairs["Status"],
            paymentStatusDesc = keyValuePairs["responseCode"],
            bankTxnRefId = keyValuePairs["ApprovalRefNo"],
            paymentUel = keyValuePairs["txnRef"]
        )
    }
}
