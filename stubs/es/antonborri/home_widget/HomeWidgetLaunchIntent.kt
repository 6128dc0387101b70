/*
 * Stand-in for the home-screen widget plugin's launch intent (a pub.dev plugin, not served): a
 * tap on the widget opens the given activity with the URI as the intent's data.
 */
package es.antonborri.home_widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

object HomeWidgetLaunchIntent {
    fun getActivity(context: Context, activityClass: Class<out Activity>, uri: Uri? = null): PendingIntent =
        PendingIntent.getActivity(context, 0, Intent(context, activityClass).setAction(Intent.ACTION_VIEW).setData(uri),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
