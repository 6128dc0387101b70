/*
 * Stand-in for the engagement SDK core's time helpers (the core is not served): the current time
 * in seconds, the day of the week and the hour and minute of the day, in the device's zone.
 */
package com.moengage.core.internal.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun currentSeconds(): Long = System.currentTimeMillis() / 1000

fun getDayOfTheWeek(): String = SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date())

fun getTimeOfTheDay(): String = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date())
