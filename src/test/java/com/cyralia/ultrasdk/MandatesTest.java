/*
 * Covers recurring mandates for linked accounts: creating one and moving it through pause,
 * reactivation and revocation, modifying its amount, and approving a payee's collect mandate
 * before running payments against it. Helpers wrap the SDK call, the await on the same request
 * code and the walk down to the mandate in the reply. The UMN read from the mandate list links
 * every later step to the mandate created or approved earlier.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.Mandate;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.GetAllMandatesReq;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatePayReq;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatecollectReq;
import com.cyralia.ultrasdk.RequestModels.ManageMandateReq;
import com.cyralia.ultrasdk.RequestModels.ManagePendingMandatesReq;
import com.cyralia.ultrasdk.RequestModels.MandateHistoryReq;
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MandatesTest {
    private final Upi upi = new Upi();

    /**
     * Lists all mandates for the account's VPA and returns the reply's mandate block. Its
     * userAsPayer list holds the mandates this account pays.
     */
    private Mandate all(Accounts account) {
        GetAllMandatesReq req = new GetAllMandatesReq();
        req.setVa(account.getVa());
        upi.sdk.getAllMandates(req, RequestCodes.GET_ALL_MANDATES.getRequestCode(), upi);
        return upi.await(RequestCodes.GET_ALL_MANDATES.getRequestCode()).getMobileAppData().getDetails().getMandate();
    }

    /**
     * Sends one manage-mandate action for a fixed monthly 500 mandate to cafe@mpay and returns the
     * resulting mandateStatus. Credentials are attached only when no UMN is given, as when
     * creating. Actions on an existing UMN go without them.
     */
    private String manage(Accounts account, String action, String umn) {
        ManageMandateReq req = new ManageMandateReq();
        req.setAction(action);
        req.setUmn(umn);
        req.setAccRefNumber(account.getAccRefNumber());
        req.setPayerVa(account.getVa());
        req.setPayeeVa("cafe@mpay");
        req.setAmount("500");
        req.setFrequency("MONTHLY");
        req.setStartDate("2026-01-01");
        req.setEndDate("2026-12-31");
        req.setMandateName("Coffee");
        if (umn == null) req.setAllowedCredentials(account.getAllowedCredentials());
        upi.sdk.manageMandate(req, RequestCodes.MANAGE_MANDATE.getRequestCode(), upi);
        return upi.await(RequestCodes.MANAGE_MANDATE.getRequestCode()).getMobileAppData().getDetails().getMandate().mandateStatus;
    }

    @Test
    public void createsSuspendsAndRevokesAMandate() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "g" + upi.mobile + "@aurora", "1111");
        assertEquals("ACTIVE", manage(a, "CREATE", null));
        // The first payer mandate is the one just created, because the account is fresh.
        String umn = all(a).getUserAsPayer().get(0).getUmn();
        // Each action's reply status is checked in turn: SUSPEND gives PAUSED, REACTIVATE gives
        // ACTIVE again, REVOKE gives REVOKED. The mandate list then shows REVOKED as well.
        assertEquals("PAUSED", manage(a, "SUSPEND", umn));
        assertEquals("ACTIVE", manage(a, "REACTIVATE", umn));
        assertEquals("REVOKED", manage(a, "REVOKE", umn));
        assertEquals("REVOKED", all(a).getUserAsPayer().get(0).getMandateStatus());
    }

    @Test
    public void modifiesAMandateToAnAmountTypedWithATrailingDot() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "m" + upi.mobile + "@aurora", "1111");
        assertEquals("ACTIVE", manage(a, "CREATE", null));
        ManageMandateReq modify = new ManageMandateReq();
        modify.setAction("MODIFY");
        modify.setUmn(all(a).getUserAsPayer().get(0).getUmn());
        modify.setAccRefNumber(a.getAccRefNumber());
        modify.setPayerVa(a.getVa());
        modify.setPayeeVa("cafe@mpay");
        // An amount typed with a trailing dot, "750.", is accepted and stored normalized, so the
        // list then shows 750.00.
        modify.setAmount("750.");
        upi.sdk.manageMandate(modify, RequestCodes.MANAGE_MANDATE.getRequestCode(), upi);
        assertEquals("ACTIVE", upi.await(RequestCodes.MANAGE_MANDATE.getRequestCode()).getMobileAppData().getDetails().getMandate().mandateStatus);
        assertEquals("750.00", all(a).getUserAsPayer().get(0).getAmount());
    }

    @Test
    public void approvesACollectMandateAndExecutesItWithinItsLimit() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "h" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "i" + upi.mobile + "@borealis", "1111");
        InitiateMandatecollectReq collect = new InitiateMandatecollectReq();
        collect.setPayeeVa(b.getVa());
        collect.setPayerVa(a.getVa());
        collect.setAmount("500.00");
        collect.setNote("Rent");
        // Payee b asks payer a for a 500.00 mandate. It appears in a's pending mandates, and
        // action A with a's credentials approves it.
        upi.sdk.initiateMandateCollect(collect, "MANDATE_COLLECT", upi);
        assertEquals("0", upi.await("MANDATE_COLLECT").getResponse());
        PendingRequestReq pending = new PendingRequestReq();
        pending.setVa(a.getVa());
        upi.sdk.getPendingMandates(pending, RequestCodes.PENDING_MANDATES.getRequestCode(), upi);
        String umn = upi.await(RequestCodes.PENDING_MANDATES.getRequestCode()).getMobileAppData().getDetails().getMandate().getUserAsPayer().get(0).getUmn();
        ManagePendingMandatesReq approve = new ManagePendingMandatesReq();
        approve.setUmn(umn);
        approve.setAction("A");
        approve.setAccRefNumber(a.getAccRefNumber());
        approve.setPayerVa(a.getVa());
        approve.setPayeeVa(b.getVa());
        approve.setAmount("500.00");
        approve.setAllowedCredentialsList(a.getAllowedCredentials());
        upi.sdk.managePendingMandates(approve, RequestCodes.MANAGE_PENDING_MANDATES.getRequestCode(), upi);
        assertEquals("ACTIVE", upi.await(RequestCodes.MANAGE_PENDING_MANDATES.getRequestCode()).getMobileAppData().getDetails().getMandate().mandateStatus);
        // Within the 500.00 limit, the 200.00 payment succeeds with 0, while 600.00 exceeds the
        // limit and gets U30. The amount is passed as the assertion message so that a failure
        // names the payment.
        for (String amount : new String[]{"200.00", "600.00"}) {
            InitiateMandatePayReq pay = new InitiateMandatePayReq();
            pay.setUmn(umn);
            pay.setAmount(amount);
            pay.setPayeeVa(b.getVa());
            pay.setPayerVa(a.getVa());
            pay.setSeqNo(UPIManager.generateSeqNumber());
            upi.sdk.initiateMandatePay(pay, "MANDATE_PAY", upi);
            assertEquals(amount, amount.startsWith("2") ? "0" : "U30", upi.await("MANDATE_PAY").getResponse());
        }
        MandateHistoryReq history = new MandateHistoryReq();
        history.setUmn(umn);
        upi.sdk.mandateHistory(history, "MANDATE_HISTORY", upi);
        // The first history entry carries 200.00. The payee's balance of 10000 + 200 = 10200 shows
        // the refused 600.00 moved nothing.
        assertEquals("200.00", upi.await("MANDATE_HISTORY").getMobileAppData().getDetails().getMandate().getUserAsPayer().get(0).getAmount());
        assertEquals("Balance=10200.00,ledgerBalance=10200.00", upi.balance(b));
    }
}
