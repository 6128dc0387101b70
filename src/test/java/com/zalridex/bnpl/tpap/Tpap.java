/*
 * The Dart side of the UPI bridge, for the tests: a phone with a fresh number, the app started
 * from its launcher, and calls on MainActivity.TPAP_CHANNEL as Dart makes them (a model as its
 * JSON text, the rest as maps). Replies carry the JSON of TpapResponseModel.
 */
package com.zalridex.bnpl.tpap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyralia.ultrasdk.SDKManager;
import com.zalridex.bnpl.MainActivity;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.Phone;
import com.zalridex.bnpl.host.StandIns;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;
import org.npci.upi.security.services.CLServices;

import standin.upi.UpiGateway;

final class Tpap {
    static final JSONObject AURORA = provider(1, "Aurora Bank");
    static final JSONObject BOREALIS = provider(2, "Borealis Bank");

    final AppHost host = new AppHost(System.out);
    final String mobile = "9" + (100000000 + new Random().nextInt(899999999));

    Tpap() {
        StandIns.start();
        Phone.insertSim("+91" + mobile);
        // a fresh app process: the NPCI library's service is bound anew
        if (SDKManager.sdkManager != null) SDKManager.sdkManager.unbindService();
        CLServices.enteredCredentials.clear();
        host.launch();
    }

    static JSONObject provider(int id, String name) {
        try {
            return new JSONObject().put("id", id).put("account-provider", name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call whose argument is a model, sent as its JSON text. */
    AppHost.Reply call(String method, JSONObject model) throws Exception {
        return host.call(MainActivity.TPAP_CHANNEL, method, model == null ? null : JSONObject.quote(model.toString()));
    }

    /** A call whose argument is a map (or none). */
    AppHost.Reply map(String method, JSONObject map) throws Exception {
        return host.call(MainActivity.TPAP_CHANNEL, method, map == null ? null : map.toString());
    }

    /** A successful reply's TpapResponseModel. */
    static JSONObject ok(AppHost.Reply reply) throws Exception {
        assertFalse(reply.toString(), reply.error || reply.notImplemented);
        return new JSONObject((String) reply.value);
    }

    JSONObject initSdk() throws Exception {
        return ok(call("initSdk", new JSONObject().put("mobileNumber", mobile).put("appId", "com.zalridex.bnpl").put("simSlot", "1")
                .put("operatorName", "Airtel").put("reInitializeApp", false).put("channelCode", "ZALRIDEX").put("apiKey", "test-api-key")
                .put("smsKey", "UPIBIND").put("smsTo", UpiGateway.VMN)));
    }

    /** initSdk, then device binding from the SMS it sent. */
    JSONObject bind() throws Exception {
        initSdk();
        return ok(map("initDeviceBinding", new JSONObject().put("mobileNumber", mobile)));
    }

    /** The user's account at the bank, as listAccountByProvider gives it. */
    JSONObject account(JSONObject bank) throws Exception {
        JSONObject listed = ok(call("listAccountByProvider", new JSONObject().put("accountType", "SAVINGS").put("accountProvider", bank)));
        return new JSONObject(listed.getString("response")).getJSONArray("accounts").getJSONObject(0);
    }

    /** The body of the account calls (TPAPAddAccountModel). */
    static JSONObject accountModel(JSONObject bank, JSONObject account, String va) throws Exception {
        return new JSONObject().put("selectedAccount", account).put("accountProvider", bank).put("payerVa", va)
                .put("cardDigits", "123456").put("expiryDate", "1230").put("defaultDebit", "D").put("defaultCredit", "D")
                .put("payerBankName", bank.getString("account-provider"));
    }

    /** The account at the bank linked with the VPA and UPI PIN (addAccountWithOtp; the OTP comes by SMS). */
    JSONObject linked(JSONObject bank, String va, String pin) throws Exception {
        CLServices.enteredCredentials.put("MPIN", pin);
        JSONObject account = account(bank);
        assertEquals("true", ok(call("addAccountWithOtp", accountModel(bank, account, va))).optString("isSuccess"));
        return account.put("va", va);
    }

    /** The body of a payment or collect decision (TPAPDisbursementModel) from the account. */
    static JSONObject pay(JSONObject bank, JSONObject account, String amount) throws Exception {
        return new JSONObject().put("selectedAccount", account).put("accountProvider", bank).put("payerVa", account.getString("va"))
                .put("amount", amount).put("note", "Test payment").put("preApproved", "M").put("seqNo", TpapPlugin.Companion.generateSeqNo());
    }

    /** What the app pushed to Dart during the call (log events carry the SDK's requests). */
    static String pushes(AppHost.Reply reply) {
        StringBuilder all = new StringBuilder();
        for (MethodCall push : reply.pushes) all.append(push.method).append(' ').append(push.arguments).append('\n');
        return all.toString();
    }

    /** The argument of the app's last push of the method to Dart on the UPI channel so far (null: none yet). */
    String pushed(String method) {
        DartExecutor toDart = ((MainActivity) host.activities.get(0).activity).getFlutterEngine().getDartExecutor();
        String found = null;
        synchronized (toDart) {
            for (DartExecutor.Message message : new ArrayList<>(toDart.sent)) {
                MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message.data.duplicate());
                if (MainActivity.TPAP_CHANNEL.equals(message.channel) && call.method.equals(method)) found = String.valueOf(call.arguments);
            }
        }
        return found;
    }
}
