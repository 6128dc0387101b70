/*
 * Drives the capture SDK end to end through its method channel under Robolectric. Each test calls
 * a channel method by name with a JSON argument string through AppHost, then checks the reply's
 * value, its error or notImplemented flag, or the errorObj and resultObj maps inside it. Setup
 * initialises with app-1 and key-1 before every test, so tests begin initialised. Screens that
 * need a user action get it from onScreen, which reacts when a matching activity resumes. HTTP
 * calls go to a local address, and one test runs its own HttpServer to record the request headers.
 */
package co.belrabex.hypersnapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.analytics.ApolloAnalyticsManager;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;

import com.sun.net.httpserver.HttpServer;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;

import gartedor.init.SdkInitializer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureChannelTest {
    /**
     * Every call goes through this one channel name, and each method name is dispatched within it.
     */
    private static final String CHANNEL = "garteDorSDK_flutter";
    /**
     * Local base URL for the liveness, OCR, face-match and analytics paths. Tests that need a
     * failing call use another port or an unknown path instead.
     */
    private static final String API = "http://127.0.0.1:18082";
    /**
     * AppHost logs to standard output. Its finished list records the activities that ended, and
     * tests read it to check which screens ran.
     */
    private final AppHost host = new AppHost(System.out);
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void start() throws Exception {
        // Starts StandIns, launches the host, then initialises with key credentials in India. The
        // initialize call comes last because it goes through the launched host.
        StandIns.start();
        host.launch();
        call("initialize", "{\"appId\":\"app-1\",\"appKey\":\"key-1\",\"region\":\"India\"}");
    }

    /**
     * json may be null for methods that take no argument, as with isInitialised and
     * endUserSession.
     */
    private AppHost.Reply call(String method, String json) throws Exception {
        return host.call(CHANNEL, method, json);
    }

    /** errorObj and resultObj of a capture or network reply. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> part(AppHost.Reply reply, String name) {
        // Both casts are unchecked, so a reply value of another shape surfaces as a
        // ClassCastException at the caller.
        return (Map<String, Object>) ((Map<String, Object>) reply.value).get(name);
    }

    /**
     * Opens a face-capture JSON with auto capture, autoCaptureDuration 500 and TEXTURELIVENESS
     * against API/liveness. extra is spliced in after the duration. The caller must close three
     * objects: e.g. faceConfig("") + "\"livenessParams\":{}}}}" ends livenessParams with {}, then
     * closes livenessApiDetails, hvFaceConfig and the root.
     */
    private static String faceConfig(String extra) {
        return "{\"hvFaceConfig\":{\"faceAutoCapture\":true,\"autoCaptureDuration\":500" + extra + ",\"livenessApiDetails\":{"
                + "\"livenessEndpoint\":\"" + API + "/liveness\",\"livenessValue\":\"TEXTURELIVENESS\",\"livenessHeaders\":{},";
    }

    /** What the user does on each screen of the given type as it comes up. */
    private <T extends Activity> void onScreen(Class<T> type, Consumer<T> action) {
        // The callback is never unregistered, so the action runs on every resume of a matching
        // screen, including a screen shown again. Posting to the decor view runs it on the main
        // looper after the resume callback has returned.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                if (type.isInstance(activity)) {
                    activity.getWindow().getDecorView().post(() -> action.accept(type.cast(activity)));
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Test
    public void initialiseAnswersAndChecksItsCredentials() throws Exception {
        // Setup already initialised, so this reads true. An empty appKey still answers Initialized
        // but leaves the SDK uninitialised.
        assertEquals(true, call("isInitialised", null).value);
        assertEquals("Initialized", call("initialize", "{\"appId\":\"app-1\",\"appKey\":\"\",\"region\":\"India\"}").value);
        assertEquals(false, call("isInitialised", null).value);
        // An unknown region comes back as an error reply rather than a value.
        AppHost.Reply unknownRegion = call("initialize", "{\"appId\":\"app-1\",\"appKey\":\"key-1\",\"region\":\"Atlantis\"}");
        assertTrue(unknownRegion.error);
        // Token initialisation replaces the earlier appId, which the config check at the end
        // confirms.
        assertEquals("Initialized", call("initializeWithToken", "{\"appId\":\"app-2\",\"accessToken\":\"token\",\"region\":\"Africa\"}").value);
        assertEquals(true, call("isInitialised", null).value);
        assertEquals("app-2", GarteDorSDK.getInstance().getGarteDorSDKConfig().getAppId());
    }

    @Test
    public void requestsCarryTheCredentialsOfTheLastInitialisationOnly() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free loopback port. The handler records the accessToken
        // and appKey headers as "token/key", with null for an absent header.
        HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint.createContext("/ocr", exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("accessToken") + "/" + exchange.getRequestHeaders().getFirst("appKey"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        endpoint.start();
        // The OCR call targets this server and sends a bundled PNG as the document.
        String ocr = "{\"endpoint\":\"http://127.0.0.1:" + endpoint.getAddress().getPort() + "/ocr\",\"documentUri\":\""
                + new File("src/main/res/drawable-nodpi/hv_camera_back.png").getAbsolutePath() + "\"}";
        // Token first, then key. The expected list shows each request carries only the latest kind
        // of credential, with the other header absent.
        call("initializeWithToken", "{\"appId\":\"app-2\",\"accessToken\":\"TOKEN-TWO\",\"region\":\"India\"}");
        call("networkHelperMakeOCRCall", ocr);
        call("initialize", "{\"appId\":\"app-1\",\"appKey\":\"key-1\",\"region\":\"India\"}");
        call("networkHelperMakeOCRCall", ocr);
        endpoint.stop(0);
        assertEquals(List.of("TOKEN-TWO/null", "null/key-1"), seen);
    }

    @Test
    public void configSetsOnlyWhatIsSentAndSessionsFollowTheUserId() throws Exception {
        // All timeouts are set to 60 first, so the test can show that a config without
        // connectTimeout leaves it at 60 while readTimeout becomes 15.
        GarteDorSDK.setHttpTimeoutValues(60, 60, 60);
        // uiConfigMap is itself a JSON string inside the JSON, hence the doubly escaped quotes.
        assertEquals("sdk config set", call("garteDorSDKConfig", "{\"shouldUseSignature\":true,\"readTimeout\":15,"
                + "\"uiConfigMap\":\"{\\\"titleTextColor\\\":\\\"#112233\\\"}\"}").value);
        assertEquals(60, GarteDorSDK.getInstance().getGarteDorSDKConfig().getConnectTimeOut());
        assertEquals(15, GarteDorSDK.getInstance().getGarteDorSDKConfig().getReadTimeOut());
        assertTrue(GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseSignature());
        assertEquals("#112233", GarteDorSDK.getInstance().uiConfig.titleTextColor);
        // Without a userId the session does not start. With one it does, and the transaction id
        // becomes that userId. An empty userId still starts a session, but with an id other than
        // the previous one.
        assertEquals(false, call("startUserSession", "{}").value);
        assertEquals(true, call("startUserSession", "{\"userId\":\"txn-7\"}").value);
        assertEquals("txn-7", co.belrabex.hypersnapsdk.helpers.SPHelper.getTransactionID());
        assertEquals(true, call("startUserSession", "{\"userId\":\"\"}").value);
        assertFalse("txn-7".equals(co.belrabex.hypersnapsdk.helpers.SPHelper.getTransactionID()));
        // Ending the session clears the transaction id to null.
        assertEquals("user session ended", call("endUserSession", null).value);
        assertEquals(null, co.belrabex.hypersnapsdk.helpers.SPHelper.getTransactionID());
        // Sorting recurses into nested maps: {b:1,a:{d:2,c:3}} becomes {a:{c:3,d:2},b:1}.
        assertEquals("{\"a\":{\"c\":3,\"d\":2},\"b\":1}", call("sortJSONKeysAlphabetically", "{\"map\":{\"b\":1,\"a\":{\"d\":2,\"c\":3}}}").value);
        // A method name the channel does not know is flagged notImplemented rather than answered
        // with an error.
        assertTrue(call("noSuchMethod", null).notImplemented);
    }

    @Test
    public void selfieCaptureReturnsTheCroppedFaceAndTheLivenessResult() throws Exception {
        // The session's userId is echoed back in the liveness details as transactionId, as checked
        // below.
        call("startUserSession", "{\"userId\":\"selfie-1\"}");
        AppHost.Reply reply = call("startFaceCapture", faceConfig("") + "\"livenessParams\":{}}}}");
        // An empty errorObj map marks success; failures fill it with errorCode and errorMessage.
        assertEquals(Map.of(), part(reply, "errorObj"));
        Map<String, Object> result = part(reply, "resultObj");
        assertEquals("pass", result.get("action"));
        assertTrue(new File((String) result.get("imageUri")).exists());
        JSONObject details = new JSONObject((String) result.get("apiResult")).getJSONObject("result").getJSONObject("details");
        assertEquals("yes", details.getJSONObject("liveFace").getString("value"));
        assertEquals("selfie-1", details.getString("transactionId"));
        assertTrue(host.finished.stream().anyMatch(f -> f.activity.equals(HVFaceActivity.class.getName())));
    }

    @Test
    public void retakeAskedByTheApiGoesToDartWhenTheSdkMayNotRetry() throws Exception {
        // The test relies on minFaceShare 0.95 drawing a retake answer. With
        // faceShouldHandleRetries false, the SDK hands the retake action and its message back in
        // the reply instead of showing its own screen.
        AppHost.Reply reply = call("startFaceCapture", faceConfig(",\"faceShouldHandleRetries\":false") + "\"livenessParams\":{\"minFaceShare\":0.95}}}}");
        Map<String, Object> result = part(reply, "resultObj");
        assertEquals("retake", result.get("action"));
        assertEquals("Move closer to the camera", result.get("retakeMessage"));
    }

    @Test
    public void retakeScreenRepeatsTheCaptureUntilTheAttemptsAreUsed() throws Exception {
        call("startUserSession", "{\"userId\":\"" + UUID.randomUUID() + "\"}");
        // Each retake screen is answered by pressing its retake button. The capture repeats, and
        // the final reply still says retake, with two attempt responses and two retake screens
        // finished.
        onScreen(HVRetakeActivity.class, retake -> retake.findViewById(R.id.hv_retake_button).performClick());
        AppHost.Reply reply = call("startFaceCapture", faceConfig("") + "\"livenessParams\":{\"minFaceShare\":0.95}}}}");
        Map<String, Object> result = part(reply, "resultObj");
        assertEquals("retake", result.get("action"));
        assertEquals(2, ((List<?>) result.get("retakeAttemptResponses")).size());
        assertEquals(2, host.finished.stream().filter(f -> f.activity.equals(HVRetakeActivity.class.getName())).count());
    }

    @Test
    public void selfieClosedWithBackAnswersCancelled() throws Exception {
        // Back is pressed on the face screen as soon as it resumes. An empty hvFaceConfig is
        // enough to open that screen.
        onScreen(HVFaceActivity.class, Activity::onBackPressed);
        AppHost.Reply reply = call("startFaceCapture", "{\"hvFaceConfig\":{}}");
        assertEquals(3, part(reply, "errorObj").get("errorCode"));
        assertEquals("Operation cancelled by user", part(reply, "errorObj").get("errorMessage"));
    }

    @Test
    public void livenessCallFailuresEndTheCaptureWithTheirError() throws Exception {
        // The test expects no server on port 18089, which gives error code 12. The replace below
        // keeps the reachable API port but uses an unknown path, and the HTTP status 404 becomes
        // the error code.
        String unreachable = "{\"hvFaceConfig\":{\"faceAutoCapture\":true,\"autoCaptureDuration\":500,\"livenessApiDetails\":"
                + "{\"livenessEndpoint\":\"http://127.0.0.1:18089/liveness\",\"livenessValue\":\"TEXTURELIVENESS\"}}}";
        assertEquals(12, part(call("startFaceCapture", unreachable), "errorObj").get("errorCode"));
        String noSuchPath = unreachable.replace("18089/liveness", "18082/livenessCheckTypo");
        assertEquals(404, part(call("startFaceCapture", noSuchPath), "errorObj").get("errorCode"));
    }

    @Test
    public void documentCaptureSendsThePhotoForOcr() throws Exception {
        // A camera-back document side and PASSPORT type go to the local OCR path; the asserts read
        // the document number and side from its details.
        onScreen(HVDocsActivity.class, this::captureWhenReady);
        AppHost.Reply reply = call("startDocCapture", "{\"hvDocConfig\":{\"docTypeValue\":\"PASSPORT\",\"ocrApiDetails\":{"
                + "\"ocrEndpoint\":\"" + API + "/ocr\",\"documentSideString\":\"BACK\",\"headers\":{}}}}");
        Map<String, Object> result = part(reply, "resultObj");
        assertTrue(new File((String) result.get("imageUri")).exists());
        JSONObject details = new JSONObject((String) result.get("apiResult")).getJSONObject("result").getJSONObject("details");
        assertEquals("ZX1234567", details.getJSONObject("fields").getString("documentNumber"));
        assertEquals("BACK", details.getString("documentSide"));
    }

    /**
     * Polls every 100 ms until the capture button is enabled, then clicks it. Nothing bounds the
     * polling, so a button that never enables leaves the call waiting.
     */
    private void captureWhenReady(HVDocsActivity docs) {
        if (docs.findViewById(R.id.hv_camera_capture).isEnabled()) {
            docs.findViewById(R.id.hv_camera_capture).performClick();
        } else {
            docs.getWindow().getDecorView().postDelayed(() -> captureWhenReady(docs), 100);
        }
    }

    @Test
    public void qrScanReturnsTheCodesFields() throws Exception {
        // With the instruction page off the scan starts directly, and the decoded name field is
        // returned in resultObj.
        AppHost.Reply reply = call("qrScanCaptureStart", "{\"hvQRConfig\":{\"shouldShowInstructionPage\":false}}");
        assertEquals("Asha Rao", part(reply, "resultObj").get("name"));
    }

    @Test
    public void networkCallsSendTheirImagesToTheEndpoint() throws Exception {
        // The bundled back and front camera PNGs serve as the card image and the face image.
        String card = new File("src/main/res/drawable-nodpi/hv_camera_back.png").getAbsolutePath();
        String face = new File("src/main/res/drawable-nodpi/hv_camera_front.png").getAbsolutePath();
        AppHost.Reply ocr = call("networkHelperMakeOCRCall", "{\"endpoint\":\"" + API + "/ocr\",\"documentUri\":\"" + card + "\"}");
        assertEquals("pass", part(ocr, "resultObj").get("action"));
        // FACE_FACE with the same image on both sides passes, while FACE_ID comparing the face
        // with the card fails.
        AppHost.Reply match = call("networkHelperMakeFaceMatchCall", "{\"endpoint\":\"" + API + "/facematch\",\"faceUri\":\"" + face
                + "\",\"documentUri\":\"" + face + "\",\"faceMatchMode\":\"FACE_FACE\"}");
        assertEquals(Map.of(), part(match, "errorObj"));
        assertEquals("pass", part(match, "resultObj").get("action"));
        AppHost.Reply noMatch = call("networkHelperMakeFaceMatchCall", "{\"endpoint\":\"" + API + "/facematch\",\"faceUri\":\"" + face
                + "\",\"documentUri\":\"" + card + "\",\"faceMatchMode\":\"FACE_ID\"}");
        assertEquals("fail", part(noMatch, "resultObj").get("action"));
        // FACE_ID_FACE_STRING sends the document as Base64 text instead of a file path.
        String faceString = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(face).toPath()));
        AppHost.Reply stringMatch = call("networkHelperMakeFaceMatchCall", "{\"endpoint\":\"" + API + "/facematch\",\"faceUri\":\"" + face
                + "\",\"documentUri\":\"" + faceString + "\",\"faceMatchMode\":\"FACE_ID_FACE_STRING\"}");
        assertEquals("pass", part(stringMatch, "resultObj").get("action"));
        // A 16x16 image of a single flat colour. Index i from 0 to 255 maps to column i%16 and row
        // i/16, e.g. i=17 sets pixel (1,1). It is sent to the liveness path through the OCR call,
        // and the score must stay below 0.5.
        File flat = File.createTempFile("flat", ".png");
        BufferedImage skin = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) skin.setRGB(i % 16, i / 16, 0xe0b090);
        ImageIO.write(skin, "png", flat);
        AppHost.Reply notLive = call("networkHelperMakeOCRCall", "{\"endpoint\":\"" + API + "/liveness\",\"documentUri\":\"" + flat + "\"}");
        assertEquals("fail", part(notLive, "resultObj").get("action"));
        JSONObject details = new JSONObject((String) part(notLive, "resultObj").get("apiResult")).getJSONObject("result").getJSONObject("details");
        assertTrue(details.toString(), details.getJSONObject("liveFace").getDouble("score") < 0.5);
    }

    @Test
    public void analyticsEventsOfACaptureReachTheServer() throws Exception {
        call("startFaceCapture", faceConfig("") + "\"livenessParams\":{}}}}");
        // The session id is read by casting the tracker to ApolloAnalyticsManager; it keys the
        // analytics query.
        String session = ((ApolloAnalyticsManager) SDKInternalConfig.getInstance().getAnalyticsTrackerService()).sessionId;
        String events = "";
        // Up to 100 rounds of settling the host, waiting 50 ms and fetching the events, which
        // stops early once the end event appears. The asserts print the events on failure.
        for (int i = 0; i < 100 && !events.contains("Selfie Flow Ended"); i++) {
            host.settle();
            Thread.sleep(50);
            events = new String(new URL(API + "/analytics?sessionId=" + session).openStream().readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(events, events.contains("Selfie - Camera Open"));
        assertTrue(events, events.contains("Selfie Flow Ended"));
    }

    @Test
    public void faceConfigKeysApplyOnlyUnderTheirRules() {
        // Calls the config builder directly, bypassing the channel. Per the asserts, duration 9000
        // becomes 3000, recording stays off with fps left at 30 despite fps 10, an unknown mode
        // yields TEXTURELIVENESS, and absent livenessParams give an empty object.
        co.belrabex.hypersnapsdk.hypersnapsdk_flutter.FLHVFaceCapture capture = new co.belrabex.hypersnapsdk.hypersnapsdk_flutter.FLHVFaceCapture();
        capture.createNewFaceConfig();
        capture.setHVFaceConfig(Map.of("faceAutoCapture", false, "autoCaptureDuration", 9000, "faceVideoRecording", Map.of("fps", 10),
                "livenessApiDetails", Map.of("livenessValue", "NO_SUCH_MODE", "livenessEndpoint", API + "/liveness")));
        co.belrabex.hypersnapsdk.objects.HVFaceConfig config = capture.getFaceConfig();
        assertEquals(3000, config.getAutoCaptureDuration());
        assertFalse(config.isShouldRecordVideo());
        assertEquals(30, config.getFps());
        assertEquals(co.belrabex.hypersnapsdk.objects.HVFaceConfig.LivenessMode.TEXTURELIVENESS, config.getLivenessMode());
        assertEquals("{}", config.getLivenessParams().toString());
    }

    @Test
    public void crashReportsCarryThePackageName() {
        // The client info built for crash reports takes the host application's package name.
        assertEquals("com.zalridex.bnpl", new SdkInitializer(app).buildClientInfo(app).packageName);
    }
}
