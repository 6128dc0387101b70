/*
 * SIM ejections saved on the device (one preference string set, "time:slot" entries), and the
 * receiver of the system's SIM state changes that saves them and tells the API's listeners.
 */
package com.prirador.tesseract.sim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SubscriptionManager

fun getSavedSimEjectionEntries(context: Context): List<String> =
    context.getSharedPreferences("prirador_sim_state", Context.MODE_PRIVATE)
        .getStringSet("ejections", emptySet()).orEmpty().sorted()

/** android.intent.action.SIM_STATE_CHANGED: a removed SIM (state ABSENT) is saved as an ejection. */
class PriradorSimStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getStringExtra("ss")
        val slot = intent.getIntExtra(SubscriptionManager.EXTRA_SLOT_INDEX, -1)
        if (state == "ABSENT") {
            val prefs = context.getSharedPreferences("prirador_sim_state", Context.MODE_PRIVATE)
            prefs.edit().putStringSet("ejections", getSavedSimEjectionEntries(context).toSet() + "${System.currentTimeMillis()}:$slot").apply()
        }
        PriradorSimStateReceiverApi.INSTANCE.getSimStateChangeListeners()
            .forEach { (it as Function1<Any?, Any?>)(mapOf("slot" to slot, "state" to state)) }
    }
}
