/*
 * Checks payments from the two accounts linked before each test, a at Aurora and b at Borealis.
 * Payment requests start from pay(bank, account, amount) and add the payee and any merchant
 * fields, and balances are read back afterwards to confirm where the money went. The second test
 * makes international payments depend on activation, validates a global QR for its rate and fee,
 * and expects refusals after deactivation.
 */
package com.zalridex.bnpl.tpap;

import static com.zalridex.bnpl.tpap.Tpap.AURORA;
import static com.zalridex.bnpl.tpap.Tpap.BOREALIS;
import static com.zalridex.bnpl.tpap.Tpap.ok;
import static com.zalridex.bnpl.tpap.Tpap.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalridex.bnpl.host.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.npci.upi.security.services.CLServices;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpapPaymentsTest {
    private final Tpap dart = new Tpap();
    private JSONObject a;
    private JSONObject b;

    @Before
    public void bindAndLink() throws Exception {
        dart.bind();
        a = dart.linked(AURORA, "a" + dart.mobile + "@aurora", "1111");
        b = dart.linked(BOREALIS, "b" + dart.mobile + "@borealis", "1111");
    }

    /**
     * Uses the VPA stored under "va" in the linked account to build the account model.
     */
    private String balance(JSONObject bank, JSONObject account) throws Exception {
        return ok(dart.call("checkAccountBalance", Tpap.accountModel(bank, account, account.getString("va")))).getString("response");
    }

    @Test
    public void paysAVpaAMerchantABankAccountAndOwnAccountAndRefusesWhatTheBankRefuses() throws Exception {
        JSONObject toVpa = ok(dart.call("payToVpa", pay(AURORA, a, "250.50").put("payeeVa", b.getString("va"))));
        assertEquals("SUCCESS", toVpa.getString("status"));
        assertEquals(12, toVpa.getString("transactionId").length());
        ok(dart.call("payToMerchant", pay(AURORA, a, "99").put("payeeVa", "grocer@mpay").put("payeeName", "Green Grocer")
                .put("mcc", "5411").put("merchantType", "ENTITY").put("refId", "ORDER-17").put("initiationMode", "00")));
        // The payee bank account is built from b's reference, IFSC and name, so this 300 reaches
        // b.
        JSONObject payee = new JSONObject().put("accRefNumber", b.getString("accRefNumber")).put("ifsc", b.getString("ifsc")).put("name", b.getString("name"));
        ok(dart.call("payToBankAccount", pay(AURORA, a, "300").put("payeeAccount", payee).put("mcc", "0000")));
        ok(dart.call("payToSelfAccount", pay(BOREALIS, b, "100").put("payeeAccount", a)));
        // a: 10000.00 - 250.50 - 99 - 300 + 100 = 9450.50; b: 10000.00 + 250.50 + 300 - 100 =
        // 10450.50. The 99 paid to the merchant reaches neither linked account.
        assertEquals("9450.50|9450.50", balance(AURORA, a));
        assertEquals("10450.50|10450.50", balance(BOREALIS, b));
        // more than the balance; an unknown payee; the user leaves the PIN screen
        assertEquals("Z9", dart.call("payToVpa", pay(AURORA, a, "20000").put("payeeVa", b.getString("va"))).errorCode);
        assertEquals("ZH", dart.call("payToVpa", pay(AURORA, a, "5").put("payeeVa", "nobody" + dart.mobile + "@aurora")).errorCode);
        // Removing MPIN from the credential map stands for leaving the PIN screen, and the payment
        // must then fail with USER_ABORTED.
        CLServices.enteredCredentials.remove("MPIN");
        AppHost.Reply left = dart.call("payToVpa", pay(AURORA, a, "5").put("payeeVa", b.getString("va")));
        assertEquals("USER_ABORTED", left.errorCode);
    }

    @Test
    public void paysAbroadOnlyWhileInternationalPaymentsAreActive() throws Exception {
        JSONObject settings = new JSONObject().put("selectedAccount", a).put("accountProvider", AURORA).put("payerVa", a.getString("va"));
        JSONObject query = new JSONObject(ok(dart.call("queryInternationalTransaction", settings)).getString("response"));
        assertEquals("INACTIVE", query.getString("globalPayStatus"));
        // Dates are added to a copy of settings, so the later query and deactivation send only the
        // account fields.
        ok(dart.call("activateInternationalTransaction", new JSONObject(settings.toString()).put("startDate", "2026-01-01").put("endDate", "2026-03-31")));
        assertEquals("ACTIVE", new JSONObject(ok(dart.call("queryInternationalTransaction", settings)).getString("response")).getString("globalPayStatus"));

        // The QR gives the merchant, the currency and an amount of 12; the rate and fee returned
        // for it set the amount paid.
        String qr = "upi://pay?pa=noodlebar@intl&pn=Noodle%20Bar&cu=SGD&am=12&mc=5812&mid=M100&tid=T7";
        JSONObject merchant = new JSONObject(ok(dart.call("validateQRGlobal", new JSONObject().put("payerVa", a.getString("va")).put("qrPayload", qr))).getString("response"));
        assertEquals("Noodle Bar", merchant.getString("name"));
        assertEquals("62.50", merchant.getJSONObject("globalPaymentData").getString("exchangeRate"));
        assertEquals("2.50", merchant.getJSONObject("globalPaymentData").getString("markupFee"));
        // 12 at 62.50 is 750.00, and 750.00 plus 2.50 percent of it is 768.75.
        JSONObject abroad = pay(AURORA, a, "768.75").put("payeeVa", "noodlebar@intl").put("payeeName", "Noodle Bar").put("mcc", "5812");
        ok(dart.call("payToGlobalMerchant", abroad));
        JSONObject payee = new JSONObject().put("accRefNumber", b.getString("accRefNumber")).put("ifsc", b.getString("ifsc")).put("name", b.getString("name"));
        ok(dart.call("payToGlobal", pay(AURORA, a, "200").put("payeeAccount", payee).put("mcc", "6012").put("purpose", "00")));
        // 10000.00 less 768.75 and 200 leaves 9031.25.
        assertEquals("9031.25|9031.25", balance(AURORA, a));

        ok(dart.call("deactivateInternationalTransaction", settings));
        // The retry gets a fresh seqNo; after deactivation both the merchant payment and a global
        // QR check must fail with U30.
        assertEquals("U30", dart.call("payToGlobalMerchant", abroad.put("seqNo", TpapPlugin.Companion.generateSeqNo())).errorCode);
        assertEquals("U30", dart.call("validateQRGlobal", new JSONObject().put("payerVa", a.getString("va")).put("qrPayload", "upi://pay?pa=shop@intl&cu=XXX&am=1")).errorCode);
    }
}
