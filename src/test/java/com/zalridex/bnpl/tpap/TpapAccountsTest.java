/*
 * Drives the account methods of the plugin through a bound Tpap instance: listing bank providers
 * and a bank's accounts, linking accounts by each route, and PIN, balance, primary-VPA and payee
 * checks. Calls go in by method name with a JSON argument, and successful replies are unwrapped
 * with ok and read from their "response" string while failures are read from errorCode. PINs and
 * OTPs are supplied by putting them into the static CLServices.enteredCredentials map before the
 * call that reads them, so later calls see whatever was put there last.
 */
package com.zalridex.bnpl.tpap;

import static com.zalridex.bnpl.tpap.Tpap.AURORA;
import static com.zalridex.bnpl.tpap.Tpap.BOREALIS;
import static com.zalridex.bnpl.tpap.Tpap.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalridex.bnpl.host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.npci.upi.security.services.CLServices;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpapAccountsTest {
    /**
     * Provider id 3; the listings below expect it to be the only credit-on-UPI bank and to offer a
     * credit-line account.
     */
    private static final JSONObject CIRRUS = Tpap.provider(3, "Cirrus Co-operative Bank");
    private final Tpap dart = new Tpap();

    @Before
    public void bind() throws Exception {
        dart.bind();
    }

    /**
     * Joins the provider ids in list order with no separator, so ids 1, 2 and 3 give "123"; this
     * stays readable only while ids are single digits.
     */
    private static String banks(JSONObject reply) throws Exception {
        JSONArray providers = new JSONObject(reply.getString("response")).getJSONArray("providers");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < providers.length(); i++) names.append(providers.getJSONObject(i).getInt("id"));
        return names.toString();
    }

    @Test
    public void listsBanksAndAccountsAndLinksAccountsByCardOtpAadhaarOtpOrWithoutOtp() throws Exception {
        assertEquals("123", banks(ok(dart.call("listAccountProviders", null))));
        assertEquals("2", banks(ok(dart.call("listCCAccountProviders", null))));
        assertEquals("3", banks(ok(dart.call("listCreditOnUpiAccountProviders", null))));
        // creditLine is reused, and each put below replaces its accountProvider, so the second
        // listing asks Aurora for the same accountType.
        JSONObject creditLine = new JSONObject().put("accountType", "CREDIT_LINE");
        JSONObject line = new JSONObject(ok(dart.call("listAccountByProvider", creditLine.put("accountProvider", CIRRUS))).getString("response"));
        assertEquals("CREDIT_LINE", line.getJSONArray("accounts").getJSONObject(0).getString("accountType"));
        // a bank without credit lines: no accounts, still a success
        assertEquals("{\"accounts\":[]}", ok(dart.call("listAccountByProvider", creditLine.put("accountProvider", AURORA))).getString("response"));

        // Aurora is linked through the Tpap instance with "1111"; Borealis and Cirrus are linked
        // through the plugin's own methods, one without an OTP and one with the Aadhaar OTP taken
        // from the credential map.
        dart.linked(AURORA, "a" + dart.mobile + "@aurora", "1111");
        JSONObject borealis = dart.account(BOREALIS);
        assertTrue(ok(dart.call("addAccountWithoutOtp", Tpap.accountModel(BOREALIS, borealis, "b" + dart.mobile + "@borealis"))).getBoolean("isSuccess"));
        CLServices.enteredCredentials.put("AADHAAR", "123456");
        JSONObject cirrus = dart.account(CIRRUS);
        JSONObject aadhaar = Tpap.accountModel(CIRRUS, cirrus, "c" + dart.mobile + "@cirrus").put("aadhaarNumber", "999988887777");
        ok(dart.call("addAccountWithAadhaarOtp", aadhaar));
        // a VPA that is taken is refused
        assertEquals("55", dart.call("addAccountWithoutOtp", Tpap.accountModel(BOREALIS, borealis, "grocer@mpay")).errorCode);
    }

    @Test
    public void linkingAnAccountThatListsNoCredentialsIsAnsweredWithAnError() throws Exception {
        JSONObject account = dart.account(AURORA);
        // Only the error flag is required; the reply text becomes the failure message when the
        // flag is not set.
        account.remove("CredsAllowed");
        AppHost.Reply reply = dart.call("addAccountWithOtp", Tpap.accountModel(AURORA, account, "a" + dart.mobile + "@aurora"));
        assertTrue(reply.toString(), reply.error);
    }

    @Test
    public void resetsAndChangesThePinShowsTheBalanceMovesTheVpaAndValidatesPayees() throws Exception {
        String va = "a" + dart.mobile + "@aurora";
        JSONObject account = dart.linked(AURORA, va, "1111");
        JSONObject model = Tpap.accountModel(AURORA, account, va);
        assertEquals("10000.00|10000.00", ok(dart.call("checkAccountBalance", model)).getString("response"));
        // MPIN is 2222 for resetMpin and 3333 for the Aadhaar reset, and NMPIN is 4444 for
        // changeMpin while MPIN still holds 3333; the next balance call sends 3333, and it
        // succeeds only after MPIN is set to 4444.
        CLServices.enteredCredentials.put("MPIN", "2222");
        ok(dart.call("resetMpin", model));
        CLServices.enteredCredentials.put("AADHAAR", "123456");
        CLServices.enteredCredentials.put("MPIN", "3333");
        ok(dart.call("aadhaarOtpResetMpin", model.put("aadhaarNumber", "999988887777")));
        CLServices.enteredCredentials.put("NMPIN", "4444");
        ok(dart.call("changeMpin", model));
        // the old PIN no longer opens the balance
        assertEquals("ZM", dart.call("checkAccountBalance", model).errorCode);
        CLServices.enteredCredentials.put("MPIN", "4444");
        assertEquals("10000.00|10000.00", ok(dart.call("checkAccountBalance", model)).getString("response"));

        JSONObject borealis = dart.linked(BOREALIS, "b" + dart.mobile + "@borealis", "5555");
        // The Borealis account is sent with a's Aurora VPA, and validateVpa on that VPA is still
        // expected to succeed afterwards.
        ok(dart.call("setAccountAsPrimary", Tpap.accountModel(BOREALIS, borealis, va)));
        JSONObject payee = new JSONObject(ok(dart.call("validateVpa", new JSONObject().put("virtualAddress", va))).getString("response"));
        assertEquals("Account holder " + dart.mobile.substring(6), payee.getString("name"));
        assertEquals("PERSON", payee.getString("type"));
        JSONObject shop = new JSONObject(ok(dart.call("validateVpa", new JSONObject().put("virtualAddress", "cafe@mpay"))).getString("response"));
        assertEquals("5812", shop.getString("code"));
        assertEquals("ZH", dart.call("validateVpa", new JSONObject().put("virtualAddress", "nobody" + dart.mobile + "@aurora")).errorCode);
    }
}
