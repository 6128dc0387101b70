/*
 * Takes account a through UPI Lite in the order the calls need: status before onboarding,
 * registration, reading the lrn, a load, an oversized load, balance, sync and deletion. A single
 * lite request carries the account and VPA, and once the lrn is read from the details it carries
 * that too for every later call.
 */
package com.zalridex.bnpl.tpap;

import static com.zalridex.bnpl.tpap.Tpap.AURORA;
import static com.zalridex.bnpl.tpap.Tpap.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalridex.bnpl.host.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpapLiteTest {
    private final Tpap dart = new Tpap();

    @Test
    public void onboardsLoadsChecksSyncsAndDeletesUpiLite() throws Exception {
        dart.bind();
        JSONObject a = dart.linked(AURORA, "a" + dart.mobile + "@aurora", "1111");
        assertEquals("LITE_NOT_REGISTERED", new JSONObject(ok(dart.call("getUpiLiteDetails", new JSONObject())).getString("response")).getString("upiLiteStatus"));
        JSONObject lite = new JSONObject().put("selectedAccount", a).put("accountProvider", AURORA).put("payerBankName", "Aurora Bank")
                .put("vpa", a.getString("va"));
        ok(dart.call("registerUpiLiteOnboarding", lite));
        JSONObject details = new JSONObject(ok(dart.call("getUpiLiteDetails", new JSONObject())).getString("response"));
        assertEquals("LITE_REGISTERED", details.getString("upiLiteStatus"));
        // The lrn is taken from the first entry of the registered Lite list.
        lite.put("lrn", details.getJSONArray("upiLiteLists").getJSONObject(0).getString("upiLiteLrn"));

        // Each load works on a copy made from lite's JSON text, so amount, remarks, liteTxnType
        // and seqNo stay off the shared request used for balance and sync.
        AppHost.Reply loaded = dart.call("addMoneyToUpiLite", new JSONObject(lite.toString()).put("amount", "500").put("remarks", "Top up")
                .put("liteTxnType", "LOAD").put("seqNo", TpapPlugin.Companion.generateSeqNo()));
        assertEquals("LITE_SYNCED", new JSONObject(ok(loaded).getString("response")).getString("upiLiteStatus"));
        assertTrue(Tpap.pushes(loaded).contains("\"note\":\"Top up\""));
        // A load of 20000, twice the account's opening 10000.00, is expected to be refused with
        // Z9.
        assertEquals("Z9", dart.call("addMoneyToUpiLite", new JSONObject(lite.toString()).put("amount", "20000").put("remarks", "Too much")
                .put("liteTxnType", "LOAD").put("seqNo", TpapPlugin.Companion.generateSeqNo())).errorCode);
        assertEquals("500.00", new JSONObject(ok(dart.call("getUpiLiteBalance", lite)).getString("data")).getString("balance"));
        assertEquals("LITE_SYNCED", new JSONObject(ok(dart.call("syncUpiLite", lite)).getString("response")).getString("upiLiteStatus"));
        ok(dart.call("deleteUpiLite", new JSONObject(lite.toString()).put("amount", "500").put("remarks", "Close").put("liteTxnType", "DELETE")));
        // After a load of 500 and a delete with amount 500, the account reads its opening 10000.00
        // again.
        assertEquals("10000.00|10000.00", ok(dart.call("checkAccountBalance", Tpap.accountModel(AURORA, a, a.getString("va")))).getString("response"));
    }
}
