/*
 * Tests device binding and session handling: binding from a sent SMS, key refresh, logging without
 * PINs and unbinding. It also checks the failure codes for a missing SMS number, an abort, the app
 * leaving the foreground, an SMS that is not delivered or cannot be sent, no network, and a sent
 * SMS that cannot be found. Robolectric's main looper, process lifecycle, connectivity and content
 * resolver shadows set up these conditions. Each outcome is read with upi.await under the request
 * code the SDK replies on.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import standin.upi.SmsNetwork;
import standin.upi.UpiGateway;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Upi upi = new Upi();

    /**
     * Validates a fixed merchant VPA under a caller-chosen request code and returns the response
     * code. It probes session state: UA101 before binding, 0 once bound, UA100 after unbinding.
     */
    private String validate(String reqCode) {
        ValidateVirtualAddressReq req = new ValidateVirtualAddressReq();
        req.setVirtualAddress("grocer@mpay");
        upi.sdk.validateVPA(req, reqCode, upi);
        return upi.await(reqCode).getResponse();
    }

    @Test
    public void bindsTheDeviceFromItsSmsThenRefreshesKeysLogsWithoutPinsAndUnbinds() throws Exception {
        upi.sendBindingSms();
        assertEquals("UA101", validate("BEFORE_BINDING"));
        upi.sdk.initiateDeviceBinding(upi.mobile, upi);
        assertEquals("UA200", upi.await(RequestCodes.AUTHENTICATION.getRequestCode()).getResponse());
        assertEquals("0", validate("AFTER_BINDING"));
        // Refreshing keys replies under GET_TOKEN with a non-null key list.
        upi.sdk.refreshKeys(upi);
        assertNotNull(upi.await(RequestCodes.GET_TOKEN.getRequestCode()).getMobileAppData().getRespListKeys());
        List<JSONObject> log = new ArrayList<>();
        // Every log entry handed to the logger is collected while the account is linked and its
        // balance checked, then the logger is removed.
        upi.sdk.setSDKLogger(log::add);
        Accounts account = upi.linked("Aurora Bank", "r" + upi.mobile + "@aurora", "4321");
        assertTrue(upi.balance(account).startsWith("Balance=10000.00"));
        upi.sdk.setSDKLogger(null);
        JSONObject balanceRequest = null;
        // No entry's data may hold an mpin, even though the account was linked with PIN 4321. The
        // balance-enquiry request entry is kept so it can be checked for a trust field.
        for (JSONObject entry : log) {
            assertFalse(entry.toString(), entry.getJSONObject("data").has("mpin"));
            if (entry.getString("type").equals("request") && entry.getString("subType").equals(RequestCodes.BALANCE_ENQUIRY.getRequestCode())) balanceRequest = entry;
        }
        assertTrue(balanceRequest.has("trust"));
        upi.sdk.unbindService();
        assertEquals("UA100", validate("AFTER_UNBIND"));
    }

    @Test
    public void bindingFailsWithoutASmsNumberAfterAnAbortAndWhenTheAppLeavesTheForeground() {
        // An empty SMS number fails binding at once with UA126 under AUTHENTICATION.
        upi.sdk.invokeSDK("UPIBIND", "", upi);
        assertEquals("UA126", upi.await(RequestCodes.AUTHENTICATION.getRequestCode()).getResponse());
        upi.sendBindingSms();
        // After an abort, starting binding reports UA118 under SEND_SMS.
        upi.sdk.abortDeviceBinding();
        upi.sdk.initiateDeviceBinding(upi.mobile, upi);
        assertEquals("UA118", upi.await(RequestCodes.SEND_SMS.getRequestCode()).getResponse());
        // The process lifecycle is driven by hand. Once the binding SMS is reported sent, a stop
        // and then a start of the process make binding fail with UA113.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        upi.sdk.invokeSDK("UPIBIND", UpiGateway.VMN, upi);
        upi.await(RequestCodes.SMS_SENT_SUCCESS.getRequestCode());
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        shadowOf(Looper.getMainLooper()).idle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals("UA113", upi.await(RequestCodes.AUTHENTICATION.getRequestCode()).getResponse());
    }

    @Test
    public void aBindingSmsThatIsNotDeliveredIsReportedAndItsDeliveryStopwatchStops() throws Exception {
        // The number is routed to a local address that does not answer, so the SMS is never
        // delivered.
        SmsNetwork.route("9999000009", "http://127.0.0.1:9/sms");
        upi.sdk.invokeSDK("UPIBIND", "9999000009", upi);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Pumps the main looper until upi.replies holds anything or 20 seconds pass, because the
        // reply depends on work outside the looper. It sleeps briefly whenever the looper is idle.
        for (long end = System.currentTimeMillis() + 20000; upi.replies.isEmpty() && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        // Up to 100 further tasks may run, after which the looper must be idle, showing that no
        // delivery timer keeps posting once the failure is reported.
        for (int task = 0; task < 100 && !looper.isIdle(); task++) looper.runOneTask();
        assertTrue(looper.isIdle());
        assertEquals("UA124", upi.await(RequestCodes.SEND_SMS.getRequestCode()).getResponse());
    }

    @Test
    public void aBindingSmsThatCannotBeSentFailsAfterItsRetriesAndCallsNeedANetwork() {
        upi.sdk.invokeSDK("UPIBIND", "VMN-UNKNOWN", upi);
        // An unknown number fails sending, and five seconds of looper time cover its retries
        // before UA119 arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("UA119", upi.await(RequestCodes.SEND_SMS.getRequestCode()).getResponse());
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, binding fails its initial check with UA102.
        shadowOf(network).setActiveNetworkInfo(null);
        upi.sdk.invokeSDK("UPIBIND", UpiGateway.VMN, upi);
        USDKResponse offline = upi.await(RequestCodes.INITIAL_CHECK.getRequestCode());
        assertEquals(offline.getMessage(), "UA102", offline.getResponse());
    }

    @Test
    public void bindingWaitsForTheAutoReadConfirmationWhenTheSentSmsIsNotFound() {
        upi.sendBindingSms();
        // Resetting the content resolver shadow empties it, so the sent SMS is not found and
        // binding reports UA117. Turning on auto-read OTP then completes binding with UA200.
        ShadowContentResolver.reset();
        upi.sdk.initiateDeviceBinding(upi.mobile, upi);
        assertEquals("UA117", upi.await(RequestCodes.SEND_SMS.getRequestCode()).getResponse());
        upi.sdk.setAutoReadOtp(true);
        assertEquals("UA200", upi.await(RequestCodes.AUTHENTICATION.getRequestCode()).getResponse());
    }
}

