package one.upswing.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.zalridex.bnpl.MainActivity;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;

import one.upswing.sdk.partner.UpswingTheme;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Base64;

import standin.partner.PartnerServers;

@RunWith(RobolectricTestRunner.class)
public class PartnerSdkTest {
    private final AppHost host = new AppHost(System.out);

    @Before
    public void start() {
        StandIns.start();
        // A fresh install: the SDK's process-wide store and cache start empty.
        EncryptedPrefStore.Companion.cachedValue = null;
        SessionCache.INSTANCE.getInstance().clear();
        host.launch();
    }

    private WebView open(String method, String args) throws Exception {
        host.call(MainActivity.APP_CHANNEL, method, args);
        host.runUntilQuiet(null);
        return host.pageWebView();
    }

    private JSONObject lastEvent(String name) throws Exception {
        for (int i = host.pageEvents.size() - 1; i >= 0; i--) {
            if (host.pageEvents.get(i)[0].equals(name)) {
                return new JSONObject(host.pageEvents.get(i)[1]);
            }
        }
        throw new AssertionError("no " + name + " in " + host.pageEvents.size() + " events");
    }

    private static String bankResource(String key, String reference) throws Exception {
        return JSONObject.quote(new JSONObject().put("key", key).put("encryptionKey", PartnerServers.encryptionKeyOf(key))
                .put("serviceName", "UPI_BINDING").put("partnerReferenceNumber", reference).toString());
    }

    @Test
    public void openingTheSdkLoadsThePartnerPageAndAppliesTheRemoteConfig() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        assertEquals("http://127.0.0.1:18084/webapp/pciInput?partnerCode=PARTNER01", shadowOf(page).getLastLoadedUrl());
        PreferenceStore store = EncryptedPrefStore.Companion.getInstance(page.getContext());
        assertEquals(Color.parseColor("#102A21"), store.getPrimaryColor(UpswingTheme.LIGHT));
        assertTrue(store.isSimVerified());
    }

    @Test
    public void deepLinkOpensTheRouteItNames() throws Exception {
        WebView page = open("partnerSdkOpenLink", "{\"partnerCode\": \"PARTNER02\", \"link\": \"partner://open?action=webview&redirect=loans/offers\"}");
        assertEquals("http://127.0.0.1:18084/webapp/loans/offers", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void deviceTokenComesAfterTheRegistrationSmsReachedTheBankAndThenAtOnce() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        String request = "[\"1234567890\", \"9876543210\", null, \"1\", " + bankResource("PKYESB0001", "PRN-T1") + ", \"1\", false]";
        host.js("getYesBankDeviceToken", request);
        JSONObject first = lastEvent("YES_BANK_TOKEN_RECEIVED");
        assertTrue(first.getBoolean("isBindingComplete"));
        assertEquals(1, host.finished.stream().filter(f -> f.activity.endsWith("SendOutwardSMSActivity")).count());
        host.js("getYesBankDeviceToken", request);
        JSONObject second = lastEvent("YES_BANK_TOKEN_RECEIVED");
        assertFalse(second.getBoolean("isBindingComplete"));
        assertEquals(first.getString("deviceToken"), second.getString("deviceToken"));
        assertEquals(1, host.finished.stream().filter(f -> f.activity.endsWith("SendOutwardSMSActivity")).count());
    }

    @Test
    public void tokenErrorsReachThePage() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // A SIM slot the phone does not have: the registration stops at DB013 (not overwritten by DB116).
        host.js("getYesBankDeviceToken", "[\"1234567890\", \"9812345678\", null, \"5\", " + bankResource("PKYESB0002", "PRN-T2") + ", \"0\"]");
        assertEquals("DB013", lastEvent("YES_BANK_TOKEN_GENERATION_FAILED").getString("statusCode"));
        // A partner key the bank does not know.
        host.js("getYesBankDeviceToken", "[\"1234567890\", \"9812345678\", null, \"0\", " + bankResource("PKNOTABANK", "PRN-T3") + ", \"0\"]");
        assertEquals("P001", lastEvent("YES_BANK_TOKEN_GENERATION_FAILED").getString("statusCode"));
    }

    @Test
    public void smsIsSentOnTheChosenSimWithReports() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        host.js("getSmsAndReadPhoneStatePermissions", null);
        assertEquals("GRANTED", lastEvent("PERMISSION_RESULT").getString("result"));
        host.js("selectSIMCard", null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.runUntilQuiet(host.pageWebView());
        assertEquals(2, lastEvent("SIM_SUBSCRIPTION_ID_CHOSEN").getInt("simSubscriptionId"));
        host.js("sendSms", "[2, \"9811122233\", \"hello\"]");
        assertEquals("SUCCESS", lastEvent("DELIVERED_SMS_SUCCESS").getString("status"));
        host.js("sendSms", "[2, \"not-a-number\", \"hello\"]");
        assertEquals("ERROR", lastEvent("SEND_SMS_FAILED").getString("status"));
    }

    @Test
    public void customerInitiationGivesAKeyThatSignsOnceTheTokenIsValidated() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\", \"internalCustomerId\": \"C77\", \"guestSessionToken\": \"GST-1\"}");
        host.js("initiateCustomer", null);
        JSONObject created = lastEvent("PUBLIC_KEY_CREATED");
        assertEquals("C77", created.getString("internalCustomerId"));
        assertEquals(false, host.js("isCustomerInitialized", null));
        host.js("validateGuestSessionToken", "[\"GST-1\"]");
        assertEquals(true, host.js("isCustomerInitialized", null));
        String signature = (String) host.js("generateSignature", "[\"pay 100\"]");
        Ed25519Signer verifier = new Ed25519Signer();
        verifier.init(false, new Ed25519PublicKeyParameters(Base64.getUrlDecoder().decode(created.getString("publicKeyEncoded")), 0));
        verifier.update("pay 100".getBytes(), 0, 7);
        assertTrue(verifier.verifySignature(Base64.getUrlDecoder().decode(signature)));
    }

    @Test
    public void customerInitiationWithoutIdsFails() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        host.js("initiateCustomer", null);
        lastEvent("PCI_FETCH_FAILED");
    }

    @Test
    public void storageAndDeviceAnswers() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER02\"}");
        host.js("setItem", "[\"plan\", \"gold\"]");
        assertEquals("gold", host.js("getItem", "[\"plan\"]"));
        host.js("removeItem", "[\"plan\"]");
        assertEquals("", host.js("getItem", "[\"plan\"]"));
        assertEquals("PARTNER02", host.js("getPartnerUid", null));
        assertEquals("5f1c9a7e3b2d4680", host.js("getDeviceId", null));
        assertEquals(2, new JSONObject((String) host.js("getAvailableSimCardList", null)).getJSONArray("simCardList").length());
        host.js("logout", null);
        assertEquals("PARTNER02", EncryptedPrefStore.Companion.getInstance(host.top()).getDeviceId());
    }

    @Test
    public void upiAppResultReachesThePage() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // The UPI app that answers is this app's own UPI intent screen, which returns no payment.
        host.js("initiateUPIIntent", "[\"upi://pay?pa=shop@upi&am=10\", \"c1\"]");
        assertEquals("Payment cancelled", lastEvent("RETURNED_FROM_UPI_APP").getString("errorMessage"));
    }

    @Test
    public void appPageLoadAfterAnErrorHidesTheErrorPanel() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        UpswingWebFragment fragment = (UpswingWebFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        fragment.showError("Something went wrong", "Retry", () -> kotlin.Unit.INSTANCE);
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page.getUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        shadowOf(page).getWebViewClient().onReceivedError(page, request, new android.webkit.WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:18084/webapp/pciInput");
        assertEquals(View.GONE, fragment.getErrorLayout().getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
