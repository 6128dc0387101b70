/*
 * Tests scan and pay and the fund-transfer screens. home() creates the account, opens the settings
 * home and waits for the VPA to show. Only then does it store the passcode 1357 at the backend in
 * the form encryptPasscode gives. approve() is the matching step: it taps proceed and types the
 * same plain digits. The tests enter amounts on the keypad against the credit limit, follow a
 * refused camera permission across a recreated activity, and pay a dynamic request once while
 * turning away a larger one and a repeat.
 */
package com.zalridex.cupi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.Manifest;
import android.provider.Settings;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalridex.cupi.activity.UpiFundTransferActivity;
import com.zalridex.cupi.fragment.PermissionInfoDialog;
import com.zalridex.cupi.utils.AppUtils;
import com.zalridex.cupi.view.activity.CustomViewFinderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scan and pay and the fund-transfer flows: amount entry, approval with the passcode, disbursal. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @After
    public void quiet() {
        Cupi.quiet();
    }


    /** The module's home, with the passcode the customer set earlier. */
    static Cupi home(String accountJson) throws Exception {
        Cupi cupi = new Cupi(accountJson);
        cupi.call("cupiOpen", "{\"FLOW_TYPE\": \"SETTINGS\"}");
        cupi.see("@cupi");
        // PaymentRulesTest also builds on this passcode, so changing it means changing approve()
        // as well.
        Cupi.backend("/v1/customer/passcode", "{\"passcode\": \"" + AppUtils.encryptPasscode("1357") + "\"}");
        return cupi;
    }

    static void approve(Cupi cupi) {
        // Proceed opens the passcode keypad; the digits must match the passcode stored in home().
        cupi.click(R.id.btn_proceed);
        cupi.press("1357");
    }

    @Test
    public void scansAStaticQrEntersAnAmountWithinTheLimitAndPays() throws Exception {
        Cupi cupi = home("{\"vpaActive\": true, \"creditLimit\": 2000}");
        cupi.click(R.id.action_scan_qr);
        cupi.click(R.id.action_btn); // allow the camera
        assertTrue(cupi.host.await(() -> cupi.top() instanceof CustomViewFinderActivity));
        ((CustomViewFinderActivity) cupi.top()).handleResult(new Result("upi://pay?pa=corner.shop@bank&pn=Corner%20Shop&mc=5411", null, null, BarcodeFormat.QR_CODE));
        cupi.host.settle();
        assertTrue(cupi.top() instanceof UpiFundTransferActivity);
        // onDisplay makes the window visible so the keypad's drawables run before digits are
        // pressed.
        cupi.onDisplay();
        // 2500 is above the 2000 limit, so done shows the allowed range from 1.0 up to the limit.
        cupi.press("2500");
        cupi.click(R.id.pin_button_done);
        cupi.see("Enter the amount between 1.0 to 2000.0");
        // Clears the rejected entry so the next digits form 150 rather than being added to 2500.
        cupi.click(R.id.btn_clear_txn_amount);
        cupi.press("150");
        cupi.click(R.id.pin_button_done);
        cupi.see("Corner Shop");
        cupi.see("Pay ₹150");
        approve(cupi);
        cupi.see("SUCCESS");
        cupi.click(R.id.btn_action_done);
        // -1 is Activity.RESULT_OK, so the transfer screen ended successfully after done.
        assertEquals("UpiFundTransferActivity -1", cupi.lastFinished());
    }

    @Test
    public void aRefusedCameraOffersTheSettingsAlsoAfterARotation() throws Exception {
        Cupi cupi = home("{\"vpaActive\": true, \"creditLimit\": 2000}");
        // Denied before the first scan, so the request made by the allow button is refused.
        cupi.host.deniedPermissions.add(Manifest.permission.CAMERA);
        cupi.click(R.id.action_scan_qr);
        cupi.click(R.id.action_btn); // allow the camera: refused
        cupi.click(R.id.action_scan_qr);
        // Recreating the top activity checks that the permission dialog fragment is restored and
        // still offers the settings action.
        cupi.host.recreateTop();
        // After recreation, the dialog is found as the first fragment of the new activity.
        Fragment restored = ((FragmentActivity) cupi.top()).getSupportFragmentManager().getFragments().get(0);
        Button action = ((PermissionInfoDialog) restored).requireDialog().findViewById(R.id.action_btn);
        assertEquals("Go to settings", action.getText().toString());
        action.performClick();
        cupi.host.settle();
        // host.opened records the intents the app started; the last must be the app details
        // settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, cupi.host.opened.get(cupi.host.opened.size() - 1).getAction());
    }

    @Test
    public void paysADynamicQrRequestOnceAndTurnsAwayRequestsAboveTheLimitOrPaidBefore() throws Exception {
        Cupi cupi = home("{\"vpaActive\": true, \"creditLimit\": 2000}");
        String request = "\"actionType\": 3, \"payeeVirAddr\": \"fresh.mart@bank\", \"payeeName\": \"Fresh Mart\", \"txnId\": \"REQ-77\", \"AMOUNT_IN_QR\": true";
        // The same request body is reused three times; 2500 is above the 2000 limit, so the
        // request is turned away with the limit shown.
        cupi.call("cupiPay", "{" + request + ", \"amount\": \"2500\"}");
        cupi.see("Request from Fresh Mart");
        cupi.see("Your limit is ₹2000.0");
        cupi.click(R.id.btn_home_listener);
        cupi.call("cupiPay", "{" + request + ", \"amount\": \"300\"}");
        cupi.onDisplay();
        cupi.see("Pay ₹300");
        // The request's amount is fixed by AMOUNT_IN_QR, so the edit-amount button is hidden.
        assertEquals(android.view.View.GONE, cupi.find(R.id.btn_edit_amount).getVisibility());
        approve(cupi);
        cupi.see("SUCCESS");
        cupi.click(R.id.btn_action_done);
        // The same txnId is sent again after being paid; the refusal comes only after approval.
        cupi.call("cupiPay", "{" + request + ", \"amount\": \"300\"}");
        approve(cupi);
        cupi.see("Request REQ-77 is already paid");
        cupi.click(R.id.error_bs_btn);
        assertEquals("UpiFundTransferActivity -1", cupi.lastFinished());
    }
}
