/*
 * Drives the bank SDK's screens through AppHost by starting them with JSON extras, the way a
 * partner app's intent carries them, and reading the status_code each one hands back. Before each
 * test the partner servers are started and the app is launched. run() then waits for the screen to
 * finish on its own and checks that the finished record belongs to that screen. The cases are: a
 * key that differs from the one the encryption key is derived for, a seven-digit mobile number, a
 * number that has sent no outward SMS, refused or interrupted permission prompts, and an outward
 * SMS followed by a token request for the same number.
 */
package com.pritavan.ypp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.partner.PartnerServers;

/** The bank screens as the partner SDK's contracts start them (extras), checking their inputs. */
@RunWith(RobolectricTestRunner.class)
public class BankScreensTest {
    private final AppHost host = new AppHost(System.out);

    @Before
    public void start() {
        StandIns.start();
        host.launch();
    }

    /**
     * Returns the status_code extra of the result this start produced. The finished list is read
     * at its size before the start, so results of earlier runs in the same test are never mistaken
     * for this one.
     */
    private String run(String activity, String extras) throws Exception {
        int before = host.finished.size();
        host.start(activity, extras);
        // the screen ends once the partner server answered on another thread
        assertTrue(host.await(() -> host.finished.size() > before));
        // Lets trailing work of the finished screen run out, so the next run in the same test
        // starts from a quiet app.
        host.runUntilQuiet(null);
        AppHost.Finished result = host.finished.get(before);
        assertEquals(activity, result.activity);
        return result.data.getStringExtra("status_code");
    }

    private static String extras(String key, String mobile, String simSlot) throws Exception {
        // The encryption key is always the one for PKYESB0001, so only the key extra varies
        // between cases. The reference number embeds the mobile number, for example
        // PRN-B9800000001. Every value, showProgressDialog included, is passed as a string.
        return new JSONObject().put("key", key).put("encryptionkey", PartnerServers.encryptionKeyOf("PKYESB0001"))
                .put("PartnerReferenceNumber", "PRN-B" + mobile).put("mobileNumber", mobile).put("servicename", "UPI_BINDING")
                .put("simslot", simSlot).put("showProgressDialog", "false").toString();
    }

    @Test
    public void getTokenChecksItsInputs() throws Exception {
        // Key PKYESB01 with the encryption key of PKYESB0001 ends with P001. A seven-digit number
        // ends with DB005. A ten-digit number that never sent the outward SMS ends with DB009.
        assertEquals("P001", run(GetTokenActivity.class.getName(), extras("PKYESB01", "9800000001", "0")));
        assertEquals("DB005", run(GetTokenActivity.class.getName(), extras("PKYESB0001", "9800001", "0")));
        assertEquals("DB009", run(GetTokenActivity.class.getName(), extras("PKYESB0001", "9800000002", "0")));
    }

    @Test
    public void refusedPermissionsEndWithTheFirstRefusal() throws Exception {
        // Both permissions the two screens ask for are refused. Each screen stops at the first
        // refusal it gets and reports DB017.
        host.deniedPermissions.add("android.permission.READ_PHONE_STATE");
        host.deniedPermissions.add("android.permission.SEND_SMS");
        assertEquals("DB017", run(GetTokenActivity.class.getName(), extras("PKYESB0001", "9800000003", "0")));
        assertEquals("DB017", run(SendOutwardSMSActivity.class.getName(), extras("PKYESB0001", "9800000003", "0")));
    }

    @Test
    public void anInterruptedPermissionPromptEndsAsTheFirstRefusal() {
        for (Class<? extends Activity> screen : Arrays.asList(GetTokenActivity.class, SendOutwardSMSActivity.class)) {
            // Built directly rather than through AppHost, so no host answers the prompt and the
            // test can end it by hand.
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("showProgressDialog", "false");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // the system ends the prompt without answers
            activity.onRequestPermissionsResult(1, new String[0], new int[0]);
            assertEquals("DB017", shadowOf(activity).getResultIntent().getStringExtra("status_code"));
        }
    }

    @Test
    public void outwardSmsRegistersTheDeviceForGetToken() throws Exception {
        // the number of the phone's SIM in slot 0
        assertEquals("00", run(SendOutwardSMSActivity.class.getName(), extras("PKYESB0001", "9876543210", "0")));
        // Same number and slot as the SMS just sent, so the token request now finds the device
        // registered and also reports 00.
        assertEquals("00", run(GetTokenActivity.class.getName(), extras("PKYESB0001", "9876543210", "0")));
    }
}
