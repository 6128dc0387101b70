/*
 * Drives the partner web SDK end to end from the host app's channel. Each test opens the SDK with
 * a partner code, waits for its WebView page, and then calls the page's JavaScript bridge methods
 * through host.js. It checks the events the bridge sends back, the intents it opens and the
 * activities that finish. Before each test the SDK's process-wide preference-store cache and
 * session cache are emptied, so stored config, keys and tokens do not carry over from one test to
 * the next. Helpers build bank resource payloads, minimal WebResourceRequests and unused mobile
 * numbers, and find the newest event of a given name.
 */
package one.upswing.sdk;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.pritavan.ypp.sdk.SendOutwardSMSActivity;
import com.zalridex.bnpl.MainActivity;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.Phone;
import com.zalridex.bnpl.host.StandIns;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;

import one.upswing.sdk.partner.UpswingTheme;
import one.upswing.sdk.ui.UpswingActivity;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.partner.PartnerServers;

@RunWith(RobolectricTestRunner.class)
public class PartnerSdkTest {
    private final AppHost host = new AppHost(System.out);
    /**
     * The Robolectric application, used to set up packages, permissions and system services before
     * the SDK opens.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void start() {
        StandIns.start();
        // A fresh install: the SDK's process-wide store and cache start empty.
        EncryptedPrefStore.Companion.cachedValue = null;
        SessionCache.INSTANCE.getInstance().clear();
        // Launching comes after the caches are cleared, so the launched app sees empty SDK state.
        host.launch();
    }

    /**
     * Sends the open call on the app channel, waits until a page WebView exists and lets queued
     * work run before returning it. While pageWebView throws IllegalStateException, the page
     * counts as not built yet.
     */
    private WebView open(String method, String args) throws Exception {
        host.call(MainActivity.APP_CHANNEL, method, args);
        // the page is built once the partner config is in, fetched on another thread after the reply
        host.await(() -> {
            try {
                return host.pageWebView() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        host.runUntilQuiet(null);
        return host.pageWebView();
    }

    /**
     * Scans page events from newest to oldest, so a name sent more than once yields its latest
     * payload; each event is a name and a JSON string. It throws AssertionError when none matches,
     * which is why some tests call it only for that check.
     */
    private JSONObject lastEvent(String name) throws Exception {
        for (int i = host.pageEvents.size() - 1; i >= 0; i--) {
            if (host.pageEvents.get(i)[0].equals(name)) {
                return new JSONObject(host.pageEvents.get(i)[1]);
            }
        }
        throw new AssertionError("no " + name + " in " + host.pageEvents.size() + " events");
    }

    /**
     * Builds the bank resource object with the encryption key PartnerServers gives for the key,
     * then quotes the whole JSON into one string literal so it sits as a single string inside a
     * bridge argument array.
     */
    private static String bankResource(String key, String reference) throws Exception {
        return JSONObject.quote(new JSONObject().put("key", key).put("encryptionKey", PartnerServers.encryptionKeyOf(key))
                .put("serviceName", "UPI_BINDING").put("partnerReferenceNumber", reference).toString());
    }

    /**
     * A main-frame GET with no headers and no gesture, for calling the WebView client hooks
     * directly.
     */
    private static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** A mobile number no run has registered yet (the partner servers may be another run's). */
    private static String freshMobile() {
        // Eight digits of the nanosecond clock, zero-padded after 98, give ten digits; for
        // example, nanoTime 1234567890123 gives 67890123 and so 9867890123. floorMod keeps the
        // digits non-negative.
        return String.format("98%08d", Math.floorMod(System.nanoTime(), 100000000L));
    }

    /**
     * The newest intent the host recorded as opened; the call fails if nothing was opened.
     */
    private Intent lastOpened() {
        return host.opened.get(host.opened.size() - 1);
    }

    @Test
    public void openingTheSdkLoadsThePartnerPageAndAppliesTheRemoteConfig() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // The partner code goes into the page URL as a query parameter; the stored light primary
        // colour and the fetched flag show that the remote config for PARTNER01 was applied.
        assertEquals("http://127.0.0.1:18084/webapp/pciInput?partnerCode=PARTNER01", shadowOf(page).getLastLoadedUrl());
        PreferenceStore store = EncryptedPrefStore.Companion.getInstance(page.getContext());
        assertEquals(Color.parseColor("#102A21"), store.getPrimaryColor(UpswingTheme.LIGHT));
        assertTrue(store.isSdkConfigFetched());
    }

    @Test
    public void deepLinkOpensTheRouteItNames() throws Exception {
        WebView page = open("partnerSdkOpenLink", "{\"partnerCode\": \"PARTNER02\", \"link\": \"partner://open?action=webview&redirect=loans/offers\"}");
        // The redirect parameter of the deep link becomes the path under the web app base.
        assertEquals("http://127.0.0.1:18084/webapp/loans/offers", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void deviceTokenComesAfterTheRegistrationSmsFromItsNumberReachedTheBankAndThenAtOnceForItsPartnerKey() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        String mobile = freshMobile();
        // The same request string is reused for the first three calls, so those calls differ only
        // in which SIM the phone has.
        String request = "[\"1234567890\", \"" + mobile + "\", null, \"1\", " + bankResource("PKYESB0001", "PRN-T1") + ", \"1\", false]";
        // sent from a SIM of another number, the SMS registers nobody
        host.js("getYesBankDeviceToken", request);
        assertEquals("DB106", lastEvent("YES_BANK_TOKEN_GENERATION_FAILED").getString("statusCode"));
        // With a SIM of the requested number inserted, the same request now completes
        // registration.
        Phone.insertSim("+91" + mobile);
        host.js("getYesBankDeviceToken", request);
        JSONObject first = lastEvent("YES_BANK_TOKEN_RECEIVED");
        assertTrue(first.getBoolean("isBindingComplete"));
        // Two SMS screens have finished by now: one from the refused attempt and one from this
        // one.
        assertEquals(2, host.finished.stream().filter(f -> f.activity.endsWith("SendOutwardSMSActivity")).count());
        // A repeat for the same key reuses the registration: binding is not reported as complete,
        // the token is unchanged, and the SMS screen count stays at 2.
        host.js("getYesBankDeviceToken", request);
        JSONObject second = lastEvent("YES_BANK_TOKEN_RECEIVED");
        assertFalse(second.getBoolean("isBindingComplete"));
        assertEquals(first.getString("deviceToken"), second.getString("deviceToken"));
        assertEquals(2, host.finished.stream().filter(f -> f.activity.endsWith("SendOutwardSMSActivity")).count());
        // another partner key gets no token from this registration: it registers anew
        host.js("getYesBankDeviceToken", request.replace(bankResource("PKYESB0001", "PRN-T1"), bankResource("PKYESB0002", "PRN-T1")));
        assertTrue(lastEvent("YES_BANK_TOKEN_RECEIVED").getBoolean("isBindingComplete"));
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
        // Permissions are granted first; the SIM picker then appears as an alert dialog.
        host.js("getSmsAndReadPhoneStatePermissions", null);
        assertEquals("GRANTED", lastEvent("PERMISSION_RESULT").getString("result"));
        host.js("selectSIMCard", null);
        // The item at index 1, the second, is chosen; the page is expected to get subscription id
        // 2 once queued page work has run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.runUntilQuiet(host.pageWebView());
        assertEquals(2, lastEvent("SIM_SUBSCRIPTION_ID_CHOSEN").getInt("simSubscriptionId"));
        // An SMS to a numeric destination on subscription 2 is expected to report delivery; a
        // non-numeric destination reports a send failure instead.
        host.js("sendSms", "[2, \"9811122233\", \"hello\"]");
        assertEquals("SUCCESS", lastEvent("DELIVERED_SMS_SUCCESS").getString("status"));
        host.js("sendSms", "[2, \"not-a-number\", \"hello\"]");
        assertEquals("ERROR", lastEvent("SEND_SMS_FAILED").getString("status"));
    }

    @Test
    public void aFirstRefusalOfTheSmsPermissionIsReported() throws Exception {
        // The refusal is set before opening, so the first SEND_SMS request the page makes is
        // denied.
        host.deniedPermissions.add("android.permission.SEND_SMS");
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        host.js("getSmsAndReadPhoneStatePermissions", null);
        assertEquals("DENIED", lastEvent("PERMISSION_RESULT").getString("result"));
    }

    @Test
    public void customerInitiationGivesAKeyThatSignsOnceTheTokenIsValidated() throws Exception {
        // The customer id and guest session token come in with the open arguments;
        // initiateCustomer then sends the page a public key tagged with that customer id.
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\", \"internalCustomerId\": \"C77\", \"guestSessionToken\": \"GST-1\"}");
        host.js("initiateCustomer", null);
        JSONObject created = lastEvent("PUBLIC_KEY_CREATED");
        assertEquals("C77", created.getString("internalCustomerId"));
        // The customer counts as initialized only after the guest session token is validated.
        assertEquals(false, host.js("isCustomerInitialized", null));
        host.js("validateGuestSessionToken", "[\"GST-1\"]");
        assertEquals(true, host.js("isCustomerInitialized", null));
        String signature = (String) host.js("generateSignature", "[\"pay 100\"]");
        // The signature is checked with BouncyCastle Ed25519 against the public key from the
        // event. Both are URL-safe Base64, and the 7 bytes are the signed message "pay 100".
        Ed25519Signer verifier = new Ed25519Signer();
        verifier.init(false, new Ed25519PublicKeyParameters(Base64.getUrlDecoder().decode(created.getString("publicKeyEncoded")), 0));
        verifier.update("pay 100".getBytes(), 0, 7);
        assertTrue(verifier.verifySignature(Base64.getUrlDecoder().decode(signature)));
    }

    @Test
    public void customerInitiationWithoutIdsFails() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // Without a customer id or guest token the initiation fails; lastEvent throws if the
        // failure event is missing, so this call is the assertion.
        host.js("initiateCustomer", null);
        lastEvent("PCI_FETCH_FAILED");
    }

    @Test
    public void storageAndDeviceAnswers() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER02\"}");
        host.js("setItem", "[\"plan\", \"gold\"]");
        assertEquals("gold", host.js("getItem", "[\"plan\"]"));
        host.js("removeItem", "[\"plan\"]");
        // A removed key reads back as an empty string, not null.
        assertEquals("", host.js("getItem", "[\"plan\"]"));
        assertEquals("PARTNER02", host.js("getPartnerUid", null));
        assertEquals("5f1c9a7e3b2d4680", host.js("getDeviceId", null));
        // The SIM list comes back as a JSON string with a simCardList array, and two entries are
        // expected.
        assertEquals(2, new JSONObject((String) host.js("getAvailableSimCardList", null)).getJSONArray("simCardList").length());
        // Logout is expected to leave the stored partner code in place.
        host.js("logout", null);
        assertEquals("PARTNER02", EncryptedPrefStore.Companion.getInstance(host.top()).getPartnerCode());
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
        // The web fragment is taken as the first fragment of the top activity.
        UpswingWebFragment fragment = (UpswingWebFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        // The error panel is shown and a load error reported before a finished load, so this
        // checks that a later finished load hides the panel and shows the WebView again.
        fragment.showError("Something went wrong", "Retry", () -> kotlin.Unit.INSTANCE);
        shadowOf(page).getWebViewClient().onReceivedError(page, request(page.getUrl()), new android.webkit.WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:18084/webapp/pciInput");
        assertEquals(View.GONE, fragment.getErrorLayout().getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void hostAppColoursTheStatusBarAndSetsTheThemeMode() throws Exception {
        // Status bar colour and UI mode come with the open arguments; the colour applies to the
        // window at once, and the mode reaches the page once it reports webAppLoaded.
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER02\", \"statusBarColor\": \"#8A1C7C\", \"uiMode\": \"DARK\"}");
        assertEquals(Color.parseColor("#8A1C7C"), host.top().getWindow().getStatusBarColor());
        host.js("webAppLoaded", null);
        assertEquals("DARK", lastEvent("ACTIVE_UI_MODE").getString("activeThemeMode"));
    }

    @Test
    public void internalLinksAndRegisteredPrefixesOpenInACustomTab() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // An internal URI is opened as a Custom Tab, which is why the intent carries the session
        // extra.
        host.js("launchInternalUri", "[\"https://kyc.example/start\"]");
        assertEquals("https://kyc.example/start", lastOpened().getDataString());
        assertTrue(lastOpened().hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // The URL list arrives as a JSON string inside the argument array, hence the quote.
        host.js("setExternalUrls", "[" + JSONObject.quote("{\"urlList\": [\"https://docs.example/\"]}") + "]");
        // A URL under a registered prefix is taken over (true) and opened outside the WebView once
        // settled; the web app's own URL is left to the WebView (false).
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://docs.example/terms")));
        host.settle();
        assertEquals("https://docs.example/terms", lastOpened().getDataString());
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("http://127.0.0.1:18084/webapp/loans")));
    }

    @Test
    public void sslErrorsAndSafeBrowsingHitsAreRefused() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        List<String> answers = new ArrayList<>();
        // Handler and response subclasses record which answer the client gives: the SSL error is
        // expected to be cancelled, the safe browsing hit sent back to safety, and a toast shown.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            public void cancel() { answers.add("cancel"); }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://pay.example/"));
        shadowOf(page).getWebViewClient().onSafeBrowsingHit(page, request("https://pay.example/"), 1, new SafeBrowsingResponse() {
            public void showInterstitial(boolean allowReporting) { answers.add("interstitial"); }
            public void proceed(boolean report) { answers.add("proceed"); }
            public void backToSafety(boolean report) { answers.add("back"); }
        });
        assertEquals("cancel", answers.get(0)); // the default client's answers come first
        assertEquals("back", answers.get(answers.size() - 1));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sensitiveDataIsCopiedMarkedSensitive() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // Card-like text copied this way is expected to carry the sensitive extra in its clip
        // description.
        host.js("copySensitiveDataToClipboard", "[\"4111 1111 1111 1111\"]");
        ClipData clip = host.top().getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("4111 1111 1111 1111", clip.getItemAt(0).getText().toString());
        assertTrue(clip.getDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));
    }

    @Test
    public void screenCaptureIsBlockedAndAllowedAgain() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        host.js("disableScreenCapture", null);
        // Masking with FLAG_SECURE isolates that bit from the window's other flags.
        assertEquals(FLAG_SECURE, host.top().getWindow().getAttributes().flags & FLAG_SECURE);
        host.js("enableScreenCapture", null);
        assertEquals(0, host.top().getWindow().getAttributes().flags & FLAG_SECURE);
    }

    @Test
    public void developerModeIsReadFromTheSystemSetting() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // Android reads this setting through Secure from Global, where it moved; the host keeps the
        // two apart.
        Settings.Secure.putInt(host.top().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals(true, host.js("isDeveloperModeEnabled", null));
    }

    @Test
    public void smsViaIntentOpensTheMessagingAppOrTellsThePage() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        host.js("sendSmsViaIntent", "[\"9811122233\", \"pay 100\"]");
        // The messaging app is opened with an smsto URI for the number and the text in sms_body.
        assertEquals("smsto:9811122233", lastOpened().getDataString());
        assertEquals("pay 100", lastOpened().getStringExtra("sms_body"));
        // With the messaging activity removed no app takes the intent, and the page gets a failure
        // event instead.
        shadowOf(host.top().getPackageManager()).removeActivity(ComponentName.unflattenFromString("com.android.messaging/.ComposeActivity"));
        host.js("sendSmsViaIntent", "[\"9811122233\", \"pay 100\"]");
        assertEquals("No app available to handle SMS intent", lastEvent("SMS_SEND_VIA_INTENT_FAILURE").getString("error"));
    }

    @Test
    public void remoteConfigFromThePageAppliesOnlyToThisPartner() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        String theme = "{\"partnerTheme\": {\"lightMode\": {\"btnBgColor\": \"#111111\", \"btnTextColor\": \"#222222\", \"background\": \"#333333\", \"textColor\": \"%s\"}}}";
        // Each call carries a map keyed by partner code; the second one, for PARTNER02, must leave
        // PARTNER01's store alone, so the colour from the first call stays the primary colour.
        host.js("setSDKRemoteConfig", "[" + JSONObject.quote("{\"PARTNER01\": " + String.format(theme, "#444444") + "}") + "]");
        host.js("setSDKRemoteConfig", "[" + JSONObject.quote("{\"PARTNER02\": " + String.format(theme, "#555555") + "}") + "]");
        assertEquals(Color.parseColor("#444444"), EncryptedPrefStore.Companion.getInstance(host.top()).getPrimaryColor(UpswingTheme.LIGHT));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void copiedCardStatusIsEmittedToTheSdkState() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        StateViewModel model = new ViewModelProvider((FragmentActivity) host.top()).get(StateViewModel.class);
        List<Object> results = new ArrayList<>();
        // A coroutine on the main dispatcher collects every emitted event into results; it is
        // launched before the bridge calls so that both emissions are caught.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> FlowKt.toList(model.getEventFlow(), (List) results, (Continuation) continuation));
        host.js("onCopiedCardDetail", "[\"COPY_FAILED\"]");
        host.js("onCopiedCardDetail", "[\"SUCCESS\"]");
        // A failed copy emits a Failure carrying the status as its error; a successful copy emits
        // Idle.
        assertEquals("COPY_FAILED", ((ConfigResult.Failure) results.get(0)).getError());
        assertEquals(ConfigResult.Idle.INSTANCE, results.get(1));
    }

    @Test
    public void pciTokenGoesToTheHostApp() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // The handler is reported enabled, and the token is pushed to the host app under
        // partnerPciSubmitted with the token as its arguments.
        assertEquals(true, host.js("isPciSubmitHandlerEnabled", null));
        host.js("pciSubmitHandler", "[\"pci-7781\"]");
        assertEquals("partnerPciSubmitted", host.jsPushes.get(0).method);
        assertEquals("pci-7781", host.jsPushes.get(0).arguments);
    }

    @Test
    public void guestSessionPollingOverForgetsTheKey() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\", \"internalCustomerId\": \"C78\", \"guestSessionToken\": \"GST-2\"}");
        host.js("initiateCustomer", null);
        host.js("validateGuestSessionToken", "[\"GST-2\"]");
        // Ending guest session polling leaves the customer uninitialized again, even after a
        // validated token.
        host.js("onGuestSessionPollingOver", null);
        assertEquals(false, host.js("isCustomerInitialized", null));
    }

    @Test
    public void upiAppsOfTheDeviceAreListed() throws Exception {
        // A second app with a VIEW filter on the upi scheme is installed before opening; the list
        // should name both it and this app.
        ComponentName payApp = ComponentName.unflattenFromString("com.example.payapp/.Pay");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(payApp);
        IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        upi.addDataScheme("upi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(payApp, upi);
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        String apps = new JSONObject((String) host.js("getAvailableUPIApps", null)).getJSONArray("availableUpiApps").toString();
        assertTrue(apps, apps.contains("\"com.zalridex.bnpl\"") && apps.contains("\"com.example.payapp\""));
    }

    @Test
    public void appSettingsOpenOnThisApp() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // The app details settings screen is opened for this app's package.
        host.js("askPermissionsFromSettings", null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastOpened().getAction());
        assertEquals("package:com.zalridex.bnpl", lastOpened().getDataString());
    }

    @Test
    public void notificationPermissionIsReported() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // Without POST_NOTIFICATIONS the answer is false; granting the permission flips it to
        // true.
        assertEquals(false, host.js("hasNotificationEnabled", null));
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals(true, host.js("hasNotificationEnabled", null));
    }

    @Test
    public void installedAppsAreTold() throws Exception {
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        assertEquals(true, host.js("isAppInstalled", "[\"com.android.browser\"]"));
        assertEquals(false, host.js("isAppInstalled", "[\"com.example.notthere\"]"));
    }

    @Test
    public void securedDeviceAsksForTheDeviceLock() throws Exception {
        // A secured device makes the SDK ask for the device credential once, when the partner
        // config arrives, while the page still loads its URL.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        assertEquals(1, host.opened.size()); // asked once, when the partner config is in
        assertTrue(host.opened.get(0).getAction().startsWith(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL));
        assertEquals("http://127.0.0.1:18084/webapp/pciInput?partnerCode=PARTNER01", shadowOf(page).getLastLoadedUrl());
        host.otherAppResults.clear(); // the user leaves the lock screen
        host.js("authenticateUserViaDeviceLockOrBiometric", null);
        assertEquals("User Cancelled Pin or Pattern", lastEvent("USER_CANCELED_DEVICE_LOCK").getString("status"));
    }

    @Test
    public void partnerWithoutTheBiometricGateOpensWithoutTheLock() throws Exception {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER02\"}");
        assertTrue(host.opened.isEmpty()); // the config that turns the gate off is in before the page
    }

    @Test
    public void leavingTheDeviceLockClosesTheSdk() throws Exception {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // Clearing the queued results means the lock screen gives no result back; the SDK activity
        // is then expected to finish.
        host.otherAppResults.clear();
        host.call(MainActivity.APP_CHANNEL, "partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // the lock is asked once the partner config is in, fetched on another thread after the reply
        assertTrue(host.await(() -> !host.finished.isEmpty()));
        host.runUntilQuiet(null);
        // The newest finished activity must be the SDK's own screen.
        assertEquals(UpswingActivity.class.getName(), host.finished.get(host.finished.size() - 1).activity);
    }

    @Test
    public void offlineStartShowsTheRetryPanelUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // With no active default network, opening shows the retry panel instead of the page.
        shadowOf(network).setDefaultNetworkActive(false);
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        View panel = host.top().findViewById(R.id.no_intenert_error_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A retry while still offline finishes nothing; once the network is back, a retry is
        // expected to finish the SDK activity and hide the panel.
        panel.findViewById(R.id.retry_button).performClick();
        host.runUntilQuiet(null);
        assertTrue(host.finished.isEmpty());
        shadowOf(network).setDefaultNetworkActive(true);
        panel.findViewById(R.id.retry_button).performClick();
        host.runUntilQuiet(null);
        assertEquals(UpswingActivity.class.getName(), host.finished.get(0).activity);
        assertEquals(View.GONE, host.top().findViewById(R.id.no_intenert_error_layout).getVisibility());
    }

    @Test
    public void rootedDeviceGetsNoPage() throws Exception {
        // With test-keys in the build tags the page loads no URL, and the rooted-device message is
        // shown instead.
        ShadowBuild.setTags("release-keys,test-keys");
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        assertEquals(null, shadowOf(page).getLastLoadedUrl());
        assertTrue(host.screenTexts().contains("Rooted device not supported"));
    }

    @Test
    public void backWalksThePageHistoryThenCloses() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        // While the page can go back, back goes one step in its history; once it cannot, back
        // closes the SDK activity.
        shadowOf(page).setCanGoBack(true);
        ((FragmentActivity) host.top()).getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(page).setCanGoBack(false);
        ((FragmentActivity) host.top()).getOnBackPressedDispatcher().onBackPressed();
        host.runUntilQuiet(null);
        assertEquals(UpswingActivity.class.getName(), host.finished.get(0).activity);
    }

    @Test
    public void fileChooserGivesThePickedImageToThePage() throws Exception {
        WebView page = open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        Uri picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/31");
        // A queued OK result for the photo picker action answers the chooser; the callback
        // receives the picked URI as the first element of an array.
        host.otherAppResults.put(MediaStore.ACTION_PICK_IMAGES, new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(picked)));
        List<Object> given = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> given.add(value), null);
        host.runUntilQuiet(page);
        assertEquals(picked, ((Uri[]) given.get(0))[0]);
    }

    @Test
    public void registrationWithLocationAccessSendsTheLastKnownPlace() throws Exception {
        // Location permission, an enabled network provider and a last known location are all set
        // before opening, so the registration screen has a place to read.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager locations = app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER02\"}");
        List<SendOutwardSMSActivity> screens = new ArrayList<>();
        // Records each SMS screen as it is created, so its fields can still be read after it
        // finishes.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle state) { if (a instanceof SendOutwardSMSActivity) screens.add((SendOutwardSMSActivity) a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
        String mobile = freshMobile();
        Phone.insertSim("+91" + mobile);
        host.js("getYesBankDeviceToken", "[\"1234567890\", \"" + mobile + "\", null, \"0\", " + bankResource("PKYESB0002", "PRN-L1") + ", \"0\"]");
        assertTrue(lastEvent("YES_BANK_TOKEN_RECEIVED").getBoolean("isBindingComplete"));
        // the screen has finished, so its location listener is gone: the screen is the one created
        SendOutwardSMSActivity screen = screens.get(0);
        // Longitude is compared with a 1e-9 tolerance.
        assertEquals(72.8777, screen.longitude, 1e-9);
    }

    @Test
    public void noSimToChooseIsTold() throws Exception {
        // No active subscriptions are set before opening, so choosing a SIM should report none
        // available; lastEvent throws if that event is missing.
        shadowOf(host.top().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos();
        open("partnerSdkOpen", "{\"partnerCode\": \"PARTNER01\"}");
        host.js("getPhoneStatePermission", null);
        host.js("selectSIMCard", null);
        lastEvent("SIM_NOT_AVAILABLE");
    }
}
