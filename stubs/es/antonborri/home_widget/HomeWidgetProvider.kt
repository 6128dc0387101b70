/*
 * Stand-in for the home-screen widget plugin of the Flutter app (a pub.dev plugin, not served):
 * the widget provider base. An update from the system hands the subclass the widget data that Dart
 * stores through the plugin, kept in the app's shared preferences "home_widget".
 */
package es.antonborri.home_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.SharedPreferences

abstract class HomeWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) =
        onUpdate(context, appWidgetManager, appWidgetIds, context.getSharedPreferences("home_widget", Context.MODE_PRIVATE))

    abstract fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences)
}
