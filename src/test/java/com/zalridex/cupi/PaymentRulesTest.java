/*
 * Checks rules that payments rest on, starting each test from PaymentTest.home with a given credit
 * limit. scan() opens the scanner from home and hands a text straight to the finder activity, so
 * QR parsing runs without a camera. tag() and emv() build merchant-presented payloads whose CRC
 * comes from the parser library the module imports. The tests cover a merchant QR with a good and
 * a broken checksum, a UPI link whose note holds a bare percent sign, a limit spent elsewhere
 * between showing and approving a payment, and an expired collect request.
 */
package com.zalridex.cupi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mastercard.mpqr.pushpayment.parser.Parser;
import com.zalridex.cupi.activity.UpiFundTransferActivity;
import com.zalridex.cupi.activity.UpiPageActivity;
import com.zalridex.cupi.view.activity.CustomViewFinderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules payments rest on: merchant QR checksums, the backend's limit, an expired request. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
    @After
    public void quiet() {
        Cupi.quiet();
    }


    private static void scan(Cupi cupi, String text) {
        cupi.click(R.id.action_scan_qr);
        // The permission dialog may not show, as on the second scan of a test, so its button is
        // clicked only when found.
        if (cupi.find(R.id.action_btn) != null) {
            cupi.click(R.id.action_btn); // allow the camera
        }
        assertTrue(cupi.host.await(() -> cupi.top() instanceof CustomViewFinderActivity));
        ((CustomViewFinderActivity) cupi.top()).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        cupi.host.settle();
    }

    private static String tag(String id, String value) {
        // Builds one field as id, two-digit length, value; for example tag("53", "356") gives
        // "5303356".
        return id + String.format("%02d", value.length()) + value;
    }

    /** An EMV merchant-presented payload with its CRC. */
    private static String emv(String tags) {
        // The CRC covers the whole payload up to and including "6304", the id and length of the
        // CRC field itself, and its four uppercase hex digits are then appended.
        String payload = tag("00", "01") + tags + "6304";
        return payload + String.format("%04X", Parser.crc16(payload));
    }

    @Test
    public void aMerchantQrIsPaidFromItsTagsAndOneWithABadChecksumIsDropped() throws Exception {
        Cupi cupi = PaymentTest.home("{\"vpaActive\": true, \"creditLimit\": 3000}");
        String qr = emv(tag("26", tag("00", "in.example.upi") + tag("01", "chai@ybl")) + tag("52", "5812")
                + tag("53", "356") + tag("54", "250.00") + tag("58", "IN") + tag("59", "Chai Point") + tag("60", "Chennai"));
        // The last four characters are the CRC digits; overwriting them with 0000 breaks the
        // checksum, so the scan is dropped and home stays on top.
        scan(cupi, qr.substring(0, qr.length() - 4) + "0000");
        assertTrue(cupi.top() instanceof UpiPageActivity);
        scan(cupi, qr);
        assertTrue(cupi.top() instanceof UpiFundTransferActivity);
        cupi.see("Chai Point");
        cupi.see("Pay ₹250");
    }

    @Test
    public void aUpiQrWhoseNoteHasAPercentSignIsPaid() throws Exception {
        Cupi cupi = PaymentTest.home("{\"vpaActive\": true, \"creditLimit\": 3000}");
        // "%of" is not a valid percent escape because "o" is not a hex digit, yet the payee and
        // amount must still be read.
        scan(cupi, "upi://pay?pa=chai@ybl&pn=Chai%20Point&am=120&tn=50%off");
        assertTrue(cupi.top() instanceof UpiFundTransferActivity);
        cupi.see("Chai Point");
        cupi.see("Pay ₹120");
    }

    @Test
    public void thePaymentIsRefusedWhenTheLimitWasSpentMeanwhileAndAnExpiredRequestIsDeclined() throws Exception {
        Cupi cupi = PaymentTest.home("{\"vpaActive\": true, \"creditLimit\": 1000}");
        // a UPI intent from another app
        cupi.call("cupiPay", "{\"actionType\": 5, \"payeeVirAddr\": \"books@bank\", \"payeeName\": \"Book Nook\", \"amount\": \"800\", \"AMOUNT_IN_QR\": true}");
        cupi.see("Pay ₹800");
        // paid from the customer's other device in the meantime
        Cupi.backend("/v1/customer/upi/txn/disburse", "{\"amount\": 500, \"payeeVirAddr\": \"cafe@bank\", \"collectReview\": \"APPROVED\"}");
        PaymentTest.approve(cupi);
        cupi.see("Your available limit is ₹500.0");
        cupi.click(R.id.btn_mt_alert_dialog_proceed);
        // Proceeding from the alert ends the transfer screen with -1, Activity.RESULT_OK.
        assertEquals("UpiFundTransferActivity -1", cupi.lastFinished());
        // a request that expired before it was approved
        cupi.call("cupiPay", "{\"actionType\": 3, \"payeeVirAddr\": \"gas@bank\", \"payeeName\": \"Gas Co\", \"amount\": \"200\", \"txnId\": \"REQ-5\","
                + " \"AMOUNT_IN_QR\": true, \"expiryTimeStamp\": \"2026-01-01T00:00:00+0530\"}");
        // The expired request never stays on the transfer screen; the module page ends up on top.
        assertTrue(cupi.host.await(() -> cupi.top() instanceof UpiPageActivity));
        // A declined collect posted straight to the backend must come back with a DECLINED status.
        assertTrue(Cupi.backend("/v1/customer/upi/txn/disburse", "{\"amount\": 1, \"txnRefId\": \"REQ-6\", \"collectReview\": \"DECLINE\"}").contains("DECLINED"));
    }
}
