/*
 * Plays Dart calling MainActivity's app channel through AppHost and checks the replies. The cases
 * are: the root check's map of ten named checks, the integrity verdict decrypted and verified only
 * with keys of the project it was made for, and a biometric request that stays open until
 * BiometricActivity's own engine answers it. A last case renders the home widget and clicks it,
 * which opens MainActivity on the QR scan deep link. Each test launches the app first, so the
 * channel's handlers are registered on a running engine.
 */
package com.zalridex.bnpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.zalridex.bnpl.homeWidget.ScanAndPayHomeWidgetProvider;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.PlayStore;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppChannelTest {
    private final AppHost host = new AppHost(System.out);
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void start() {
        host.launch();
    }

    @Test
    public void rootCheckJoinsTheNativeLibrarysChecksWithTheKotlinOnes() throws Exception {
        // Turning ADB on makes the USB debugging check report the device compromised with its
        // cause, while the su binary check stays clear with an empty cause.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Map<?, ?> checks = (Map<?, ?>) host.call(MainActivity.APP_CHANNEL, "rootCheck", null).value;
        assertEquals(Map.of("isCompromised", false, "cause", ""), checks.get("suBinaryCheck"));
        assertTrue(checks.containsKey("magiskMountCheck"));
        assertEquals(Map.of("isCompromised", true, "cause", "USB debugging is enabled"), checks.get("usbDebuggingCheck"));
        // Ten named checks in all, whatever their individual verdicts.
        assertEquals(10, checks.size());
    }

    @Test
    public void playIntegrityVerdictIsDecryptedAndVerifiedWithTheProjectsKeysOnly() throws Exception {
        // For a project number, keys() returns the decryption key at index 0 and the verification
        // key at index 1. The second project's keys serve as a mismatch.
        String[] keys = PlayStore.keys(123456789012L);
        String[] otherProject = PlayStore.keys(987654321098L);
        String nonce = "bm9uY2UtZm9yLXRoZS12ZXJkaWN0LTAwMQ";
        JSONObject args = new JSONObject().put("nonce", nonce).put("cpNo", 123456789012L).put("dk", keys[0]).put("vk", keys[1]);
        JSONObject verdict = new JSONObject((String) host.call(MainActivity.APP_CHANNEL, "playIntegrityVerdict", args.toString()).value);
        assertEquals(nonce, verdict.getJSONObject("requestDetails").getString("nonce"));
        assertEquals(app.getPackageName(), verdict.getJSONObject("requestDetails").getString("requestPackageName"));
        // put() changes args in place. From here on the arguments carry the other project's
        // verification key, so verification fails and the call answers with the fetch error code.
        AppHost.Reply forged = host.call(MainActivity.APP_CHANNEL, "playIntegrityVerdict", args.put("vk", otherProject[1]).toString());
        assertEquals("INTEGRITY_TOKEN_FETCH_ERROR", forged.errorCode);
        // This call fails with both the foreign verification key and no nonce. It confirms the
        // same error code is used, not which check caught it.
        args.remove("nonce");
        assertEquals("INTEGRITY_TOKEN_FETCH_ERROR", host.call(MainActivity.APP_CHANNEL, "playIntegrityVerdict", args.toString()).errorCode);
    }

    @Test
    public void playIntegrityVerdictWithoutTheResponseKeysIsAnsweredWithAnError() throws Exception {
        // Only the nonce and the project number are sent, with neither dk nor vk.
        JSONObject args = new JSONObject().put("nonce", "bm9uY2UtZm9yLXRoZS12ZXJkaWN0LTAwMg").put("cpNo", 123456789012L);
        assertEquals("INTEGRITY_TOKEN_FETCH_ERROR", host.call(MainActivity.APP_CHANNEL, "playIntegrityVerdict", args.toString()).errorCode);
    }

    @Test
    public void biometricRequestIsAnsweredWithTheResultOfBiometricActivity() throws Exception {
        // The call opens BiometricActivity, a Flutter screen, before any reply. AppHost stops
        // waiting and keeps the reply pending.
        AppHost.Reply auth = host.call(MainActivity.APP_CHANNEL, "biometricAuth", null);
        assertTrue(host.top() instanceof BiometricActivity);
        // Dart on the prompt's engine answers
        host.call("dev.flutter.pigeon.bnpl.BiometricAPI.postBiometricAuthResponse", "-", "[{\"@129\": [true]}]");
        // The pending Reply object is filled in place once BiometricActivity finishes with its
        // result, so auth.value becomes true only after the message above.
        assertEquals(true, auth.value);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void scanAndPayWidgetOpensTheAppOnTheQrScanRoute() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, ScanAndPayHomeWidgetProvider.class);
        // Binds widget id 7 to the provider, so the update broadcast for that id renders views the
        // shadow can return.
        shadowOf(widgets).bindAppWidgetId(7, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));
        // Runs the broadcast receiver, so the provider builds and attaches the widget's views
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The click fires the widget's pending intent, which the shadow application records as the
        // next started activity instead of running it.
        shadowOf(widgets).getViewFor(7).findViewById(R.id.scan_and_pay_home_widget).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("freopay://app/qrScanScreenWithUpiGuard", opened.getDataString());
    }
}
