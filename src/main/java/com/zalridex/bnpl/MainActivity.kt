/*
 * The app's launcher: a Flutter activity whose engine runs the Dart entry point and route of
 * DefaultFlutterOptions. The native side answers Dart on the channels registered here.
 */
package com.zalridex.bnpl

import android.content.Context
import co.belrabex.hypersnapsdk.hypersnapsdk_flutter.HypersnapsdkFlutterPlugin
import com.zalridex.bnpl.options.DefaultFlutterOptions
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterFragmentActivity() {

    override fun provideFlutterEngine(context: Context): FlutterEngine =
        FlutterEngineGroup(this).createAndRunEngine(DefaultFlutterOptions(this))

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor
        flutterEngine.plugins.add(HypersnapsdkFlutterPlugin())
        // The app channel: native jobs that no plugin of their own answers.
        MethodChannel(messenger, APP_CHANNEL).setMethodCallHandler { call, result ->
            when (call.method) {
                else -> result.notImplemented()
            }
        }
    }

    companion object {
        const val TPAP_CHANNEL = "com.zalridex.bnpl/tpap"
        const val APP_CHANNEL = "com.zalridex.bnpl/app"
    }
}
