/*
 * Exercises the payer side of collect requests and mandates for account a, with b's VPA acting as
 * the payee that raises them. raise sends a request directly through SDKManager and waits for its
 * callback. The pending helpers then read a VPA's lists back through the plugin, and each listed
 * entry is decided by one of four plugin methods. Both tests then check that decided entries leave
 * the pending list and what each decision left behind: a balance or a list of mandate statuses.
 */
package com.zalridex.bnpl.tpap;

import static com.zalridex.bnpl.tpap.Tpap.AURORA;
import static com.zalridex.bnpl.tpap.Tpap.BOREALIS;
import static com.zalridex.bnpl.tpap.Tpap.ok;
import static com.zalridex.bnpl.tpap.Tpap.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.CollectFromVpaReq;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatecollectReq;
import com.cyralia.ultrasdk.SDKManager;
import com.zalridex.bnpl.host.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpapCollectMandatesTest {
    private final Tpap dart = new Tpap();
    /**
     * Linked before each test with "1111"; every request sent through raise names b's VPA as payee
     * and a's as payer.
     */
    private JSONObject a;
    private JSONObject b;

    @Before
    public void bindAndLink() throws Exception {
        dart.bind();
        a = dart.linked(AURORA, "a" + dart.mobile + "@aurora", "1111");
        b = dart.linked(BOREALIS, "b" + dart.mobile + "@borealis", "1111");
    }

    /** The payee's side (another app of the same gateway) raises a request to a's VPA. */
    private <T> void raise(T request, BiConsumer<T, UltraSDKCallBack> send) {
        List<USDKResponse> replies = new ArrayList<>();
        // Both callbacks record the response, so the wait below ends on a failure as well as a
        // success, and the assertion then shows what came back.
        send.accept(request, new UltraSDKCallBack() {
            public void onResponse(USDKResponse response) {
                replies.add(response);
            }

            public void onFailure(USDKResponse response, Throwable throwable) {
                replies.add(response);
            }
        });
        // Only the first response is checked, and it must carry "0".
        dart.host.await(() -> !replies.isEmpty());
        assertEquals("0", replies.get(0).getResponse());
    }

    private JSONArray pending(String method, String list) throws Exception {
        return pending(a, method, list);
    }

    /**
     * "pending" is read from the top of the reply; any other name is read under the reply's
     * "mandate" object, as with "userAsPayer" and "userAsPayee".
     */
    private JSONArray pending(JSONObject of, String method, String list) throws Exception {
        JSONObject reply = new JSONObject(ok(dart.map(method, new JSONObject().put("vpa", of.getString("va")))).getString("response"));
        return list.equals("pending") ? reply.getJSONArray(list) : reply.getJSONObject("mandate").getJSONArray(list);
    }

    @Test
    public void paysRejectsBlocksAndMarksCollectRequestsAsSpam() throws Exception {
        // Amounts 40 to 43 give one request for each of the four decision methods below, which are
        // matched to requests by index.
        for (String amount : new String[]{"40", "41", "42", "43"}) {
            CollectFromVpaReq collect = new CollectFromVpaReq();
            collect.setPayeeVa(b.getString("va"));
            collect.setPayerVa(a.getString("va"));
            collect.setAmount(amount);
            collect.setNote("Dinner");
            raise(collect, (req, cb) -> SDKManager.sdkManager.collect(req, "COLLECT", cb));
        }
        JSONArray requests = pending("getPendingCollectRequests", "pending");
        assertEquals(4, requests.length());
        // asked for b's VPA, the requests to a's do not come back
        assertEquals(0, pending(b, "getPendingCollectRequests", "pending").length());
        String[] methods = {"authoriseCollectRequest", "rejectCollectRequest", "blockCollectRequest", "spamCollectRequest"};
        for (int i = 0; i < 4; i++) {
            JSONObject request = requests.getJSONObject(i);
            // The payer side comes from pay(), and the request's upiTranlogId is sent back under
            // the name upiTxnLog.
            JSONObject decision = pay(AURORA, a, request.getString("amount")).put("payeeVa", request.getString("payeeVa"))
                    .put("upiTxnLog", request.getString("upiTranlogId")).put("geocode", "12.97,77.59").put("location", "Bengaluru");
            AppHost.Reply decided = dart.call(methods[i], decision);
            assertEquals("SUCCESS", ok(decided).getString("status"));
            // the place goes to the gateway under its own names
            assertTrue(Tpap.pushes(decided).contains("\"geocode\":\"12.97,77.59\""));
            assertTrue(Tpap.pushes(decided).contains("\"Location\":\"Bengaluru\""));
            // the same request cannot be decided twice
            assertEquals("ZH", dart.call(methods[i], decision).errorCode);
        }
        // Only the authorised request moved money: 10000.00 less the 40 of the first request is
        // 9960.00, which holds while the pending list keeps the order in which the requests were
        // raised.
        assertEquals(0, pending("getPendingCollectRequests", "pending").length());
        assertEquals("9960.00|9960.00", ok(dart.call("checkAccountBalance", Tpap.accountModel(AURORA, a, a.getString("va")))).getString("response"));
    }

    @Test
    public void createsSuspendsAndReactivatesMandatesAndDecidesPendingOnes() throws Exception {
        // This one object serves every lifecycle call: the umn of the created mandate is added
        // once, and each step then overwrites action and, except for STOP, seqNo.
        JSONObject mandate = new JSONObject().put("selectedAccount", a).put("accountProvider", AURORA).put("payerVa", a.getString("va"))
                .put("payeeVa", "cafe@mpay").put("amount", "500").put("frequency", "MONTHLY").put("startDate", "2026-01-01")
                .put("endDate", "2026-12-31").put("mandateName", "Coffee").put("action", "CREATE").put("seqNo", TpapPlugin.Companion.generateSeqNo());
        ok(dart.call("manageMandate", mandate));
        JSONObject created = pending("getAllMandates", "userAsPayer").getJSONObject(0);
        assertEquals("ACTIVE", created.getString("mandateStatus"));
        mandate.put("umn", created.getString("umn"));
        // SUSPEND shows as PAUSED; after REACTIVATE, STOP is expected to fail with U30, and the
        // mandate is still listed first as ACTIVE at the end.
        ok(dart.call("suspendMandate", mandate.put("action", "SUSPEND").put("seqNo", TpapPlugin.Companion.generateSeqNo())));
        assertEquals("PAUSED", pending("getAllMandates", "userAsPayer").getJSONObject(0).getString("mandateStatus"));
        ok(dart.call("reactivateMandate", mandate.put("action", "REACTIVATE").put("seqNo", TpapPlugin.Companion.generateSeqNo())));
        assertEquals("U30", dart.call("manageMandate", mandate.put("action", "STOP")).errorCode);

        for (String amount : new String[]{"100.00", "200.00", "300.00", "400.00"}) {
            InitiateMandatecollectReq collect = new InitiateMandatecollectReq();
            collect.setPayeeVa(b.getString("va"));
            collect.setPayerVa(a.getString("va"));
            collect.setAmount(amount);
            collect.setNote("Rent");
            raise(collect, (req, cb) -> SDKManager.sdkManager.initiateMandateCollect(req, "MANDATE_COLLECT", cb));
        }
        JSONArray requests = pending("getPendingMandates", "userAsPayer");
        assertEquals(4, requests.length());
        assertEquals(0, pending(b, "getPendingMandates", "userAsPayer").length());
        String[] methods = {"approveMandate", "rejectMandate", "blockMandate", "spamMandate"};
        String[] actions = {"A", "R", "B", "S"};
        for (int i = 0; i < 4; i++) {
            JSONObject request = requests.getJSONObject(i);
            // Each decision names the pending mandate by umn and amount and pairs a method with an
            // action letter by index: approve A, reject R, block B, spam S. txnId gets a fresh
            // sequence number.
            JSONObject decision = new JSONObject().put("selectedAccount", a).put("accountProvider", AURORA).put("payerVa", a.getString("va"))
                    .put("payeeVa", b.getString("va")).put("amount", request.getString("amount")).put("umn", request.getString("umn"))
                    .put("action", actions[i]).put("txnId", TpapPlugin.Companion.generateSeqNo());
            assertTrue(ok(dart.call(methods[i], decision)).getBoolean("isSuccess"));
        }
        assertEquals(0, pending("getPendingMandates", "userAsPayer").length());
        JSONArray all = pending("getAllMandates", "userAsPayer");
        // The Coffee mandate stays first, followed by the four decided ones in order, five entries
        // in all.
        assertEquals("[ACTIVE, ACTIVE, DECLINED, BLOCKED, SPAM]", statuses(all));
        // the mandates to b's VPA are b's, not a's
        assertEquals(0, pending("getAllMandates", "userAsPayee").length());
    }

    /**
     * Collects each mandateStatus in list order, formatted by List.toString as bracketed,
     * comma-separated text.
     */
    private static String statuses(JSONArray mandates) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mandates.length(); i++) list.add(mandates.getJSONObject(i).getString("mandateStatus"));
        return list.toString();
    }
}
