/*
 * Drives UPI activation end to end through the Cupi helper. Each test creates an account at the
 * backend, opens the module with an ACTIVATION flow, then taps through its screens and waits for
 * texts to appear. The first test picks the second SIM, lets ten seconds pass so the binding
 * fails, retries with the first SIM and sets a passcode twice. It then checks that the home screen
 * shows the VPA and that the account's PAN was locked in the preferences. The second test refuses
 * SEND_SMS, so the confirm step fails at once.
 */
package com.zalridex.cupi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalridex.cupi.activity.UpiPageActivity;
import com.zalridex.cupi.passcode.PinLockActivity;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** UPI activation from the app channel: intro, benefits, SIM choice, binding SMS, VPA, passcode. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    /**
     * Runs after each test so that answers still in flight arrive before the next test builds its
     * own Cupi.
     */
    @After
    public void quiet() {
        Cupi.quiet();
    }


    @Test
    public void activatesWithTheRegisteredSimAfterAFailedTryWithTheOtherOne() throws Exception {
        Cupi cupi = new Cupi("{\"firstName\": \"Meera\", \"phoneNumber\": \"9876543210\", \"panNumber\": \"AAAPM1234Q\"}");
        cupi.call("cupiOpen", "{\"FLOW_TYPE\": \"ACTIVATION\"}");
        cupi.see("Skip");
        cupi.click(R.id.skip_txt);
        cupi.see("Pay with your credit line");
        cupi.click(R.id.btn_proceed_upi_setup);
        cupi.see("Airtel");
        assertEquals("Airtel", ((TextView) cupi.find(R.id.txt_sim_provider)).getText().toString());
        // the second SIM is not the customer's number: its binding SMS fails the registration
        cupi.row(R.id.recycler_view, 1);
        cupi.click(R.id.btn_sim_confirm);
        cupi.see("SMS Sent");
        // Advancing the main looper's clock lets the delayed work after the SMS run; without it
        // the failure screen would never appear.
        cupi.pass(Duration.ofSeconds(10));
        cupi.see("Try again");
        cupi.click(R.id.btn_setup_complete);
        // Row 0 is the SIM whose name was checked above; reaching this list again shows that the
        // failure screen's button leads back to the SIM choice.
        cupi.row(R.id.recycler_view, 0);
        cupi.click(R.id.btn_sim_confirm);
        cupi.see("SMS Sent");
        cupi.pass(Duration.ofSeconds(10));
        cupi.see("Set app passcode");
        cupi.click(R.id.btn_setup_complete);
        assertTrue(cupi.top() instanceof PinLockActivity);
        // The same digits are entered twice, to set and to confirm; differing digits would not be
        // saved.
        cupi.press("2580");
        cupi.click(R.id.btn_pin_lock_next);
        cupi.press("2580");
        cupi.click(R.id.btn_pin_lock_next);
        cupi.see("Hi Meera");
        cupi.see("9876543210@cupi");
        assertTrue(cupi.top() instanceof UpiPageActivity);
        // The PAN from the account JSON must now be the locked PAN card kept in the preferences.
        assertEquals("AAAPM1234Q", UpiPreferenceManager.getInstance().getLockedPanCard().getPanNumber());
    }

    @Test
    public void aRefusedSmsPermissionOffersToTryAgain() throws Exception {
        Cupi cupi = new Cupi("{\"phoneNumber\": \"9876543210\"}");
        // Added before cupiOpen so the permission request made at SIM confirm is refused.
        cupi.host.deniedPermissions.add("android.permission.SEND_SMS");
        // With REACTIVATION the module opens straight on the SIM list, without the intro and
        // benefits screens the first test passes through.
        cupi.call("cupiOpen", "{\"FLOW_TYPE\": \"ACTIVATION\", \"regType\": \"REACTIVATION\"}");
        cupi.see("Airtel");
        cupi.row(R.id.recycler_view, 0);
        cupi.click(R.id.btn_sim_confirm);
        cupi.see("Try again");
        cupi.click(R.id.btn_setup_complete);
        // After the refusal, the retry button returns to the SIM list instead of closing the flow.
        cupi.see("Airtel");
    }
}
