/*
 * Stand-in: the credit-line backend's UPI side (see CreditLineBackend): one customer account in memory, its
 * answers computed from it and from the requests.
 * - Device binding: vpa/silentSMS issues a text for the device; the SMS network posts texts sent to
 *   NUMBER to /sms; vpa/registration makes the VPA <phone>@cupi ACTIVE once the issued text came
 *   from the customer's phone number, REG_FAILED when it came from another number, PENDING while
 *   it has not come.
 * - Disbursal: an approved payment needs the limit available (else 477 INSUFFICIENT_LIMIT) and a
 *   request id (txnRefId) not paid before (else 477 PREVIOUS_TXN_PENDING_FOR_MERCHANT); it is paid
 *   at once (SUCCESS, with a UTR). A declined one is recorded as DECLINED.
 * - Repayment state: the statement (amount, due date) less what was repaid is DUE, or OVERDUE
 *   after the due date; with the statement settled, spending since is PAY_IN_ADVANCE; else
 *   PAYMENT_NOT_ELIGIBLE. initiatePayment gives an order id (the payment itself is the checkout's).
 * - History: payments and repayments, newest first, in pages of 10 after lastTxnId; a txnId or
 *   lastTxnId not in it is 404 TXN_NOT_FOUND.
 */
package standin.creditline;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.upi.SmsNetwork;

final class CreditLineAccount {
    static final String NUMBER = "9000018083";
    private static final Gson GSON = new Gson();
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ssZ";

    /** The account as POST /standin/customer opens it (same field names), and what it holds. */
    static final class Customer {
        String customerId = "C" + UUID.randomUUID().toString().substring(0, 8);
        String firstName = "Asha";
        String phoneNumber = "9876543210";
        String panNumber = "ABCDE1234F";
        double creditLimit = 10000;
        boolean vpaActive;
        double statementAmount;
        String statementDueDate;
        List<JsonObject> repayments = new ArrayList<>();
        final List<JsonObject> txns = new ArrayList<>();
        final Map<String, String[]> bindings = new HashMap<>(); // text -> {deviceId, from}
        final List<JsonObject> devices = new ArrayList<>();
        String vpaStatus;
        String passcodeHash;
        int orders;
    }

    static Customer customer = new Customer();

    private CreditLineAccount() {
    }

    /** Texts to NUMBER reach the backend (in each class loader, whichever one runs the server). */
    static void route() {
        SmsNetwork.route(NUMBER, "http://127.0.0.1:" + CreditLineBackend.PORT + "/sms");
    }

    static void serve(HttpServer server) {
        server.createContext("/standin/customer", e -> handle(e, (c, body) -> open(body)));
        server.createContext("/sms", e -> handle(e, CreditLineAccount::sms));
        server.createContext("/v1/customer/device", e -> handle(e, (c, body) -> {
            c.devices.add(body);
            return ok(new JsonObject());
        }));
        server.createContext("/v1/customer/customerData", e -> handle(e, (c, body) -> ok(customerData(c))));
        server.createContext("/v1/customer/kyc/status", e -> handle(e, (c, body) -> ok(object("status", c.panNumber == null ? "NOT_ATTEMPTED" : "VERIFIED"))));
        server.createContext("/v1/customer/upi/vpa/details", e -> handle(e, (c, body) -> ok(vpa(c))));
        server.createContext("/v1/customer/upi/vpa/silentSMS", e -> handle(e, (c, body) -> {
            String text = "CUPI BIND " + UUID.randomUUID().toString().substring(0, 12);
            c.bindings.put(text, new String[]{query(e).get("deviceId"), null});
            JsonObject answer = object("silentSMS", text);
            answer.addProperty("upiServiceProvider", "YBL");
            return ok(answer);
        }));
        server.createContext("/v1/customer/upi/vpa/registration", e -> handle(e, CreditLineAccount::register));
        server.createContext("/v1/customer/upi/txn/disburse", e -> handle(e, CreditLineAccount::disburse));
        server.createContext("/v1/customer/upi/txn", e -> handle(e, (c, body) -> transactions(c, query(e))));
        server.createContext("/v1/customer/repay", e -> handle(e, (c, body) -> ok(repayment(c))));
        server.createContext("/initiatePayment/", e -> handle(e, (c, body) -> {
            if (outstanding(c) <= 0) {
                return new Object[]{477, error("NOTHING_DUE", "There is nothing to repay")};
            }
            return ok(object("orderId", "order_" + c.customerId + "_" + (++c.orders)));
        }));
    }

    private static Object[] open(JsonObject body) {
        Customer opened = GSON.fromJson(body, Customer.class);
        customer = opened;
        return ok(customerData(opened));
    }

    private static Object[] sms(Customer c, JsonObject body) {
        String[] binding = c.bindings.get(body.get("text").getAsString());
        if (binding == null) {
            return new Object[]{404, error("UNKNOWN_TEXT", "No binding was issued for this text")};
        }
        binding[1] = body.get("from").getAsString();
        return ok(new JsonObject());
    }

    private static Object[] register(Customer c, JsonObject body) {
        String[] binding = c.bindings.get(string(body, "silentSMS"));
        if (binding == null) {
            return new Object[]{400, error("UNKNOWN_BINDING", "No binding text was issued for this device")};
        }
        if (binding[1] == null) {
            c.vpaStatus = "PENDING";
        } else {
            c.vpaStatus = last10(binding[1]).equals(last10(c.phoneNumber)) ? "ACTIVE" : "REG_FAILED";
            c.vpaActive = "ACTIVE".equals(c.vpaStatus);
        }
        return ok(vpa(c));
    }

    private static Object[] disburse(Customer c, JsonObject body) {
        double amount = body.has("amount") ? body.get("amount").getAsDouble() : 0;
        String refId = string(body, "txnRefId");
        JsonObject txn = new JsonObject();
        txn.addProperty("txnId", "CUPI" + (100000 + c.txns.size()));
        txn.addProperty("txnTime", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
        txn.addProperty("payeeVirAddr", string(body, "payeeVirAddr"));
        txn.addProperty("payeeName", string(body, "payeeName"));
        txn.addProperty("remarks", string(body, "remarks"));
        txn.addProperty("amount", amount);
        txn.addProperty("txnRefId", refId);
        if ("DECLINE".equals(string(body, "collectReview"))) {
            txn.addProperty("status", "DECLINED");
        } else if (amount <= 0 || amount > available(c)) {
            return new Object[]{477, error("INSUFFICIENT_LIMIT", "Your available limit is ₹" + available(c))};
        } else if (refId != null && c.txns.stream().anyMatch(t -> refId.equals(string(t, "txnRefId")) && "SUCCESS".equals(string(t, "status")))) {
            return new Object[]{477, error("PREVIOUS_TXN_PENDING_FOR_MERCHANT", "Request " + refId + " is already paid")};
        } else {
            txn.addProperty("status", "SUCCESS");
            txn.addProperty("utr", String.valueOf(400000000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000000L)));
        }
        c.txns.add(txn);
        return ok(txn);
    }

    private static Object[] transactions(Customer c, Map<String, String> query) {
        if (query.containsKey("status")) {
            JsonArray list = new JsonArray();
            c.txns.stream().filter(t -> query.get("status").equals(string(t, "status"))).forEach(list::add);
            return ok(object("upiTransactions", list));
        }
        List<JsonObject> history = new ArrayList<>();
        for (JsonObject txn : c.txns) {
            history.add(0, entry("UPI", "txn", txn)); // the later of two in the same second first
        }
        for (JsonObject repayment : c.repayments) {
            history.add(entry("REPAYMENT", "repayment", repayment));
        }
        history.sort((a, b) -> time(b).compareTo(time(a)));
        String after = query.getOrDefault("lastTxnId", query.get("txnId"));
        int from = after == null ? 0 : -1;
        for (int i = 0; after != null && i < history.size(); i++) {
            if (after.equals(string(item(history.get(i)), "txnId"))) {
                from = query.containsKey("txnId") ? i : i + 1;
            }
        }
        if (from < 0) {
            return new Object[]{404, error("TXN_NOT_FOUND", "No transaction " + after)};
        }
        int to = query.containsKey("txnId") ? Math.min(from + 1, history.size()) : Math.min(from + 10, history.size());
        JsonArray page = new JsonArray();
        history.subList(from, to).forEach(page::add);
        JsonObject answer = object("transactionHistory", page);
        answer.addProperty("lastTxnId", to > from ? string(item(history.get(to - 1)), "txnId") : after);
        return ok(answer);
    }

    private static JsonObject repayment(Customer c) {
        double billed = c.statementAmount - repaid(c);
        JsonObject model = new JsonObject();
        String state;
        if (billed > 0) {
            boolean late = c.statementDueDate != null && c.statementDueDate.compareTo(new SimpleDateFormat(TIME, Locale.US).format(new Date())) < 0;
            state = late ? "OVERDUE" : "DUE";
            model.add("loanLevelPaymentModel", payment(c.statementDueDate, billed));
        } else if (outstanding(c) > 0) {
            state = "PAY_IN_ADVANCE";
            model.add("payInAdvancePaymentModel", payment(null, outstanding(c)));
        } else {
            state = "PAYMENT_NOT_ELIGIBLE";
        }
        model.addProperty("repaymentState", state);
        return model;
    }

    private static JsonObject customerData(Customer c) {
        JsonObject data = object("customerId", c.customerId);
        JsonObject person = object("firstName", c.firstName);
        person.addProperty("phoneNumber", c.phoneNumber);
        person.add("panCard", object("panNumber", c.panNumber));
        data.add("customer", person);
        if (c.vpaActive) {
            JsonObject upi = object("upiHandle", handle(c));
            upi.addProperty("upiServiceProvider", "YBL");
            data.add("upiModel", upi);
        }
        JsonObject limit = object("availableLimit", available(c));
        limit.addProperty("exhausted", available(c) <= 0);
        limit.add("terms", new JsonArray());
        JsonObject partner = object("channel", "UPI");
        partner.add("limit", limit);
        partner.add("tenures", new JsonArray());
        JsonArray partners = new JsonArray();
        partners.add(partner);
        JsonObject line = object("activeUpiCreditCard", true);
        line.add("channelPartners", partners);
        JsonArray lines = new JsonArray();
        lines.add(line);
        data.add("creditLineInfo", lines);
        return data;
    }

    private static JsonObject vpa(Customer c) {
        JsonObject vpa = object("status", c.vpaActive ? "ACTIVE" : c.vpaStatus == null ? "INACTIVE" : c.vpaStatus);
        if (c.vpaActive) {
            vpa.addProperty("upiHandle", handle(c));
        }
        vpa.addProperty("upiServiceProvider", "YBL");
        vpa.addProperty("confirmCollectEnabled", true);
        return vpa;
    }

    private static double spent(Customer c) {
        return c.txns.stream().filter(t -> "SUCCESS".equals(string(t, "status"))).mapToDouble(t -> t.get("amount").getAsDouble()).sum();
    }

    private static double repaid(Customer c) {
        return c.repayments.stream().mapToDouble(r -> r.get("amount").getAsDouble()).sum();
    }

    private static double outstanding(Customer c) {
        return c.statementAmount + spent(c) - repaid(c);
    }

    private static double available(Customer c) {
        return c.creditLimit - outstanding(c);
    }

    private static String handle(Customer c) {
        return last10(c.phoneNumber) + "@cupi";
    }

    private static JsonObject payment(String dueDate, double amount) {
        JsonObject payment = object("amountOINR", amount);
        if (dueDate != null) {
            payment.add("dueDate", object("time", dueDate));
        }
        return payment;
    }

    private static JsonObject entry(String type, String key, JsonObject item) {
        JsonObject entry = object("txnType", type);
        entry.add(key, item);
        return entry;
    }

    private static JsonObject item(JsonObject entry) {
        return entry.has("txn") ? entry.getAsJsonObject("txn") : entry.getAsJsonObject("repayment");
    }

    private static String time(JsonObject entry) {
        JsonObject item = item(entry);
        return item.has("txnTime") ? string(item, "txnTime") : string(item, "executionDt");
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, GSON.toJsonTree(value));
        return object;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String last10(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = object("errorCode", code);
        error.addProperty("message", message);
        return error;
    }

    private static Object[] ok(JsonObject body) {
        return new Object[]{200, body};
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return query;
    }

    interface Route {
        Object[] answer(Customer customer, JsonObject body);
    }

    /** Answers one request at a time against the account: {status, JSON body}. */
    private static void handle(HttpExchange exchange, Route route) throws IOException {
        Object[] answer;
        try {
            JsonObject body = "POST".equals(exchange.getRequestMethod())
                    ? GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class) : null;
            synchronized (CreditLineAccount.class) {
                answer = route.answer(customer, body == null ? new JsonObject() : body);
            }
        } catch (RuntimeException e) {
            answer = new Object[]{400, error("BAD_REQUEST", String.valueOf(e))};
        }
        byte[] bytes = answer[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
