/*
 * State and operations of the UPI gateway stand-in (see UpiGateway), in memory: device bindings
 * (from the binding SMS the gateway received), tokens, banks and their accounts (an account per
 * bank appears for a mobile number when it is first listed, with a balance of 10000.00), UPI PINs
 * (set with the bank's OTP, checked on every payment), VPAs, payments, collect requests, mandates,
 * international activation, UPI Lite accounts and delegates. Credentials arrive as the NPCI
 * library's blocks, RSA-encrypted with this gateway's key from the list-keys XML.
 * Reply codes: "0" success, "ZM" wrong UPI PIN, "ZR" wrong OTP, "Z9" insufficient balance,
 * "ZH" unknown VPA or account, "55" VPA taken (asked whether it is free: "U30"), "U66" device
 * not bound, "1003" binding SMS not received yet, "1001" binding refused, "XH" no account at the
 * bank, "U30" refused for another reason (given in the message); a payer's decision on a collect
 * request or a pending mandate that went through is answered "ZA", as the app reads it.
 */
package standin.upi;

import android.net.Uri;
import android.util.Base64;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps every account, balance, PIN, VPA and mandate in the maps below, so a payment only moves
 * amounts between these in-memory accounts and every reply is decided here. In UPI, the PSP's
 * gateway passes a payment through NPCI to the payer's bank and the payee's bank. The issuing bank
 * checks the UPI PIN and debits the real account there.
 */
final class UpiLedger {
    /** Banks: id, name, IIN, IFSC prefix, account kinds (S savings, C credit card, U credit line). */
    static final String[][] BANKS = {{"1", "Aurora Bank", "508534", "AURB", "S"}, {"2", "Borealis Bank", "607152", "BORB", "SC"},
            {"3", "Cirrus Co-operative Bank", "652150", "CIRB", "SU"}};
    /** UPI Global rates to INR and the markup in percent. */
    static final Map<String, String> FX = Map.of("SGD", "62.50", "USD", "83.20", "AED", "22.65");
    static final String MARKUP = "2.50";

    static final class User {
        String mobile, deviceId, appId, profileId;
    }

    static final class Account {
        String accRef, number, ifsc, bank, type, name, mobile, mpin, otp, intlStatus = "INACTIVE", intlStart, intlEnd;
        BigDecimal balance = new BigDecimal("10000.00");
    }

    final String publicKey;
    final PrivateKey privateKey;
    final List<JSONObject> inbox = new ArrayList<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> vpas = new HashMap<>();
    final Map<String, String> merchants = new HashMap<>();
    final Map<String, String> released = new HashMap<>();
    final Map<String, JSONObject> txns = new HashMap<>();
    final Map<String, JSONObject> collects = new LinkedHashMap<>();
    final Map<String, JSONObject> mandates = new LinkedHashMap<>();
    final Map<String, JSONObject> lite = new HashMap<>();
    final Map<String, JSONObject> delegates = new LinkedHashMap<>();
    final Map<String, JSONObject> delegatePayments = new LinkedHashMap<>();

    UpiLedger(String publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        merchants.put("grocer@mpay", "Green Grocer|5411");
        merchants.put("cafe@mpay", "Corner Cafe|5812");
    }

    JSONObject handle(String op, JSONObject q) throws Exception {
        switch (op) {
            case "listKeys": return ok().put("MobileAppData", keyXml(publicKey));
            case "getToken": return getToken(q);
            case "bindDevice": return bindDevice(q);
            case "listAccountProvider": return listAccountProvider(q);
        }
        User user = users.get(q.optString("mobile"));
        if (user == null || !user.deviceId.equals(q.optString("device-id"))) return fail("U66", "Device not bound");
        switch (op) {
            case "getProfileId": return ok().put("userProfile", user.profileId);
            case "getProfileDetails": case "getCustomerAccounts": return details("accounts", accountsJson(user.mobile, null));
            case "deRegisterProfile": return deRegister(user, q);
            case "reclaimVpa": return reclaim(user, q);
            case "listAccounts": return listAccounts(user, q);
            case "generateOTP": return generateOtp(user, q);
            case "registerMobile": return registerMobile(user, q);
            case "storeAccountDetails": return linkVpa(user, q.optString("virtual-address"), own(user, q.optString("account-number")));
            case "checkVPAAvailability": return checkVpa(q.optString("virtual-address"));
            case "addSecondaryVPA": return linkVpa(user, q.optString("virtual-address"), primaryAccount(user));
            case "changePrimaryAccount": return changePrimary(user, q);
            case "changeMPIN": return changeMpin(user, q);
            case "balanceInquiry": return balance(user, q);
            case "validateVPA": return validateVpa(q.optString("virtual-address"));
            case "pay": case "payMerchantVPA": case "payGlobal": return pay(user, q);
            case "payMerchantVPAGlobal": return payGlobalMerchant(user, q);
            case "validateQrGlobal": return validateQr(q);
            case "collect": return collect(user, q);
            case "getPendingRequest": return pendingCollects(user, q.optString("virtual-address"));
            case "collectAuthApi": return collectAuth(user, q);
            case "statusCheck": return statusCheck(user, q);
            case "manageMandate": return manageMandate(user, q);
            case "initiateMandateCollect": return mandateCollect(user, q);
            case "getAllMandates": return mandates(user, false, q.optString("virtual-address"));
            case "getPendingMandates": return mandates(user, true, q.optString("payer-va"));
            case "managePendingMandates": return managePendingMandate(user, q);
            case "initiateMandatePay": return mandatePay(user, q);
            case "mandateHistory": return mandateHistory(q);
            case "manageInternationalTransaction": return international(user, q);
            case "getUpiLiteDetails": return liteDetails(user);
            case "delegateAuth": case "manageDelegateUser": return manageDelegate(user, q);
            case "validateDelegateAuth": return validateDelegate(q);
            case "getLinkDelegateDetails": return details("pending", new JSONArray(delegates.values()));
            case "getPendingDelegatePayments": return details("pending", new JSONArray(delegatePayments.values()));
            case "approveDelegateAuth": return approveDelegate(user, q);
            default: return null;
        }
    }

    // ---- session, binding, profile

    JSONObject getToken(JSONObject q) throws Exception {
        if ("GetLite".equals(q.optString("txn-type"))) {
            User user = users.get(q.optString("mobile"));
            String identity = cred(q.optString("challenge"));
            Account account = user == null ? null : own(user, q.optString("payer-account"));
            if (account == null || !("91" + user.mobile + "|" + user.deviceId).equals(identity)) return fail("U30", "UPI Lite onboarding refused");
            String lrn = "LRN" + digits(10);
            lite.put(account.accRef, new JSONObject().put("accountNo", account.accRef).put("mobile", user.mobile)
                    .put("upiLiteLrn", lrn).put("upiLiteStatus", "A").put("balance", "0.00"));
            return ok().put("MobileAppData", keyXml(lrn));
        }
        if (q.optString("challenge").isEmpty()) return fail("U30", "Challenge missing");
        byte[] token = new byte[32];
        UpiGateway.RANDOM.nextBytes(token);
        return ok().put("MobileAppData", keyXml(Base64.encodeToString(token, Base64.NO_WRAP)));
    }

    JSONObject bindDevice(JSONObject q) throws Exception {
        String mobile = q.optString("channel-customer-id");
        String[] data = q.optString("verification-data").split(" VMN", 2);
        if (mobile.isEmpty() || data.length < 2) return fail("1001", "Binding data missing");
        for (JSONObject sms : inbox) {
            if (last10(sms.optString("from")).equals(last10(mobile)) && last10(sms.optString("to")).equals(last10(data[1]))
                    && sms.optString("text").endsWith(" " + data[0])) {
                User user = users.computeIfAbsent(mobile, m -> new User());
                user.mobile = mobile;
                user.deviceId = q.optString("device-id");
                user.appId = q.optString("app-id");
                if (user.profileId == null) user.profileId = "PRF" + digits(8);
                return ok().put("userProfile", user.profileId);
            }
        }
        return fail("1003", "Binding SMS not received");
    }

    JSONObject deRegister(User user, JSONObject q) throws Exception {
        if (!user.profileId.equals(q.optString("profile-id"))) return fail("U30", "Unknown profile");
        if ("Y".equals(q.optString("delete-va-flag"))) {
            for (String va : vpasOf(user.mobile)) released.put(va, vpas.remove(va));
        }
        users.remove(user.mobile);
        return ok();
    }

    JSONObject reclaim(User user, JSONObject q) throws Exception {
        JSONArray list = q.optJSONArray("vpa-list");
        List<String> back = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            String va = list.getJSONObject(i).optString("va");
            Account account = accounts.get(released.get(va));
            if (account != null && account.mobile.equals(user.mobile)) {
                vpas.put(va, released.remove(va));
                back.add(va);
            }
        }
        return back.isEmpty() ? fail("ZH", "No VPA to reclaim") : ok().put("MobileAppData", String.join(",", back));
    }

    // ---- banks, accounts, VPAs, PINs

    JSONObject listAccountProvider(JSONObject q) throws Exception {
        String flag = q.optString("account-flag", "S");
        JSONArray providers = new JSONArray();
        for (String[] bank : BANKS) {
            if (bank[4].contains(flag.isEmpty() ? "S" : flag)) {
                providers.put(new JSONObject().put("id", Integer.parseInt(bank[0])).put("account-provider", bank[1])
                        .put("iin", bank[2]).put("reg-mob-format", "FORMAT1"));
            }
        }
        return details("providers", providers);
    }

    JSONObject listAccounts(User user, JSONObject q) throws Exception {
        String[] bank = bank(q.optString("account-provider"));
        if (bank == null) return fail("XH", "No account found");
        String type = "U".equals(q.optString("account-flag")) ? "CREDIT_LINE" : "SAVINGS";
        if (!bank[4].contains(type.equals("SAVINGS") ? "S" : "U")) return fail("XH", "No account found");
        String accRef = bank[3] + (type.equals("SAVINGS") ? "S" : "U") + user.mobile;
        Account account = accounts.get(accRef);
        if (account == null) {
            account = new Account();
            account.accRef = accRef;
            account.number = bank[2].substring(0, 4) + user.mobile.substring(Math.max(0, user.mobile.length() - 8));
            account.ifsc = bank[3] + "0" + bank[2];
            account.bank = bank[1];
            account.type = type;
            account.mobile = user.mobile;
            account.name = q.optString("payer-name", "").isEmpty() ? "Account holder " + last10(user.mobile).substring(6) : q.optString("payer-name");
            accounts.put(accRef, account);
        }
        return details("accounts", accountsJson(user.mobile, bank[1]));
    }

    JSONObject generateOtp(User user, JSONObject q) throws Exception {
        Account account = own(user, q.optString("account-number"));
        if (account == null) return fail("ZH", "Unknown account");
        account.otp = digits(6);
        SmsNetwork.deliver(user.mobile, account.bank, account.otp + " is the OTP to set the UPI PIN of your " + account.bank + " account");
        return ok();
    }

    JSONObject registerMobile(User user, JSONObject q) throws Exception {
        Account account = own(user, q.optString("account-number"));
        if (account == null) return fail("ZH", "Unknown account");
        String otp = cred(q.optString("otp"));
        if (account.otp == null || !account.otp.equals(otp)) return fail("ZR", "Incorrect OTP");
        String mpin = cred(q.optString("mpin"));
        if (mpin == null || !mpin.matches("\\d{4,6}")) return fail("U30", "UPI PIN must have 4 to 6 digits");
        account.otp = null;
        account.mpin = mpin;
        String va = q.optString("virtual-address");
        return "R".equals(q.optString("action-flag")) && !va.isEmpty() ? linkVpa(user, va, account) : ok();
    }

    JSONObject linkVpa(User user, String va, Account account) throws Exception {
        if (account == null) return fail("ZH", "Unknown account");
        if (!va.matches("[a-z0-9.\\-]+@[a-z]+")) return fail("U30", "Invalid VPA");
        String owner = vpas.get(va);
        if (merchants.containsKey(va) || released.containsKey(va) || (owner != null && !accounts.get(owner).mobile.equals(user.mobile))) {
            return fail("55", "VPA not available");
        }
        vpas.put(va, account.accRef);
        return ok().put("userProfile", user.profileId);
    }

    JSONObject checkVpa(String va) throws Exception {
        if (!va.matches("[a-z0-9.\\-]+@[a-z]+")) return fail("U30", "Invalid VPA");
        return vpas.containsKey(va) || merchants.containsKey(va) || released.containsKey(va) ? fail("U30", "VPA not available") : ok();
    }

    JSONObject changePrimary(User user, JSONObject q) throws Exception {
        String va = q.optString("virtual-address");
        Account account = own(user, q.optString("account-number"));
        if (account == null || !vpasOf(user.mobile).contains(va)) return fail("ZH", "Unknown VPA or account");
        vpas.put(va, account.accRef);
        return ok();
    }

    JSONObject changeMpin(User user, JSONObject q) throws Exception {
        Account account = own(user, q.optString("account-number"));
        JSONObject refused = checkPin(account, q.optString("old-mpin"));
        if (refused != null) return refused;
        String pin = cred(q.optString("new-mpin"));
        if (pin == null || !pin.matches("\\d{4,6}")) return fail("U30", "UPI PIN must have 4 to 6 digits");
        account.mpin = pin;
        return ok();
    }

    JSONObject balance(User user, JSONObject q) throws Exception {
        Account account = own(user, q.optString("account-number"));
        JSONObject refused = checkPin(account, q.optString("mpin"));
        if (refused != null) return refused;
        return ok().put("MobileAppData", "Balance=" + account.balance + ",ledgerBalance=" + account.balance);
    }

    JSONObject validateVpa(String va) throws Exception {
        String name = payeeName(va);
        if (name == null) return fail("ZH", "Invalid VPA");
        String merchant = merchants.get(va);
        String result = "Mask Name=" + name + ",type=" + (merchant != null ? "ENTITY" : "PERSON") + ",code="
                + (merchant != null ? merchant.split("\\|")[1] : "0000") + ",FeatureSupportedValue=01";
        return ok().put("MobileAppData", Uri.encode(result, "=,"));
    }

    // ---- payments

    JSONObject pay(User user, JSONObject q) throws Exception {
        JSONObject settled = txns.get(q.optString("seq-no"));
        if (settled != null) return ok().put("message", "Transaction successful").put("bankRRN", settled.getString("rrn")).put("seqNo", q.optString("seq-no"));
        BigDecimal amount = new BigDecimal(q.optString("amount", "0"));
        String purpose = q.optString("purpose");
        Account account = own(user, q.optString("account-number"));
        if (account == null) return fail("ZH", "Unknown account");
        JSONObject liteAccount = lite.get(account.accRef);
        if ("41".equals(purpose) || "42".equals(purpose) || "43".equals(purpose)) {
            if (liteAccount == null || !liteAccount.getString("upiLiteLrn").equals(q.optString("lrn"))) return fail("ZH", "Unknown UPI Lite account");
            if (!(account.accRef + "|" + q.optString("lrn")).equals(arqc(q.optString("arqc")))) return fail("U30", "Invalid ARQC");
            BigDecimal liteBalance = new BigDecimal(liteAccount.getString("balance"));
            if ("43".equals(purpose)) {
                account.balance = account.balance.add(liteBalance);
                lite.remove(account.accRef);
                return paid(q, liteAccount.put("balance", "0.00"), "UPI Lite deleted");
            }
            JSONObject refused = debit(account, q.optString("mpin"), amount);
            if (refused != null) return refused;
            return paid(q, liteAccount.put("balance", liteBalance.add(amount).toPlainString()), "Money added to UPI Lite");
        }
        String payeeAccount = q.optString("payee-account");
        String payee = payeeAccount.isEmpty() ? q.optString("payee-va") : payeeAccount + "@" + q.optString("payee-ifsc");
        Account payeeAcc = payeeAccount.isEmpty() ? accounts.get(vpas.get(payee)) : accountByNumber(payeeAccount, q.optString("payee-ifsc"));
        if (payeeAcc == null && !merchants.containsKey(payee)) return fail("ZH", "Invalid payee " + payee);
        if (!q.optString("lrn").isEmpty()) {
            if (liteAccount == null || !liteAccount.getString("upiLiteLrn").equals(q.optString("lrn"))
                    || !(account.accRef + "|" + q.optString("lrn")).equals(arqc(q.optString("arqc")))) return fail("U30", "Invalid UPI Lite payment");
            BigDecimal liteBalance = new BigDecimal(liteAccount.getString("balance"));
            if (liteBalance.compareTo(amount) < 0) return fail("Z9", "Insufficient UPI Lite balance");
            if (payeeAcc != null) payeeAcc.balance = payeeAcc.balance.add(amount);
            return paid(q, liteAccount.put("balance", liteBalance.subtract(amount).toPlainString()), "Transaction successful");
        }
        JSONObject refused = debit(account, q.optString("mpin"), amount);
        if (refused != null) return refused;
        if (payeeAcc != null) payeeAcc.balance = payeeAcc.balance.add(amount);
        return paid(q, null, "Transaction successful");
    }

    JSONObject payGlobalMerchant(User user, JSONObject q) throws Exception {
        Account account = own(user, q.optString("account-number"));
        if (account != null && !"ACTIVE".equals(account.intlStatus)) return fail("U30", "International payments are not active for this account");
        if (!merchants.containsKey(q.optString("payee-va")) && !q.optString("payee-va").endsWith("@intl")) return fail("ZH", "Invalid merchant");
        JSONObject refused = debit(account, q.optString("mpin"), new BigDecimal(q.optString("amount", "0")));
        return refused != null ? refused : paid(q, null, "Transaction successful");
    }

    JSONObject validateQr(JSONObject q) throws Exception {
        String payload = Uri.decode(q.optString("qr-payload"));
        Uri qr = Uri.parse(payload);
        String currency = qr.getQueryParameter("cu"), amount = qr.getQueryParameter("am"), pa = qr.getQueryParameter("pa");
        if (pa == null || !pa.endsWith("@intl") || currency == null || !FX.containsKey(currency) || amount == null) return fail("U30", "Invalid UPI Global QR");
        BigDecimal rate = new BigDecimal(FX.get(currency));
        JSONObject data = new JSONObject()
                .put("fxDetails", new JSONObject().put("baseAmount", amount).put("baseCurrency", currency).put("currencyFX", rate.toPlainString()).put("mkup", MARKUP))
                .put("merchantDetails", new JSONObject().put("vpa", pa).put("name", qr.getQueryParameter("pn")).put("type", "SMALL")
                        .put("mcc", qr.getQueryParameter("mc")).put("mid", qr.getQueryParameter("mid")).put("tid", qr.getQueryParameter("tid"))
                        .put("brand", qr.getQueryParameter("pn")).put("location", qr.getQueryParameter("loc")))
                .put("fxMerchantAccountDetails", new JSONObject().put("merchantAccount", "INTL" + Math.abs(pa.hashCode()))
                        .put("merchantIfsc", "INTL0000001").put("merchantAccountType", "CURRENT"))
                .put("institutionDetails", new JSONObject().put("connectionCode", "NIPL").put("netInstId", qr.getQueryParameter("mid")))
                .put("qrDetails", new JSONObject().put("payload", payload).put("medium", "04").put("query", qr.getQuery())
                        .put("stan", digits(6)).put("ver", "1.0").put("verToken", digits(12)).put("ts", now()).put("expireTimeStamp", ""));
        data.put("result", new BigDecimal(amount).multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return ok().put("MobileAppData", data);
    }

    JSONObject collect(User user, JSONObject q) throws Exception {
        String payee = q.optString("payee-va"), payer = q.optString("payer-va");
        if (!vpasOf(user.mobile).contains(payee)) return fail("ZH", "Unknown payee VPA");
        if (!vpas.containsKey(payer)) return fail("ZH", "Invalid VPA " + payer);
        String id = "COL" + digits(10);
        collects.put(id, new JSONObject().put("upiTranlogId", id).put("payerVa", payer).put("payeeVa", payee).put("payeeName", payeeName(payee))
                .put("amount", q.optString("amount")).put("note", q.optString("note")).put("expireAfter", q.optString("expire-after")).put("status", "PENDING"));
        return ok().put("MobileAppData", id);
    }

    JSONObject pendingCollects(User user, String va) throws Exception {
        JSONArray pending = new JSONArray();
        List<String> mine = vpasOf(user.mobile).contains(va) ? List.of(va) : List.of();
        for (JSONObject c : collects.values()) {
            if ("PENDING".equals(c.getString("status")) && mine.contains(c.getString("payerVa"))) pending.put(c);
        }
        return details("pending", pending);
    }

    JSONObject collectAuth(User user, JSONObject q) throws Exception {
        JSONObject c = collects.get(q.optString("upi-tranlog-id"));
        if (c == null || !"PENDING".equals(c.getString("status")) || !vpasOf(user.mobile).contains(c.getString("payerVa"))) return fail("ZH", "No such pending collect request");
        String action = q.optString("action");
        if (!"A".equals(action)) {
            c.put("status", "R".equals(action) ? "REJECTED" : "B".equals(action) ? "BLOCKED" : "SPAM");
            return ok().put("response", "ZA").put("MobileAppData", c.getString("status"));
        }
        Account account = own(user, q.optString("account-number"));
        JSONObject refused = debit(account, q.optString("mpin"), new BigDecimal(c.getString("amount")));
        if (refused != null) return refused;
        Account payee = accounts.get(vpas.get(c.getString("payeeVa")));
        if (payee != null) payee.balance = payee.balance.add(new BigDecimal(c.getString("amount")));
        c.put("status", "SUCCESS");
        return paid(q, null, "Collect request paid").put("response", "ZA");
    }

    JSONObject statusCheck(User user, JSONObject q) throws Exception {
        if ("LiteSync".equals(q.optString("txn-type"))) {
            for (JSONObject l : lite.values()) {
                if (l.getString("upiLiteLrn").equals(q.optString("lrn")) && l.getString("mobile").equals(user.mobile)) {
                    return ok().put("MobileAppData", new JSONObject().put("syncData", arpc(l)));
                }
            }
            return fail("ZH", "Unknown UPI Lite account");
        }
        JSONObject txn = txns.get(q.optString("ori-seq-no"));
        return txn == null ? fail("ZH", "Unknown transaction") : ok().put("bankRRN", txn.getString("rrn")).put("MobileAppData", txn.getString("status"));
    }

    // ---- mandates

    JSONObject manageMandate(User user, JSONObject q) throws Exception {
        String action = q.optString("action");
        if ("CREATE".equals(action)) {
            Account account = own(user, q.optString("account-number"));
            JSONObject refused = checkPin(account, q.optString("mpin"));
            if (refused != null) return refused;
            if (payeeName(q.optString("payee-va")) == null) return fail("ZH", "Invalid payee " + q.optString("payee-va"));
            JSONObject m = mandate(q, account, "ACTIVE");
            return ok().put("MobileAppData", new JSONObject().put("details", new JSONObject().put("mandate", m.getString("mandateStatus"))).put("result", m.getString("umn")));
        }
        JSONObject m = mandates.get(q.optString("umn"));
        if (m == null || !(vpasOf(user.mobile).contains(m.getString("payerVA")) || vpasOf(user.mobile).contains(m.getString("payeeVA")))) return fail("ZH", "Unknown mandate");
        String status = "REVOKE".equals(action) ? "REVOKED" : "SUSPEND".equals(action) || "PAUSE".equals(action) ? "PAUSED"
                : "REACTIVATE".equals(action) || "UNPAUSE".equals(action) ? "ACTIVE" : null;
        if ("MODIFY".equals(action) || "UPDATE".equals(action)) {
            m.put("amount", q.optString("amount", m.getString("amount"))).put("validityEnd", q.optString("end-date", m.optString("validityEnd")));
            status = m.getString("mandateStatus");
        }
        if (status == null) return fail("U30", "Unknown mandate action " + action);
        m.put("mandateStatus", status);
        return ok().put("MobileAppData", new JSONObject().put("details", new JSONObject().put("mandate", status)));
    }

    JSONObject mandateCollect(User user, JSONObject q) throws Exception {
        if (!vpasOf(user.mobile).contains(q.optString("payee-va")) || !vpas.containsKey(q.optString("payer-va"))) return fail("ZH", "Invalid VPA");
        JSONObject m = mandate(q, null, "PENDING");
        return ok().put("MobileAppData", m.getString("umn"));
    }

    JSONObject mandate(JSONObject q, Account account, String status) throws Exception {
        String umn = "UMN" + digits(12) + "@" + q.optString("payee-va").replaceAll(".*@", "");
        JSONObject m = new JSONObject().put("umn", umn).put("id", mandates.size() + 1).put("payerVA", q.optString("payer-va"))
                .put("payeeVA", q.optString("payee-va")).put("payerName", q.optString("payer-name")).put("payeeName", payeeName(q.optString("payee-va")))
                .put("amount", q.optString("amount")).put("amountRule", q.optString("amount-rule", "MAX")).put("frequency", q.optString("frequency", "ONETIME"))
                .put("validityStart", q.optString("start-date")).put("validityEnd", q.optString("end-date")).put("mandateName", q.optString("mandate-name", q.optString("note")))
                .put("note", q.optString("note")).put("createdDate", now()).put("mandateStatus", status)
                .put("initiatedBy", account == null ? "PAYEE" : "PAYER").put("payerAccount", account == null ? "" : account.accRef)
                .put("history", new JSONArray());
        mandates.put(umn, m);
        return m;
    }

    JSONObject mandates(User user, boolean pendingOnly, String va) throws Exception {
        JSONArray asPayer = new JSONArray(), asPayee = new JSONArray();
        List<String> mine = vpasOf(user.mobile).contains(va) ? List.of(va) : List.of();
        for (JSONObject m : mandates.values()) {
            if (pendingOnly != "PENDING".equals(m.getString("mandateStatus"))) continue;
            if (mine.contains(m.getString("payerVA"))) asPayer.put(m);
            if (mine.contains(m.getString("payeeVA")) && !pendingOnly) asPayee.put(m);
        }
        return details("mandate", new JSONObject().put("userAsPayer", asPayer).put("userAsPayee", asPayee));
    }

    JSONObject managePendingMandate(User user, JSONObject q) throws Exception {
        JSONObject m = mandates.get(q.optString("umn"));
        if (m == null || !"PENDING".equals(m.getString("mandateStatus")) || !vpasOf(user.mobile).contains(m.getString("payerVA"))) return fail("ZH", "No such pending mandate");
        String action = q.optString("action");
        if ("A".equals(action)) {
            Account account = own(user, q.optString("account-number"));
            JSONObject refused = checkPin(account, q.optString("mpin"));
            if (refused != null) return refused;
            m.put("payerAccount", account.accRef);
        }
        m.put("mandateStatus", "A".equals(action) ? "ACTIVE" : "R".equals(action) ? "DECLINED" : "B".equals(action) ? "BLOCKED" : "SPAM");
        return ok().put("response", "ZA").put("MobileAppData", new JSONObject().put("details", new JSONObject().put("mandate", m.getString("mandateStatus"))));
    }

    JSONObject mandatePay(User user, JSONObject q) throws Exception {
        JSONObject m = mandates.get(q.optString("umn"));
        if (m == null || !"ACTIVE".equals(m.getString("mandateStatus"))) return fail("ZH", "No active mandate");
        BigDecimal amount = new BigDecimal(q.optString("amount", "0"));
        if (amount.compareTo(new BigDecimal(m.getString("amount"))) > 0) return fail("U30", "Amount above the mandate's limit");
        Account account = accounts.get(m.getString("payerAccount"));
        if (account.balance.compareTo(amount) < 0) return fail("Z9", "Insufficient balance");
        account.balance = account.balance.subtract(amount);
        Account payee = accounts.get(vpas.get(m.getString("payeeVA")));
        if (payee != null) payee.balance = payee.balance.add(amount);
        JSONObject reply = paid(q, null, "Mandate executed");
        m.getJSONArray("history").put(new JSONObject().put("umn", m.getString("umn")).put("amount", amount.toPlainString())
                .put("txnId", reply.getString("bankRRN")).put("createdDate", now()).put("mandateStatus", "SUCCESS"));
        return reply;
    }

    JSONObject mandateHistory(JSONObject q) throws Exception {
        JSONObject m = mandates.get(q.optString("umn"));
        if (m == null) return fail("ZH", "Unknown mandate");
        return details("mandate", new JSONObject().put("userAsPayer", m.getJSONArray("history")).put("userAsPayee", new JSONArray()));
    }

    // ---- international, UPI Lite, delegates

    JSONObject international(User user, JSONObject q) throws Exception {
        Account account = own(user, q.optString("account-number"));
        if (account == null) return fail("ZH", "Unknown account");
        String action = q.optString("action");
        if (!"QUERY".equals(action)) {
            JSONObject refused = checkPin(account, q.optString("mpin"));
            if (refused != null) return refused;
            account.intlStatus = "ACTIVATION".equals(action) ? "ACTIVE" : "INACTIVE";
            account.intlStart = "ACTIVATION".equals(action) ? q.optString("start-date") : null;
            account.intlEnd = "ACTIVATION".equals(action) ? q.optString("end-date") : null;
        }
        return ok().put("MobileAppData", new JSONObject().put("action", action).put("globalPayStatus", account.intlStatus)
                .put("startDate", account.intlStart == null ? "" : account.intlStart).put("endDate", account.intlEnd == null ? "" : account.intlEnd));
    }

    JSONObject liteDetails(User user) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject l : lite.values()) {
            if (l.getString("mobile").equals(user.mobile)) list.put(new JSONObject(l.toString()).put("balance", JSONObject.NULL));
        }
        return details("upiLiteLists", list);
    }

    JSONObject manageDelegate(User user, JSONObject q) throws Exception {
        String primary = q.optString("payer-va"), secondary = q.optString("payee-va");
        if (!vpasOf(user.mobile).contains(primary)) return fail("ZH", "Unknown primary VPA");
        if (payeeName(secondary) == null) return fail("ZH", "Invalid VPA " + secondary);
        String action = q.optString("action");
        if ("REVOKE".equals(action) || "REMOVE".equals(action)) {
            return delegates.remove(secondary) == null ? fail("ZH", "No such delegate") : ok();
        }
        delegates.put(secondary, new JSONObject().put("primaryVa", primary).put("secondaryVa", secondary)
                .put("delegationType", q.optString("delegation-type")).put("linkType", q.optString("link-type"))
                .put("linkValue", q.optString("link-value")).put("status", "ACTIVE"));
        return ok();
    }

    JSONObject validateDelegate(JSONObject q) throws Exception {
        JSONObject link = delegates.get(q.optString("payer-va"));
        if (link == null || !link.getString("primaryVa").equals(q.optString("primary-payer-va"))) return fail("ZH", "No delegation for " + q.optString("payer-va"));
        String limit = link.optString("linkValue");
        if (!limit.isEmpty() && new BigDecimal(q.optString("amount", "0")).compareTo(new BigDecimal(limit)) > 0) return fail("U30", "Amount above the delegated limit");
        if (payeeName(q.optString("payee-va")) == null) return fail("ZH", "Invalid payee " + q.optString("payee-va"));
        String id = "DLG" + digits(10);
        delegatePayments.put(id, new JSONObject().put("upiTranlogId", id).put("primaryVa", link.getString("primaryVa"))
                .put("secondaryVa", q.optString("payer-va")).put("payeeVa", q.optString("payee-va")).put("amount", q.optString("amount"))
                .put("note", q.optString("note")));
        return ok().put("MobileAppData", id);
    }

    JSONObject approveDelegate(User user, JSONObject q) throws Exception {
        JSONObject p = delegatePayments.get(q.optString("upi-tranlog-id"));
        if (p == null || !vpasOf(user.mobile).contains(p.getString("primaryVa"))) return fail("ZH", "No such delegate payment");
        if (!"A".equals(q.optString("action", "A"))) {
            delegatePayments.remove(p.getString("upiTranlogId"));
            return ok();
        }
        Account account = own(user, q.optString("account-number"));
        BigDecimal amount = new BigDecimal(p.getString("amount"));
        JSONObject refused = debit(account, q.optString("mpin"), amount);
        if (refused != null) return refused;
        Account payee = accounts.get(vpas.get(p.getString("payeeVa")));
        if (payee != null) payee.balance = payee.balance.add(amount);
        delegatePayments.remove(p.getString("upiTranlogId"));
        return paid(q, null, "Delegate payment approved");
    }

    // ---- helpers

    JSONObject debit(Account account, String mpinCred, BigDecimal amount) throws Exception {
        JSONObject refused = checkPin(account, mpinCred);
        if (refused != null) return refused;
        if (amount.signum() <= 0) return fail("U30", "Invalid amount");
        if (account.balance.compareTo(amount) < 0) return fail("Z9", "Insufficient balance");
        account.balance = account.balance.subtract(amount);
        return null;
    }

    JSONObject checkPin(Account account, String mpinCred) throws Exception {
        if (account == null) return fail("ZH", "Unknown account");
        if (account.mpin == null) return fail("U30", "UPI PIN not set");
        return account.mpin.equals(cred(mpinCred)) ? null : fail("ZM", "Incorrect UPI PIN");
    }

    JSONObject paid(JSONObject q, JSONObject liteAccount, String message) throws Exception {
        String rrn = digits(12);
        txns.put(q.optString("seq-no"), new JSONObject().put("status", "SUCCESS").put("rrn", rrn));
        JSONObject reply = ok().put("message", message).put("bankRRN", rrn).put("seqNo", q.optString("seq-no"));
        return liteAccount == null ? reply : reply.put("ARPC", arpc(liteAccount));
    }

    static String arpc(JSONObject liteAccount) throws Exception {
        String state = new JSONObject().put("accRef", liteAccount.getString("accountNo")).put("lrn", liteAccount.getString("upiLiteLrn"))
                .put("balance", liteAccount.getString("balance")).toString();
        return Base64.encodeToString(state.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The value of an NPCI credential block: "[prefix,]code,ki,<Base64 RSA>|<random>". */
    String cred(String block) {
        try {
            String enc = block.substring(block.lastIndexOf(',') + 1).split("\\|")[0];
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(rsa.doFinal(Base64.decode(enc, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The account reference and LRN an ARQC signs (its amount part is the library's own). */
    String arqc(String block) {
        String value = cred(block);
        return value == null ? null : value.substring(0, Math.max(0, value.lastIndexOf('|')));
    }

    Account own(User user, String accRefOrNumber) {
        Account account = accounts.get(accRefOrNumber);
        if (account == null) account = accountByNumber(accRefOrNumber, null);
        return account != null && account.mobile.equals(user.mobile) ? account : null;
    }

    Account accountByNumber(String number, String ifsc) {
        for (Account a : accounts.values()) {
            if ((a.number.equals(number) || a.accRef.equals(number)) && (ifsc == null || a.ifsc.equals(ifsc))) return a;
        }
        return null;
    }

    Account primaryAccount(User user) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(user.mobile) && a.mpin != null) return a;
        }
        return null;
    }

    List<String> vpasOf(String mobile) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : vpas.entrySet()) {
            if (accounts.get(e.getValue()).mobile.equals(mobile)) list.add(e.getKey());
        }
        return list;
    }

    String payeeName(String va) {
        if (merchants.containsKey(va)) return merchants.get(va).split("\\|")[0];
        Account account = accounts.get(vpas.get(va));
        return account == null ? null : account.name;
    }

    JSONArray accountsJson(String mobile, String bank) throws Exception {
        JSONArray list = new JSONArray();
        for (Account a : accounts.values()) {
            if (!a.mobile.equals(mobile) || (bank != null && !a.bank.equals(bank))) continue;
            String va = "";
            for (Map.Entry<String, String> e : vpas.entrySet()) if (e.getValue().equals(a.accRef)) va = e.getKey();
            JSONArray creds = new JSONArray()
                    .put(new JSONObject().put("type", "PIN").put("subtype", "MPIN").put("dtype", "NUM").put("dlength", "4"))
                    .put(new JSONObject().put("type", "OTP").put("subtype", "SMS").put("dtype", "NUM").put("dlength", "6"));
            list.put(new JSONObject().put("accRefNumber", a.accRef).put("account", "XXXXXX" + a.number.substring(a.number.length() - 4))
                    .put("accountType", a.type).put("ifsc", a.ifsc).put("name", a.name).put("va", va)
                    .put("CredsAllowed", new JSONObject().put("Child", creds)));
        }
        return list;
    }

    static String[] bank(String nameOrId) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(nameOrId) || bank[1].equals(nameOrId) || bank[2].equals(nameOrId)) return bank;
        }
        return null;
    }

    static String keyXml(String value) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RespListKeys><keyList><key code=\"NPCI\" owner=\"NPCI\" type=\"PKI\" ki=\"1\">"
                + "<keyValue>" + value + "</keyValue></key></keyList></RespListKeys>";
    }

    static JSONObject details(String name, Object value) throws Exception {
        return ok().put("MobileAppData", new JSONObject().put("details", new JSONObject().put(name, value)));
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("response", "0").put("message", "Success");
    }

    static JSONObject fail(String code, String message) throws Exception {
        return new JSONObject().put("response", code).put("message", message);
    }

    static String last10(String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - 10));
    }

    static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(UpiGateway.RANDOM.nextInt(10));
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }
}
