/*
 * Opens a UPI payment intent in a UPI app and reads the app's "response" extra.
 */
package one.upswing.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class UpiAppPickContract : ActivityResultContract<UpiIntentRequest, UpiTransactionResult?>() {
    /**
     * The system chooses the app: any activity that handles ACTION_VIEW for the UPI uri may
     * receive it.
     */
    override fun createIntent(context: Context, input: UpiIntentRequest): Intent =
        Intent(Intent.ACTION_VIEW, input.uri)

    override fun parseResult(resultCode: Int, intent: Intent?): UpiTransactionResult? {
        val response = intent?.getStringExtra("response")
        // Success needs both RESULT_OK and a "response" extra. RESULT_CANCELED with a response
        // gives Failed with that text, and no extra at all gives Failed("Payment cancelled").
        return if (resultCode == Activity.RESULT_OK && response != null) {
            UpiTransactionResult.Success(UpiResponseParser.parse(response))
        } else {
            UpiTransactionResult.Failed(response ?: "Payment cancelled")
        }
    }
}
