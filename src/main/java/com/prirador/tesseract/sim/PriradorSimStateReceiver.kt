/*
 * SIM ejections saved on the device (one preference string set, "time:slot" entries).
 */
package com.prirador.tesseract.sim

import android.content.Context

fun getSavedSimEjectionEntries(context: Context): List<String> =
    context.getSharedPreferences("prirador_sim_state", Context.MODE_PRIVATE)
        .getStringSet("ejections", emptySet()).orEmpty().sorted()
