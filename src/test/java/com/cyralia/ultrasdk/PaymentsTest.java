/*
 * Tests money movement between two linked accounts. It covers paying another VPA with a status
 * check, paying a merchant, a self transfer, a payment by account number and IFSC, and a merchant
 * payment held and later released. Each step sends an SDK request with a request code and awaits
 * the reply under that code. Final balances check the sum of every successful transfer against the
 * 10000.00 each account starts with.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.PayToGlobalAddressReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaHoldAndReleaseReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.PayToSelfAccountReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.StatusCheckReq;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    private final Upi upi = new Upi();

    /**
     * Validates a VPA and returns the result text when the response is 0, otherwise the error code
     * itself, so one string serves both the found and the unknown case.
     */
    private String validate(String va) {
        ValidateVirtualAddressReq req = new ValidateVirtualAddressReq();
        req.setVirtualAddress(va);
        upi.sdk.validateVPA(req, RequestCodes.VALIDATE_VPA.getRequestCode(), upi);
        USDKResponse reply = upi.await(RequestCodes.VALIDATE_VPA.getRequestCode());
        return "0".equals(reply.getResponse()) ? reply.getMobileAppData().getResult() : reply.getResponse();
    }

    @Test
    public void paysAnotherVpaChecksItsStatusAndRefusesAnUnknownVpaAndAnAmountAboveTheBalance() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "a" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "b" + upi.mobile + "@borealis", "1111");
        // A known VPA yields a URL-encoded result beginning with the masked account holder name.
        // An unknown one on the same domain gives ZH.
        assertTrue(validate(b.getVa()), validate(b.getVa()).startsWith("Mask%20Name=Account%20holder"));
        assertEquals("ZH", validate("nobody" + upi.mobile + "@aurora"));
        // upi.from seeds the request with the payer account and amount. 250.5 is accepted and
        // later shows as a debit of 250.50.
        PayToVirtualAccountReq pay = upi.from(new PayToVirtualAccountReq(), a, "250.5");
        pay.setPayeeVa(b.getVa());
        upi.sdk.payToVPA(pay, RequestCodes.PAY_TO_VPA.getRequestCode(), upi);
        USDKResponse paid = upi.await(RequestCodes.PAY_TO_VPA.getRequestCode());
        assertEquals(paid.toString(), "0", paid.getResponse());
        StatusCheckReq status = new StatusCheckReq();
        // The status check finds the payment by the sequence number the pay request carried and
        // reports the same bank RRN.
        status.setOriSeqNo(pay.getSeqNo());
        upi.sdk.statusCheck(status, "STATUS", upi);
        assertEquals(paid.getBankRRN(), upi.await("STATUS").getBankRRN());
        // The same request reseeded with 20000, above the balance, is refused with Z9, leaving
        // 10000 − 250.50 = 9749.50.
        upi.sdk.payToVPA(upi.from(pay, a, "20000"), RequestCodes.PAY_TO_VPA.getRequestCode(), upi);
        assertEquals("Z9", upi.await(RequestCodes.PAY_TO_VPA.getRequestCode()).getResponse());
        assertEquals("Balance=9749.50,ledgerBalance=9749.50", upi.balance(a));
    }

    @Test
    public void paysAMerchantAndOwnAndBankAccounts() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "c" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "d" + upi.mobile + "@borealis", "1111");
        PayToMerchantVpaReq shop = upi.from(new PayToMerchantVpaReq(), a, "99");
        shop.setPayeeVa("grocer@mpay");
        shop.setTxnType("payMerchantRequest");
        upi.sdk.payToMerchant(shop, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.PAY_TO_MERCHANT.getRequestCode()).getResponse());
        PayToSelfAccountReq self = upi.from(new PayToSelfAccountReq(), a, "100");
        self.setPayeeAccount(b.getAccRefNumber());
        self.setPayeeIfsc(b.getIfsc());
        self.setNote("UPISelfTransfer");
        upi.sdk.payToSelf(self, RequestCodes.PAY_TO_SELF.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.PAY_TO_SELF.getRequestCode()).getResponse());
        PayToGlobalAddressReq bank = upi.from(new PayToGlobalAddressReq(), b, "300");
        bank.setPayeeAccount(a.getAccRefNumber());
        bank.setPayeeIfsc(a.getIfsc());
        upi.sdk.payToGlobal(bank, RequestCodes.PAY_TO_GLOBAL.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.PAY_TO_GLOBAL.getRequestCode()).getResponse());
        // The same transfer to an IFSC that matches no account fails with ZH.
        bank.setPayeeIfsc("AURB0000000");
        upi.sdk.payToGlobal(upi.from(bank, b, "1"), RequestCodes.PAY_TO_GLOBAL.getRequestCode(), upi);
        assertEquals("ZH", upi.await(RequestCodes.PAY_TO_GLOBAL.getRequestCode()).getResponse());
        // For a, 10000 − 99 − 100 + 300 = 10101. For b, 10000 + 100 − 300 = 9800, and the refused
        // 1 changes nothing.
        assertEquals("Balance=10101.00,ledgerBalance=10101.00", upi.balance(a));
        assertEquals("Balance=9800.00,ledgerBalance=9800.00", upi.balance(b));
    }

    @Test
    public void holdsAMerchantPaymentReleasesItOnceAndRefusesAReleaseThatDiffersOrComesAfterTheHoldExpired() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "u" + upi.mobile + "@aurora", "1111");
        PayToMerchantVpaHoldAndReleaseReq hold = upi.from(new PayToMerchantVpaHoldAndReleaseReq(), a, "45");
        hold.setPayeeVa("cafe@mpay");
        hold.setMode("HOLD");
        // The hold is sent with the PAY_TO_MERCHANT code, but its reply arrives under
        // PAY_TO_MERCHANT_INTERIM, so that is the code awaited.
        upi.sdk.payToMerchantWithHoldAndReleaseMode(hold, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.PAY_TO_MERCHANT_INTERIM.getRequestCode()).getResponse());
        // the hold sends nothing: the balance is untouched until the release
        assertEquals("Balance=10000.00,ledgerBalance=10000.00", upi.balance(a));
        hold.setMode("RELEASE");
        // A release for 46 differs from the 45 held and is refused with UA137. The hold stays open
        // for the matching release that follows.
        hold.setAmount("46");
        upi.sdk.payToMerchantWithHoldAndReleaseMode(hold, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), upi);
        assertEquals("UA137", upi.await(RequestCodes.PAY_TO_MERCHANT.getRequestCode()).getResponse());
        hold.setAmount("45");
        upi.sdk.payToMerchantWithHoldAndReleaseMode(hold, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.PAY_TO_MERCHANT.getRequestCode()).getResponse());
        // the release sends the held payment: it is settled once
        assertEquals("Balance=9955.00,ledgerBalance=9955.00", upi.balance(a));
        // A second hold left for 31 seconds of main-looper time expires and reports UA136 under
        // PAY_TO_MERCHANT. A release after that gets UA138.
        hold.setMode("HOLD");
        upi.sdk.payToMerchantWithHoldAndReleaseMode(hold, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), upi);
        upi.await(RequestCodes.PAY_TO_MERCHANT_INTERIM.getRequestCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("UA136", upi.await(RequestCodes.PAY_TO_MERCHANT.getRequestCode()).getResponse());
        hold.setMode("RELEASE");
        upi.sdk.payToMerchantWithHoldAndReleaseMode(hold, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), upi);
        assertEquals("UA138", upi.await(RequestCodes.PAY_TO_MERCHANT.getRequestCode()).getResponse());
    }
}
