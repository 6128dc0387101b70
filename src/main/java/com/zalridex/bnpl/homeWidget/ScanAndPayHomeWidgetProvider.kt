/*
 * Builds each placed scan-and-pay widget from its layout. It adds a click action that opens
 * MainActivity with a fixed deep-link URI, then sends the views to the widget manager for each
 * widget id.
 */
package com.zalridex.bnpl.homeWidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import com.zalridex.bnpl.MainActivity
import com.zalridex.bnpl.R

import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider

class ScanAndPayHomeWidgetProvider : HomeWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences
    ) {
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.scan_and_pay_widget).apply {
                // Open App on Widget Click
                val pendingIntent = HomeWidgetLaunchIntent.getActivity(
                    context, MainActivity::class.java, Uri.parse("freopay://app/qrScanScreenWithUpiGuard")
                )
                setOnClickPendingIntent(R.id.scan_and_pay_home_widget, pendingIntent)
            }
            // Each id gets its own RemoteViews object. An empty id array updates nothing.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
