/*
 * Walks UPI Lite through its lifecycle for one account: onboarding, loading, paying from the Lite
 * balance, enabling auto top-up, syncing and deleting. Status codes and balances are checked at
 * each step. The Lite reference number (lrn) read from the details reply after onboarding ties the
 * later load, balance, payment, sync and delete calls together, so onboarding has to run first.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.Models.UpiLiteList;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.GetUpiLiteDetails;
import com.cyralia.ultrasdk.RequestModels.ManageMandateReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.SyncUpiLiteReq;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiteTest {
    private final Upi upi = new Upi();

    /**
     * Asks for the Lite details. The status is LITE_NOT_REGISTERED before onboarding and
     * LITE_REGISTERED after it, with the lrn in the first list entry.
     */
    private USDKResponse details() {
        upi.sdk.getUpiLiteDetails(new GetUpiLiteDetails(), RequestCodes.UPI_LITE_DETAILS.getRequestCode(), upi);
        return upi.await(RequestCodes.UPI_LITE_DETAILS.getRequestCode());
    }

    /**
     * Builds one Lite request and routes it by type: ONBOARD registers, LOAD adds money, and any
     * other type deletes. A fresh sequence number per call keeps each request distinct.
     */
    private USDKResponse lite(Accounts account, String type, String lrn, String amount, String reqCode) {
        UPILiteReq req = new UPILiteReq();
        req.setSelectedAccount(account);
        req.setAccountProvider("Aurora Bank");
        req.setLiteTxnType(type);
        req.setLrn(lrn);
        req.setAmount(amount);
        req.setNote("UPI Lite");
        req.setSeqNo(UPIManager.generateSeqNumber());
        if (type.equals("ONBOARD")) upi.sdk.registerUPILiteOnBoarding(req, reqCode, upi);
        else if (type.equals("LOAD")) upi.sdk.addMoneyToUPILite(req, reqCode, upi);
        else upi.sdk.deleteUPILite(req, reqCode, upi);
        return upi.await(reqCode);
    }

    /**
     * Reads the Lite balance for the account and lrn as a formatted string such as 500.00.
     */
    private String liteBalance(Accounts account, String lrn) {
        upi.sdk.getUPILiteBalance(account.getAccRefNumber(), lrn, RequestCodes.UPI_LITE_CHECK_BALANCE.getRequestCode(), upi);
        return upi.await(RequestCodes.UPI_LITE_CHECK_BALANCE.getRequestCode()).getMobileAppData().getResult();
    }

    @Test
    public void onboardsLoadsPaysTopsUpSyncsAndDeletesUpiLite() {
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "k" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "l" + upi.mobile + "@borealis", "1111");
        assertEquals("LITE_NOT_REGISTERED", details().getUpiLiteStatus());
        // Onboarding has no lrn yet, so null is passed with a zero amount.
        assertEquals("0", lite(a, "ONBOARD", null, "0", RequestCodes.REGISTER_UPI_LITE_BOARDING.getRequestCode()).getResponse());
        USDKResponse registered = details();
        assertEquals("LITE_REGISTERED", registered.getUpiLiteStatus());
        UpiLiteList entry = registered.getMobileAppData().getDetails().getUpiLiteLists().get(0);
        String lrn = entry.getUpiLiteLrn();
        assertEquals("LITE_SYNCED", lite(a, "LOAD", lrn, "500", RequestCodes.UPI_LITE_ADD_MONEY.getRequestCode()).getUpiLiteStatus());
        // A 20000 load is refused with Z9, leaving the Lite balance at the 500 loaded before.
        assertEquals("Z9", lite(a, "LOAD", lrn, "20000", RequestCodes.UPI_LITE_ADD_MONEY.getRequestCode()).getResponse());
        assertEquals("500.00", liteBalance(a, lrn));

        PayToVirtualAccountReq pay = upi.from(new PayToVirtualAccountReq(), a, "120");
        pay.setPayeeVa(b.getVa());
        // Setting the lrn makes this VPA payment draw on the Lite balance: 500 − 120 leaves 380.
        // The next payment of 400 exceeds that and gets Z9.
        pay.setLrn(lrn);
        upi.sdk.payToVPA(pay, RequestCodes.PAY_TO_VPA.getRequestCode(), upi);
        assertEquals("LITE_SYNCED", upi.await(RequestCodes.PAY_TO_VPA.getRequestCode()).getUpiLiteStatus());
        upi.sdk.payToVPA(upi.from(pay, a, "400"), RequestCodes.PAY_TO_VPA.getRequestCode(), upi);
        assertEquals("Z9", upi.await(RequestCodes.PAY_TO_VPA.getRequestCode()).getResponse());
        assertEquals("380.00", liteBalance(a, lrn));

        // Auto top-up is enabled through a mandate request whose payer and payee are both the
        // account's own VPA, with a top-up amount of 200. The reply's mandate shows ACTIVE.
        ManageMandateReq topUp = new ManageMandateReq();
        topUp.setAction("CREATE");
        topUp.setAccRefNumber(a.getAccRefNumber());
        topUp.setPayerVa(a.getVa());
        topUp.setPayeeVa(a.getVa());
        topUp.setAmount("200");
        topUp.setAllowedCredentials(a.getAllowedCredentials());
        upi.sdk.enableLiteAutoTopUp(topUp, RequestCodes.ENABLE_AUTO_TOP_UP.getRequestCode(), upi);
        assertEquals("ACTIVE", upi.await(RequestCodes.ENABLE_AUTO_TOP_UP.getRequestCode()).getMobileAppData().getDetails().getMandate().mandateStatus);

        SyncUpiLiteReq sync = new SyncUpiLiteReq();
        sync.setAccRefNumber(a.getAccRefNumber());
        sync.setLrn(lrn);
        upi.sdk.syncUPILite(sync, RequestCodes.UPI_LITE_SYNC.getRequestCode(), upi);
        assertEquals("LITE_SYNCED", upi.await(RequestCodes.UPI_LITE_SYNC.getRequestCode()).getUpiLiteStatus());
        // Deleting returns the 380 left in Lite to the account: 10000 − 500 + 380 = 9880. So by
        // then no other load, including the top-up, had moved money from the account.
        assertEquals("LITE_DELETED", lite(a, "DELETE", lrn, "380", RequestCodes.DELETE_UPI_LITE.getRequestCode()).getUpiLiteStatus());
        assertEquals("Balance=9880.00,ledgerBalance=9880.00", upi.balance(a));
    }
}
