/*
 * Raises two collect requests from one linked address to another, lists them as pending for the
 * payer, then approves the first and rejects the second. Finally it checks that none stay pending
 * and that the payee's balance rose by the approved amount only. Every request is answered through
 * upi as the callback and awaited by its request code.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.CollectAuthReq;
import com.cyralia.ultrasdk.RequestModels.CollectFromVpaReq;
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    @Test
    public void raisesListsPaysAndRejectsCollectRequests() {
        Upi upi = new Upi();
        upi.bind();
        // Both addresses are linked with PIN 1111, and the final check shows b starting from
        // 10000.00.
        Accounts a = upi.linked("Aurora Bank", "e" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "f" + upi.mobile + "@borealis", "1111");
        // Two collects, 75.25 then 10, each from the payer a to the payee b.
        for (String amount : new String[]{"75.25", "10"}) {
            CollectFromVpaReq collect = new CollectFromVpaReq();
            collect.setPayeeVa(b.getVa());
            collect.setPayerVa(a.getVa());
            collect.setAmount(amount);
            collect.setNote("Dinner");
            upi.sdk.collect(collect, "COLLECT", upi);
            assertEquals("0", upi.await("COLLECT").getResponse());
        }
        PendingRequestReq pending = new PendingRequestReq();
        pending.setVa(a.getVa());
        upi.sdk.getPendingRequest(pending, RequestCodes.GET_PENDING_REQUESTS.getRequestCode(), upi);
        // Each pending entry is a map read by key for payeeVa, amount and upiTranlogId.
        List<?> list = upi.await(RequestCodes.GET_PENDING_REQUESTS.getRequestCode()).getMobileAppData().getDetails().pending;
        assertEquals(2, list.size());
        // Actions pair with list order by index. The final balance of 10000 + 75.25 = 10075.25
        // shows the approved first entry is the 75.25 request, and the 10 request was rejected.
        String[] actions = {"A", "R"};
        for (int i = 0; i < 2; i++) {
            Map<?, ?> request = (Map<?, ?>) list.get(i);
            CollectAuthReq auth = new CollectAuthReq();
            auth.setSeqNo(UPIManager.generateSeqNumber());
            auth.setAccountProvider("Aurora Bank");
            auth.setIfsc(a.getIfsc());
            auth.setAccRefNumber(a.getAccRefNumber());
            auth.setAccountType(a.getAccountType());
            auth.setAllowedCredentialsList(a.getAllowedCredentials());
            auth.setPayeeVa((String) request.get("payeeVa"));
            auth.setPayerVa(a.getVa());
            auth.setAmount((String) request.get("amount"));
            auth.setNote("Dinner");
            auth.setAction(actions[i]);
            auth.setUpiTranlogId((String) request.get("upiTranlogId"));
            upi.sdk.collectAuthAPI(auth, RequestCodes.COLLECT_AUTH.getRequestCode(), upi);
            USDKResponse reply = upi.await(RequestCodes.COLLECT_AUTH.getRequestCode());
            // Approve and reject alike expect the code ZA here.
            assertEquals(reply.toString(), "ZA", reply.getResponse());
        }
        upi.sdk.getPendingRequest(pending, RequestCodes.GET_PENDING_REQUESTS.getRequestCode(), upi);
        assertEquals(0, upi.await(RequestCodes.GET_PENDING_REQUESTS.getRequestCode()).getMobileAppData().getDetails().pending.size());
        // No requests remain pending, and only the approved amount reached b.
        assertEquals("Balance=10075.25,ledgerBalance=10075.25", upi.balance(b));
    }
}
