/*
 * Forwards an incoming UPI intent to TransparentLoaderActivity and then closes itself. All extras
 * are copied, the data URI is added as upi_data, and the caller's package is added as
 * UPI_INTENT_SOURCE_PACKAGE.
 */
package unnamed

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zalridex.bnpl.TransparentLoaderActivity

class UpiIntentRedirectorActivity: AppCompatActivity() {

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        if (shouldEnableUpiFeature()) {
            val redirectIntent = Intent(this, TransparentLoaderActivity::class.java)
            redirectIntent.putExtras(intent)
            redirectIntent.putExtra("upi_data", intent.dataString)
            // callingPackage is set only when the activity was started for a result, so otherwise
            // the referrer host is used; the extra may be null.
            redirectIntent.putExtra("UPI_INTENT_SOURCE_PACKAGE", callingPackage ?: referrer?.host)
            startActivity(redirectIntent)
        }
        finish()
    }

    fun shouldEnableUpiFeature(): Boolean {
        return true
    }
}
