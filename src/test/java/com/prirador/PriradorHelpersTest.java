/*
 * Starts the app host before each test and invokes methods on the main activity's app channel,
 * checking the maps, lists and JSON strings they return. The OTP tests queue a WhatsApp OTP
 * broadcast or a starting intent on the main looper, so it arrives while the channel call is
 * waiting. The SIM tests grant phone-state permission and send SIM state broadcasts. They read
 * both the channel's answer and the last message pushed to Dart through the activity engine's
 * executor.
 */
package com.prirador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import androidx.test.core.app.ApplicationProvider;

import com.zalridex.bnpl.MainActivity;
import com.zalridex.bnpl.host.AppHost;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The OTP and SIM helpers, opened from the app channel; the host plays WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class PriradorHelpersTest {
    private final AppHost host = new AppHost(System.out);

    @Before
    public void start() {
        host.launch();
    }

    private static Intent otp(String code) {
        Intent intent = new Intent("com.whatsapp.otp.OTP_RETRIEVED").putExtra("sender", "com.whatsapp");
        // Leaving out the code extra builds the intent used for the missing-code case.
        return code == null ? intent : intent.putExtra("code", code);
    }

    @Test
    public void zeroTapOtpComesFromTheWhatsAppBroadcast() throws Exception {
        // Posted instead of sent now, so it runs only when the main looper next runs, after the
        // zero-tap call has begun.
        new Handler(Looper.getMainLooper()).post(() -> ApplicationProvider.getApplicationContext().sendBroadcast(otp("482913")));
        Map<?, ?> result = (Map<?, ?>) host.call(MainActivity.APP_CHANNEL, "whatsappOtpZeroTap", null).value;
        assertEquals(true, result.get("success"));
        assertEquals("482913", result.get("otp"));
    }

    @Test
    public void oneTapOtpWithoutACodeFails() throws Exception {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Starts the activity with an OTP intent that has no code extra. A checked
                // exception is rethrown unchecked because a Runnable cannot throw it.
                host.start(MainActivity.class.getName(), "{\"action\": \"com.whatsapp.otp.OTP_RETRIEVED\", \"sender\": \"com.whatsapp\"}");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Map<?, ?> result = (Map<?, ?>) host.call(MainActivity.APP_CHANNEL, "whatsappOtpOneTap", null).value;
        assertEquals(false, result.get("success"));
        // The missing code is reported with a trailing newline and a status code of zero.
        assertEquals("CODE_MISSING\n", result.get("message"));
        assertEquals(0, result.get("statusCode"));
    }

    @Test
    public void simDetailsListTheCarriers() throws Exception {
        org.robolectric.Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions("android.permission.READ_PHONE_STATE");
        // The answer is a JSON string, and isSimInserted in it is the string true, not a boolean.
        JSONObject sims = new JSONObject((String) host.call(MainActivity.APP_CHANNEL, "simDetails", null).value);
        assertEquals("true", sims.getString("isSimInserted"));
        assertEquals("Jio", sims.getJSONArray("carriers").getJSONObject(1).getString("carrierName"));
    }

    private static Intent simState(String state, int slot) {
        // The slot is put under both the platform's slot index key and a plain slot key.
        return new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", state)
                .putExtra(SubscriptionManager.EXTRA_SLOT_INDEX, slot).putExtra("slot", slot);
    }

    @Test
    public void removedSimReachesDartAndIsListed() throws Exception {
        DartExecutor dart = ((MainActivity) host.top()).getFlutterEngine().getDartExecutor();
        ApplicationProvider.getApplicationContext().sendBroadcast(simState("LOADED", 0));
        ApplicationProvider.getApplicationContext().sendBroadcast(simState("ABSENT", 1));
        // Lets the broadcasts reach their receivers before the list is read.
        host.settle();
        List<?> ejections = (List<?>) host.call(MainActivity.APP_CHANNEL, "simEjections", null).value;
        assertEquals(1, ejections.size());
        // Only the ABSENT broadcast for slot 1 is listed; the LOADED one for slot 0 is not.
        assertTrue(((String) ejections.get(0)).endsWith(":1"));
        // duplicate gives the decoder its own position, so the recorded buffer is left unread.
        MethodCall push = StandardMethodCodec.INSTANCE.decodeMethodCall(dart.sent.get(dart.sent.size() - 1).data.duplicate());
        assertEquals("simStateChanged", push.method);
        assertEquals("ABSENT", ((Map<?, ?>) push.arguments).get("state"));
    }

    @Test
    public void headlessResponseBecomesJson() throws Exception {
        // The nested response object comes back as an object in the returned JSON, along with the
        // status code.
        JSONObject json = new JSONObject((String) host.call(MainActivity.APP_CHANNEL, "headlessResponseJson",
                "{\"responseType\": \"VERIFY\", \"statusCode\": 200, \"response\": {\"token\": \"t-1\"}}").value);
        assertEquals(200, json.getInt("statusCode"));
        assertEquals("t-1", json.getJSONObject("response").getString("token"));
    }
}
