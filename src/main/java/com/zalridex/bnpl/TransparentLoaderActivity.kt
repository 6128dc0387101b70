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
    /** The engine this activity made; the activity destroys it with itself. */
    private var engine: FlutterEngine? = null

    override fun provideFlutterEngine(context: Context): FlutterEngine =
        FlutterEngineGroup(this).createAndRunEngine(UpiFlutterOptions(this, intent)).also { engine = it }

    override fun onDestroy() {
        super.onDestroy()
        engine?.destroy()
        engine = null
    }
}
