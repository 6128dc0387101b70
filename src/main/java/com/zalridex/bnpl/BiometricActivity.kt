/*
 * Hosts the Dart side of a biometric prompt. Dart answers through postBiometricAuthResponse on the
 * BiometricAPI channel, and BiometricAPIImpl turns that answer into this activity's result.
 */
package com.zalridex.bnpl

import com.zalridex.bnpl.flutter.biometric.BiometricAPIImpl
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import unnamed.BiometricAPI

class BiometricActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        BiometricAPI.setUp(flutterEngine.dartExecutor, BiometricAPIImpl(this))
    }
}
