/*
 * Covers the session calls that come before account work: SDK init and device binding with its
 * pushed profile id and log events, VPA availability, compliance checks against device settings,
 * and reading the binding OTP from an incoming SMS. Robolectric device state is changed between
 * calls to steer each result: global settings, the connectivity shadow, and an SMS posted on the
 * main looper. logged searches a reply's pushes for the analytics events a call produced.
 */
package com.zalridex.bnpl.tpap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.Phone;

import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpapSessionTest {
    private final Tpap dart = new Tpap();

    /** Whether the app pushed a logEvent of the event naming the method (or the SDK request type). */
    static boolean logged(AppHost.Reply reply, String event, String name) {
        // A push whose arguments are not a Map is read as an empty map, so its params become the
        // text "null" and its event never matches. A match needs the method logEvent, the given
        // event, and params text naming the method under method_name or subType.
        for (MethodCall push : reply.pushes) {
            Map<?, ?> log = push.arguments instanceof Map ? (Map<?, ?>) push.arguments : Map.of();
            String params = String.valueOf(log.get("params"));
            if (push.method.equals("logEvent") && event.equals(log.get("event"))
                    && (params.contains("\"method_name\":\"" + name + "\"") || params.contains("\"subType\":\"" + name + "\""))) return true;
        }
        return false;
    }

    @Test
    public void initBindsTheDeviceFromItsSmsAndPushesTheProfileIdAndLogEvents() throws Exception {
        assertEquals("SMS_DELIVERY_SUCCESS", dart.initSdk().getString("responseCode"));
        AppHost.Reply bound = dart.map("initDeviceBinding", new JSONObject().put("mobileNumber", dart.mobile));
        assertTrue(Tpap.ok(bound).getString("response").contains("UA200"));
        // the profile id the binding asked for is pushed when it comes, during the binding call or after it
        assertTrue(dart.host.await(() -> dart.pushed("profileIdResponseCallback") != null));
        JSONObject pushed = new JSONObject(dart.pushed("profileIdResponseCallback"));
        assertTrue(pushed.getBoolean("isSuccess"));
        // The profile id pushed during binding must equal the one initProfileId returns
        // afterwards.
        String profile = new JSONObject(Tpap.ok(dart.call("initProfileId", null)).getString("response")).getString("userProfile");
        assertEquals(profile, new JSONObject(pushed.getString("response")).getString("userProfile"));
        assertTrue(logged(bound, "tpap_sdk_api", "initDeviceBinding"));
        assertTrue(logged(bound, "tpap_sdk_internal", "BIND_DEVICE"));
        // a free VPA is answered as usable; a taken one (a merchant's, the user's own) and a malformed one are errors
        assertEquals("{\"isSuccess\":true}", dart.map("checkVpaAvailability", new JSONObject().put("vpa", "free" + dart.mobile + "@aurora")).value);
        // Linking a's VPA between the checks is what makes it taken for the check below.
        dart.linked(Tpap.AURORA, "a" + dart.mobile + "@aurora", "1111");
        assertEquals("U30", dart.map("checkVpaAvailability", new JSONObject().put("vpa", "cafe@mpay")).errorCode);
        assertEquals("U30", dart.map("checkVpaAvailability", new JSONObject().put("vpa", "a" + dart.mobile + "@aurora")).errorCode);
        assertEquals("U30", dart.map("checkVpaAvailability", new JSONObject().put("vpa", "Not A Vpa")).errorCode);
        assertTrue(Tpap.ok(dart.call("abortDeviceBinding", null)).getBoolean("isSuccess"));
    }

    @Test
    public void aMandateListAskedBeforeInitSdkIsAnsweredWithAnError() throws Exception {
        // Neither bind nor initSdk runs in this test, so the list is requested before the SDK is
        // set up.
        AppHost.Reply reply = dart.map("getAllMandates", new JSONObject().put("vpa", "a" + dart.mobile + "@aurora"));
        assertTrue(reply.toString(), reply.error);
    }

    @Test
    public void complianceCheckStopsAtAirplaneModeThenAtAMissingNetwork() throws Exception {
        assertEquals("{\"isSuccess\":true}", dart.call("initComplianceCheck", null).value);
        ContentResolver settings = ApplicationProvider.getApplicationContext().getContentResolver();
        // Airplane mode is cleared again before the network is removed, so the last call is not
        // refused for airplane mode again.
        Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals("AIRPLANE_MODE_ON", dart.call("initComplianceCheck", null).errorCode);
        Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 0);
        shadowOf(ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("INTERNET_CONNECTION", dart.call("initComplianceCheck", null).errorCode);
    }

    @Test
    public void deviceBindingOtpIsReadFromAnIncomingSmsOfTheAllowedSenderElseItTimesOut() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        // Posted to the main looper instead of delivered at once, so the SMS arrives while
        // fetchDeviceBindingOtp is waiting.
        main.post(() -> Phone.receiveSms("+919000100200", "482913 is your code to verify this phone"));
        // The pattern accepts senders ending in 9000100200, and the wait is capped at 30 seconds.
        JSONObject args = new JSONObject().put("timeoutInSeconds", 30).put("allowedSenderRegex", "9000100200$");
        JSONObject otp = new JSONObject(Tpap.ok(dart.map("fetchDeviceBindingOtp", args)).getString("additionalData"));
        assertEquals("482913", otp.getString("otp"));
        assertEquals("+919000100200", otp.getString("senderId"));
        // a sender pattern that does not compile lets every sender through; a bank's name comes as sent
        main.post(() -> Phone.receiveSms("BZ-BANKXX", "Code 7342"));
        // args is changed in place, so each later call carries whatever was put into it last.
        otp = new JSONObject(Tpap.ok(dart.map("fetchDeviceBindingOtp", args.put("allowedSenderRegex", "[0-9"))).getString("additionalData"));
        assertEquals("7342 BZ-BANKXX", otp.getString("otp") + " " + otp.getString("senderId"));
        // This sender ends in 8000100200, so it fails the restored pattern and the one-second wait
        // runs out.
        main.post(() -> Phone.receiveSms("+918000100200", "Code 551177"));
        assertEquals("Operation timed out", dart.map("fetchDeviceBindingOtp", args.put("timeoutInSeconds", 1).put("allowedSenderRegex", "9000100200$")).errorMessage);
    }
}
