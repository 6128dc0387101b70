/*
 * Checks how the app's Flutter screens are started and what they hand back. The launcher's
 * MainActivity runs Dart's default entry point with no route or arguments. BiometricActivity turns
 * Dart's biometric response message into its activity result. A UPI intent ends on
 * TransparentLoaderActivity, running upiMain on the UPI intent route with the flavor and the
 * intent's URI as a single JSON argument.
 */
package com.zalridex.bnpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.options.UpiFlutterOptions;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost host = new AppHost(System.out);

    @Test
    public void launcherStartsMainActivityRunningTheDefaultEntryPoint() {
        Activity main = host.launch();
        assertTrue(main instanceof MainActivity);
        FlutterEngine engine = ((MainActivity) main).getFlutterEngine();
        // The default entry point has no library, an empty initial route and no entry point
        // arguments.
        assertEquals("main", engine.entrypoint.dartEntrypointFunctionName);
        assertEquals("", engine.initialRoute);
        assertEquals(Collections.emptyList(), engine.entrypointArgs);
    }

    @Test
    public void biometricResponseFromDartBecomesTheActivityResult() throws Exception {
        host.launch();
        host.start(BiometricActivity.class.getName(), "{}");
        // Method "-" sends a raw message. Its argument, a one-key object with an "@" key, becomes
        // a tagged value holding [false], and the decoded reply here is a one-element list holding
        // null.
        AppHost.Reply reply = host.call("dev.flutter.pigeon.bnpl.BiometricAPI.postBiometricAuthResponse", "-", "[{\"@129\": [false]}]");
        assertEquals(Collections.singletonList(null), reply.value);
        // Index 0, because nothing else finished in this test before BiometricActivity.
        AppHost.Finished result = host.finished.get(0);
        assertEquals(BiometricActivity.class.getName(), result.activity);
        assertEquals(Activity.RESULT_OK, result.resultCode);
        assertFalse(result.data.getBooleanExtra("authenticated", true));
    }

    @Test
    public void upiIntentOpensTheUpiEntryPointWithItsData() throws Exception {
        host.launch();
        // The referrer extra carries an android-app URI, and getCallerPackage reads the package
        // com.example.shop back from it.
        host.start("unnamed.UpiIntentRedirectorActivity", "{\"data\": \"upi://pay?pa=shop@upi&am=5\","
                + " \"android.intent.extra.REFERRER_NAME\": \"android-app://com.example.shop\"}");
        TransparentLoaderActivity loader = (TransparentLoaderActivity) host.top();
        FlutterEngine engine = loader.getFlutterEngine();
        assertEquals("package:bnpl/main/main.dart", engine.entrypoint.dartEntrypointLibrary);
        assertEquals("upiMain", engine.entrypoint.dartEntrypointFunctionName);
        assertEquals("/upiIntentScreen", engine.initialRoute);
        assertEquals(Collections.singletonList("{\"flavor\":\"dev\",\"upi_data\":\"upi://pay?pa\\u003dshop@upi\\u0026am\\u003d5\"}"), engine.entrypointArgs);
        assertEquals("com.example.shop", new UpiFlutterOptions(loader, loader.getIntent()).getCallerPackage());
    }
}
