/*
 * A Builder collects the context, partner code and customer callback, plus a status bar color
 * (default black) and a theme (default LIGHT), and build passes them to the private constructor.
 * Construction writes the partner code, color and theme to EncryptedPrefStore straight away, so
 * building alone persists this config, before either start method runs. Both start methods store
 * the callback in the shared CustomerHolder and then launch UpswingActivity. The deep-link variant
 * also marks the intent ACTION_VIEW and carries the link.
 */
package one.upswing.sdk

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import one.upswing.sdk.partner.UpswingTheme
import one.upswing.sdk.ui.UpswingActivity

@Keep
class UpswingSdk private constructor(
    private val context: Context,
    private val partnerCode: String,
    @ColorInt private val statusBarColor: Int,
    private val upswingTheme: UpswingTheme,
    private val initiateCustomer: IUpswingInitiateCustomer,
) {

    init{
        // Runs on every build, so each new instance writes its own color and theme over whatever
        // the store held before.
        savePartnerConfigData(context, partnerCode, statusBarColor, upswingTheme)
    }

    private fun savePartnerConfigData(context: Context, partnerCode: String, statusBarColor: Int,
                                      upswingTheme: UpswingTheme) {
        EncryptedPrefStore.getInstance(context.applicationContext)
            .savePartnerSettings(partnerCode,statusBarColor,upswingTheme)
    }

    fun initializeSdk() {
        // CustomerHolder is shared state, so each call replaces any callback set by an earlier
        // instance.
        CustomerHolder.initiateCustomer = initiateCustomer
        context.startActivity(Intent(context, UpswingActivity::class.java))
    }

    fun initializeSdkViaDeepLink(upswingDeepLink: Uri) {
        CustomerHolder.initiateCustomer = initiateCustomer
        val upswingIntent = Intent(context, UpswingActivity::class.java)
        upswingIntent.apply {
            action = Intent.ACTION_VIEW
            // The Uri travels in its string form under one key, with a boolean flag under another
            // key that marks the start as a deep link.
            putExtra("start_upswing_act_via_deep_link", true)
            putExtra("deeplink_value_sent_via_partner", upswingDeepLink.toString())
        }
        context.startActivity(upswingIntent)
    }

    @Keep
    class Builder(
        private val context: Context,
        private val partnerCode: String,
        var initiateCustomer: IUpswingInitiateCustomer,
    ) {
        /**
         * These defaults apply unless the setters below are called before build.
         */
        @ColorInt
        private var statusBarColor = Color.BLACK
        private var upswingTheme: UpswingTheme = UpswingTheme.LIGHT

        // Has no effect.
        fun setDeviceLockedEnabled(isDeviceLockEnabled: Boolean):Builder{
            return this
        }
        fun setStatusBarColor(@ColorInt colorInt: Int): Builder {
            this.statusBarColor = colorInt
            return this
        }

        fun setUIMode(upswingTheme: UpswingTheme): Builder{
            this.upswingTheme=upswingTheme
            return this;
        }

        fun build(): UpswingSdk {
            return UpswingSdk(context, partnerCode, statusBarColor,
                            upswingTheme, initiateCustomer)
        }
    }

}
