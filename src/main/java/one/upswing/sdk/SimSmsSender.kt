/*
 * Lists the device's active SIM subscriptions, reports a chosen subscription id over
 * sdkEventHub.bridge, and sends a text message on a given subscription. sendSmsOnSim registers two
 * one-shot receivers and then passes SmsManager PendingIntents that carry the same action strings
 * those receivers filter on, so the system's sent and delivered broadcasts come back here and are
 * reported as bridge events. sendingInProgress is raised by the send and cleared by the sent
 * broadcast.
 */
package one.upswing.sdk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.widget.ArrayAdapter
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import one.upswing.sdk.util.SimCardDetail
import one.upswing.sdk.util.SimDefaultType

internal class SimSmsSender(
    private val activity: Activity, private val sdkEventHub: WebBridgeController
) {

    /**
     * Computed once per instance on first access. The same string feeds both the IntentFilter and
     * the sent PendingIntent's Intent; if they differed, sentReceiver would never get the
     * broadcast.
     */
    private val sentActionLazy: Lazy<String> = lazy { SentActionSupplier() }
    val sentAction by sentActionLazy

    private val deliveredActionLazy: Lazy<String> = lazy { DeliveredActionSupplier() }
    val deliveredAction by deliveredActionLazy

    /**
     * Set to true when sendSmsOnSim registers its receivers. sentReceiver is the only place in
     * this class that clears it.
     */
    var sendingInProgress = false

    // The names the fragment and the bridge use for the members above.
    val context get() = activity
    val analyticsLogger get() = sdkEventHub
    val smsSentReceiver: BroadcastReceiver get() = sentReceiver
    val smsDeliveredReceiver: BroadcastReceiver get() = deliveredReceiver
    var receiversRegistered by ::sendingInProgress

    private val sentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unregisters itself on its first broadcast, so every send needs a new registration.
            activity.unregisterReceiver(this)
            sendingInProgress = false

            // resultCode is the code the system set for the sent PendingIntent. RESULT_OK maps to
            // SEND_SMS_SUCCESS, and any other code maps to SEND_SMS_FAILED.
            when (resultCode) {
                Activity.RESULT_OK -> sdkEventHub.bridge.send(
                    AnalyticsEvent.SEND_SMS_SUCCESS,
                    sdkEventHub.gson.toJson(mapOf("status" to "SUCCESS"))
                )

                else -> sdkEventHub.bridge.send(
                    AnalyticsEvent.SEND_SMS_FAILED, sdkEventHub.gson.toJson(
                        mapOf(
                            "status" to "ERROR"
                        )
                    )
                )
            }
        }
    }

    private val deliveredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Also one-shot. If no delivery report ever arrives, it stays registered.
            activity.unregisterReceiver(this)

            onCompletion()
            // Delivery outcomes use the status string FAILED, while the sent path uses ERROR.
            when (resultCode) {
                Activity.RESULT_OK -> sdkEventHub.bridge.send(
                    AnalyticsEvent.DELIVERED_SMS_SUCCESS,
                    sdkEventHub.gson.toJson(mapOf("status" to "SUCCESS"))
                )

                else -> sdkEventHub.bridge.send(
                    AnalyticsEvent.DELIVERED_SMS_FAILED,
                    sdkEventHub.gson.toJson(mapOf("status" to "FAILED"))
                )
            }
        }
    }

    /**
     * Builds one SimCardDetail per active subscription, with the carrier name upper-cased. The
     * first argument is the position in the system's list, which can differ from simSlotIndex; for
     * example, a single SIM in slot 1 yields index 0 and simSlotIndex 1.
     */
    internal fun getSimCards(): List<SimCardDetail> {
        val subscriptionManager =
            activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        val subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList.orEmpty()

        val simCards = mutableListOf<SimCardDetail>()

        for ((index, subscriptionInfo) in subscriptionInfoList.withIndex()) {
            val simSlotIndex = subscriptionInfo.simSlotIndex
            val carrierName = subscriptionInfo.carrierName.toString()
            val displayName = subscriptionInfo.displayName.toString()
            val countryIso = subscriptionInfo.countryIso
            val subscriptionId = subscriptionInfo.subscriptionId

            val defaultType = determineDefaultType(subscriptionId)
            simCards.add(
                SimCardDetail(
                    index,
                    simSlotIndex,
                    subscriptionId,
                    carrierName.uppercase(),
                    defaultType,
                    displayName,
                    countryIso
                )
            )
        }

        return simCards
    }

    /**
     * Compares the id with the system-wide default voice and SMS subscriptions. For example, if
     * the voice default is 3 and the SMS default is 4, id 3 gives VOICE, id 4 gives SMS, and any
     * other id gives NONE.
     */
    private fun determineDefaultType(subscriptionId: Int): SimDefaultType {
        val defaultVoiceSubscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId()
        val defaultSmsSubscriptionId = SubscriptionManager.getDefaultSmsSubscriptionId()

        return when {
            subscriptionId == defaultVoiceSubscriptionId && subscriptionId == defaultSmsSubscriptionId -> SimDefaultType.BOTH
            subscriptionId == defaultVoiceSubscriptionId -> SimDefaultType.VOICE
            subscriptionId == defaultSmsSubscriptionId -> SimDefaultType.SMS
            else -> SimDefaultType.NONE
        }
    }

    private fun hasPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity.applicationContext, Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    internal fun selectDefaultSim() {
        // Without READ_PHONE_STATE it returns without sending any bridge event.
        if (!hasPhoneStatePermission()) return
        val subscriptionManager =
            activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        val activeSubscriptions = subscriptionManager.activeSubscriptionInfoList
        when {
            // When no active subscription is listed, it falls back to the default voice id, then
            // the default SMS id. It reports SIM_NOT_AVAILABLE only when both are invalid.
            activeSubscriptions.isNullOrEmpty() -> {
                val voiceId = SubscriptionManager.getDefaultVoiceSubscriptionId()
                val smsId = SubscriptionManager.getDefaultSmsSubscriptionId()
                when {
                    voiceId != SubscriptionManager.INVALID_SUBSCRIPTION_ID -> postSimChosen(voiceId)
                    smsId != SubscriptionManager.INVALID_SUBSCRIPTION_ID -> postSimChosen(smsId)
                    else -> {
                        sdkEventHub.bridge.send(AnalyticsEvent.SIM_NOT_AVAILABLE, "{}")
                    }
                }
            }

            // With two or more SIMs, the user picks one in a dialog, and the reported simIndex is
            // the picked position in activeSubscriptions.
            activeSubscriptions.size != 1 -> {
                activeSubscriptions.toString()
                showSimPicker(activity, activeSubscriptions) { index ->
                    val selectedSub = activeSubscriptions[index]

                    val json =
                        """{ "simIndex": $index, "simSubscriptionId": ${selectedSub.subscriptionId} }"""
                    sdkEventHub.bridge.send(
                        AnalyticsEvent.SIM_SUBSCRIPTION_ID_CHOSEN, json
                    )
                }
            }

            else -> {
                val subscription = activeSubscriptions[0]
                subscription.subscriptionId
                postSimChosen(subscription.subscriptionId)
            }
        }
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    internal fun postSimChosen(subscriptionId: Int) {
        val json = """{ "simIndex": 0, "simSubscriptionId": $subscriptionId }"""
        sdkEventHub.bridge.send(AnalyticsEvent.SIM_SUBSCRIPTION_ID_CHOSEN, json)
    }

    @RequiresPermission(Manifest.permission.SEND_SMS)
    internal fun sendSmsOnSim(subscriptionId: Int, number: String, message: String) {
        val apiVersion = Build.VERSION.SDK_INT
        // From API 33, a receiver registered at runtime must declare whether it is exported. Older
        // releases take no flag.
        if (apiVersion >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(
                sentReceiver,
                IntentFilter(sentAction),
                Context.RECEIVER_EXPORTED
            )
            activity.registerReceiver(
                deliveredReceiver,
                IntentFilter(deliveredAction),
                Context.RECEIVER_EXPORTED
            )
        } else {
            activity.registerReceiver(sentReceiver, IntentFilter(sentAction))
            activity.registerReceiver(deliveredReceiver, IntentFilter(deliveredAction))
        }
        sendingInProgress = true
        // On API 31 and up, a per-subscription SmsManager comes from the system service. Older
        // releases use the deprecated static factory. In both cases the message goes out on
        // subscriptionId rather than the default SMS SIM.
        val smsManager = if (apiVersion >= Build.VERSION_CODES.S) activity.applicationContext.getSystemService(
            SmsManager::class.java
        ).createForSubscriptionId(subscriptionId) else {
            @Suppress("DEPRECATION")
            SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
        }
        // Both PendingIntents use request code 0, but their actions differ, so the system keeps
        // them apart. FLAG_IMMUTABLE sets the mutability that API 31 and up require. The null
        // argument leaves the service-centre address to the default.
        smsManager.sendTextMessage(
            number, null, message, PendingIntent.getBroadcast(
                activity,
                0,
                Intent(sentAction),
                PendingIntent.FLAG_IMMUTABLE
            ), PendingIntent.getBroadcast(
                activity,
                0,
                Intent(deliveredAction),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    private fun showSimPicker(
        activity: Activity,
        subscriptions: List<SubscriptionInfo>,
        onPicked: (Int) -> Unit
    ) {
        // Labels count from 1 ("SIM 1"), while the callback receives the zero-based adapter
        // position, which matches the index into subscriptions. The dialog cannot be cancelled, so
        // it closes only when a SIM is picked.
        AlertDialog.Builder(activity).setTitle("Select a SIM Card").setAdapter(
            ArrayAdapter(activity,
                android.R.layout.simple_list_item_1,
                subscriptions.mapIndexed { index, sub ->
                    "SIM ${index + 1} (${sub.carrierName})"
                })
        ) { _, which -> onPicked(which) }.setCancelable(false).create().show()
    }

    private fun onCompletion() {}

}
