/*
 * Exercises international payments through the SDK held by the Upi helper. It activates global pay
 * on a linked account, queries its date window, validates a foreign-currency QR and pays the
 * converted rupee amount. It then shows that an unknown currency and a payment after deactivation
 * are both refused. Each SDK call carries a request code and the Upi object as callback, and
 * upi.await with the same code returns the reply, so every call is paired with its await before
 * the next step.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.MobileAppData;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.ManageInternationalTransactionReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.ValidateQrGlobalReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternationalTest {
    private final Upi upi = new Upi();

    /**
     * Sends a manage-international request with the given action and pre-approval flag and returns
     * the reply's app data. The end date set here, 2026-03-31, is what the QUERY step reads back.
     */
    private MobileAppData international(Accounts account, String action, String preApproved) {
        ManageInternationalTransactionReq req = new ManageInternationalTransactionReq();
        req.setSelectedAccount(account);
        req.setVirtualAddress(account.getVa());
        req.setAction(action);
        req.setPreApproved(preApproved);
        req.setPurposeCode("11");
        req.setStartDate("2026-01-01");
        req.setEndDate("2026-03-31");
        upi.sdk.manageInternationalTransaction(req, RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode(), upi);
        return upi.await(RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode()).getMobileAppData();
    }

    /**
     * Builds a merchant payment from a validated QR. upi.from seeds it with the account and the
     * QR's converted result as amount, and the payee comes from the QR's merchant details.
     */
    private USDKResponse payGlobalMerchant(Accounts account, MobileAppData qr) {
        PayToMerchantVpaReq pay = upi.from(new PayToMerchantVpaReq(), account, qr.getResult());
        pay.setPayeeVa(qr.getMerchantDetails().getVpa());
        pay.setCurrency("INR");
        upi.sdk.payToMerchantGlobal(pay, RequestCodes.PAY_TO_MERCHANT_GLOBAL.getRequestCode(), upi);
        return upi.await(RequestCodes.PAY_TO_MERCHANT_GLOBAL.getRequestCode());
    }

    @Test
    public void activatesInternationalPaymentsAndPaysAGlobalQrUntilDeactivated() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "j" + upi.mobile + "@aurora", "1111");
        assertEquals("ACTIVE", international(a, "ACTIVATION", "M").getGlobalPayStatus());
        assertEquals("2026-03-31", international(a, "QUERY", "A").getEndDate());
        ValidateQrGlobalReq qr = new ValidateQrGlobalReq();
        qr.setVirtualAddress(a.getVa());
        qr.setQrPayload("upiGlobal://pay?pa=kopi@intl&pn=Kopi Stall&mc=5812&cu=SGD&am=4.80&mid=M77&tid=T1");
        upi.sdk.validateQrGlobal(qr, RequestCodes.VALIDATE_QR_GLOBAL.getRequestCode(), upi);
        MobileAppData validated = upi.await(RequestCodes.VALIDATE_QR_GLOBAL.getRequestCode()).getMobileAppData();
        // 4.80 SGD at 62.50 gives 4.80 × 62.50 = 300.00, the rupee result that the payment debits.
        assertEquals("62.50", validated.getFxDetails().getCurrencyFX());
        assertEquals("300.00", validated.getResult());
        assertEquals("0", payGlobalMerchant(a, validated).getResponse());
        // Same payee and amount, but the currency XYZ is refused at validation with U30.
        qr.setQrPayload("upiGlobal://pay?pa=kopi@intl&pn=Kopi Stall&cu=XYZ&am=4.80");
        upi.sdk.validateQrGlobal(qr, RequestCodes.VALIDATE_QR_GLOBAL.getRequestCode(), upi);
        assertEquals("U30", upi.await(RequestCodes.VALIDATE_QR_GLOBAL.getRequestCode()).getResponse());
        assertEquals("INACTIVE", international(a, "DEACTIVATION", "M").getGlobalPayStatus());
        // Reusing the earlier validated QR after deactivation fails with U30, so only the first
        // payment moved money: a linked account starts at 10000.00 and ends at 10000.00 − 300.00 =
        // 9700.00.
        assertEquals("U30", payGlobalMerchant(a, validated).getResponse());
        assertEquals("Balance=9700.00,ledgerBalance=9700.00", upi.balance(a));
    }
}
