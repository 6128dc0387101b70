/*
 * Opened by UpiIntentRedirectorActivity for a UPI intent from another app: its engine runs the
 * entry point, route and arguments that UpiFlutterOptions builds from the intent.
 */
package com.zalridex.bnpl

import android.content.Context
import com.zalridex.bnpl.options.UpiFlutterOptions
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup

class TransparentLoaderActivity : FlutterFragmentActivity() {
    override fun provideFlutterEngine(context: Context): FlutterEngine =
        FlutterEngineGroup(this).createAndRunEngine(UpiFlutterOptions(this, intent))
}
