/*
 * The host side of the start command and of the tests: it plays Android and Dart around the app.
 * Android: activities are started from intents as the manifest resolves them, results go back to
 * the activity that asked for them (other apps' screens are opened, not run), and the main looper
 * runs. Dart: method calls and messages go to the handlers the app registered on a Flutter engine,
 * and what the app sends to Dart is printed.
 */
package com.zalridex.bnpl.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.telephony.SubscriptionManager;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * State is shared across calls: the activities list is the back stack (top is last), finished
 * collects results, and pending holds replies still owed by a Flutter screen. The constructor
 * creates the content providers. launch() must run before start() or call(), because it sets up
 * the device and starts the engine that call() routes to. Nearly every step ends in settle(),
 * which turns queued starts, permission prompts and finishes into changes to the stack.
 */
public final class AppHost {
    /** How long a call may wait for its reply, in milliseconds (-Dhost.timeout). */
    private static final long TIMEOUT = Long.getLong("host.timeout", 30000);

    private final PrintStream out;
    private final Application app = ApplicationProvider.getApplicationContext();
    /** The activities that run, oldest first. */
    public final List<Running> activities = new ArrayList<>();
    /** The results of activities that finished, in order. */
    public final List<Finished> finished = new ArrayList<>();
    /** Permissions the user refuses when an app asks; every other one is allowed. */
    public final Set<String> deniedPermissions = new HashSet<>();
    /** Native events the web app received ({name, data}), in order. */
    public final List<String[]> pageEvents = new ArrayList<>();
    /**
     * Maps each activity, by identity, to the last permission request already answered, so
     * settle() answers each request once. A later request is a new object and is answered again.
     */
    private final Map<Activity, Object> answeredPermissions = new IdentityHashMap<>();
    /** The intents other apps of the device (browser, messaging, settings, lock screen) were opened with. */
    public final List<Intent> opened = new ArrayList<>();
    /** What the user brings back from another app's screen opened for a result, by the intent's action
     *  (none: RESULT_CANCELED). At first the user passes the device's lock screen. */
    public final Map<String, Instrumentation.ActivityResult> otherAppResults = new HashMap<>();
    /** Calls whose reply waits for Dart on a Flutter screen that the call opened, by method; printed when it comes. */
    private final Map<Reply, String> pending = new IdentityHashMap<>();
    /** The calls the app pushed to Dart during js lines. */
    public final List<MethodCall> jsPushes = new ArrayList<>();

    public AppHost(PrintStream out) {
        this.out = out;
        // Providers exist before any activity is started, so screens created later can query them.
        createProviders();
    }

    /** Creates the manifest's content providers, as Android does when the app's process starts. */
    private void createProviders() {
        try {
            // info.providers is null when the manifest declares none. The loop then runs over an
            // empty array.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                // Each provider is created with its own ProviderInfo, so it is registered under
                // the authority the manifest gives it.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
            // and the phone's own SMS store
            Robolectric.setupContentProvider(standin.upi.SmsNetwork.Provider.class, "sms");
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A provider named in the manifest but absent from the classpath stops the host at
            // construction.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app as the launcher does and returns its first activity. */
    public Activity launch() {
        // A fixed device id, so the value the app reads is the same on every run.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f1c9a7e3b2d4680");
        // No fingerprint or face is enrolled (the screen lock, if any, stands in).
        ((org.robolectric.shadows.ShadowBiometricManager) Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false);
        // SIMs are added only when none are active, so launching more than once does not add them
        // again.
        if (app.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList().isEmpty()) {
            // The phone has two SIMs.
            shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                    SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Airtel").setDisplayName("SIM 1")
                            .setMcc("404").setMnc("45").setCountryIso("in").setNumber("9876543210").buildSubscriptionInfo(),
                    SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Jio").setDisplayName("SIM 2")
                            .setMcc("405").setMnc("857").setCountryIso("in").setNumber("9123456780").buildSubscriptionInfo());
        }
        // Other apps: a browser with Custom Tabs, a messaging app, the settings app with its lock
        // screen, the photo picker.
        otherApp("com.android.browser/.BrowserActivity", Intent.ACTION_VIEW, "http", "https");
        otherApp("com.android.messaging/.ComposeActivity", Intent.ACTION_SENDTO, "smsto");
        otherApp("com.android.settings/.AppDetails", android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        otherApp("com.android.settings/.ConfirmDeviceCredential", KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL);
        otherApp("com.android.providers.media/.PhotoPicker", android.provider.MediaStore.ACTION_PICK_IMAGES, "image/*");
        // Preset so that opening the lock screen for a result comes back with RESULT_OK. Tests can
        // replace or remove this entry after launch.
        otherAppResults.put(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, new Instrumentation.ActivityResult(Activity.RESULT_OK, null));
        // Registers a Custom Tabs service in the browser's package and binds its intent to
        // BrowserTabs' binder, so the app's Custom Tabs connection to that package gets a service.
        ComponentName tabs = ComponentName.unflattenFromString("com.android.browser/.TabsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(app.getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                .setPackage(tabs.getPackageName()), tabs, new BrowserTabs().onBind(null));
        // The launcher's intent, resolved from the manifest. NEW_TASK is needed because it is
        // started from the application context, not from an activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(launch);
        // settle() turns the queued launch into a running activity, so top() is the launched
        // screen.
        settle();
        return top();
    }

    private void otherApp(String component, String action, String... schemesOrTypes) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String data : schemesOrTypes) {
            if (data.contains("/")) {
                try {
                    filter.addDataType(data);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    // A malformed type can only come from this class's own calls, so it is thrown
                    // as an argument error.
                    throw new IllegalArgumentException(e);
                }
            } else {
                filter.addDataScheme(data);
            }
        }
        // The component string has the form package/.Class, expanded by unflattenFromString.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(ComponentName.unflattenFromString(component));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(ComponentName.unflattenFromString(component), filter);
    }

    /** The browser's Custom Tabs service: it takes every session and request. */
    private static final class BrowserTabs extends CustomTabsService {
        /**
         * Sessions, warmup, prefetching and visual updates are accepted. Post messages,
         * relationship validation and file transfer are refused.
         */
        protected boolean warmup(long flags) { return true; }
        protected boolean newSession(CustomTabsSessionToken session) { return true; }
        protected boolean mayLaunchUrl(CustomTabsSessionToken session, Uri url, android.os.Bundle extras, List<android.os.Bundle> others) { return true; }
        protected android.os.Bundle extraCommand(String command, android.os.Bundle args) { return null; }
        protected boolean updateVisuals(CustomTabsSessionToken session, android.os.Bundle bundle) { return true; }
        protected boolean requestPostMessageChannel(CustomTabsSessionToken session, Uri origin) { return false; }
        protected int postMessage(CustomTabsSessionToken session, String message, android.os.Bundle extras) { return RESULT_FAILURE_DISALLOWED; }
        protected boolean validateRelationship(CustomTabsSessionToken session, int relation, Uri origin, android.os.Bundle extras) { return false; }
        protected boolean receiveFile(CustomTabsSessionToken session, Uri uri, int purpose, android.os.Bundle extras) { return false; }
    }

    /** Starts a manifest activity by class name with the given extras ("data" is the intent's URI). */
    public Activity start(String activity, String extrasJson) throws JSONException {
        // The component is always in the app's own package, so only the app's activities can be
        // started this way.
        Intent intent = new Intent().setComponent(new ComponentName(app, activity));
        // Null or blank extras JSON starts the activity with no extras.
        JSONObject extras = extrasJson == null || extrasJson.trim().isEmpty() ? new JSONObject() : new JSONObject(extrasJson);
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            // The keys "data" and "action" set intent fields rather than extras. Other values keep
            // the type JSONObject parsed them as: {"n": 5} gives an int extra, {"n": 5.0} a
            // double. Strings, nested objects, arrays and JSON null all go in as strings via
            // String.valueOf.
            if (key.equals("data")) {
                intent.setData(Uri.parse((String) value));
            } else if (key.equals("action")) {
                intent.setAction((String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        settle();
        return top();
    }

    /** Sends a method call (or, with method "-", a message) from Dart and waits for the reply. */
    public Reply call(String channel, String method, String json) throws JSONException {
        // Null or blank JSON means no arguments. Otherwise the parsed JSON is converted by toJava,
        // so a bare null literal also becomes null.
        Object arguments = json == null || json.trim().isEmpty() ? null : toJava(new JSONTokener(json).nextValue());
        DartExecutor executor = executorFor(channel);
        // The number of messages the engine had already sent to Dart. Only messages after it count
        // as pushes of this call.
        int seen = executor.sent.size();
        Reply reply = new Reply();
        ByteBuffer message;
        // Method "-" sends a plain message through DART_CODEC, which can also write tagged values.
        // Any other method is sent as a standard method call.
        if (method.equals("-")) {
            message = DART_CODEC.encodeMessage(arguments);
        } else {
            message = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments));
        }
        // The reply callback may run on another thread, so every field is written under the
        // Reply's lock. Null bytes mean no handler answered, which is reported as notImplemented.
        executor.dispatchFromDart(channel, message, bytes -> {
            synchronized (reply) {
                reply.arrived = true;
                if (bytes == null) {
                    reply.notImplemented = true;
                } else if (method.equals("-")) {
                    reply.value = StandardMessageCodec.INSTANCE.decodeMessage(bytes);
                } else {
                    List<Object> envelope = StandardMethodCodec.INSTANCE.decodeEnvelope(bytes);
                    // A success envelope holds one element, the result. An error envelope holds
                    // code, message and details, in that order.
                    if (envelope.size() == 1) {
                        reply.value = envelope.get(0);
                    } else {
                        reply.error = true;
                        reply.errorCode = (String) envelope.get(0);
                        reply.errorMessage = (String) envelope.get(1);
                        reply.value = envelope.get(2);
                    }
                }
            }
        });
        // The top screen before waiting, used to notice a new screen that the call itself opens.
        Activity before = top();
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!reply.arrived() && System.currentTimeMillis() < end) {
            settle();
            // If the call opened a new Flutter screen and no reply has come, waiting stops. Dart
            // has to answer on that screen first, so the reply is kept in pending and printed once
            // it arrives.
            if (top() != before && top() instanceof FlutterFragmentActivity && !reply.arrived()) {
                pending.put(reply, method); // Dart answers on the new screen first
                break;
            }
            // Real time passes too, so work the app runs on other threads can finish and post
            // back.
            sleep();
            // time passes for the app while Dart waits: its timers and delayed work run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A last pass, so starts or finishes caused by the reply itself take effect before
        // returning.
        settle();
        reply.pushes.addAll(pushes(executor, seen));
        for (MethodCall push : reply.pushes) {
            out.println("push " + push.method + " " + toJson(push.arguments));
        }
        // Prints "pending <method>" for a reply still owed, or the reply's own text.
        out.println(pending.containsKey(reply) ? "pending " + method : reply);
        // Prints and drops every earlier pending reply that has arrived. For example, a pending
        // biometricAuth prints as "biometricAuth reply true" after a later call delivers Dart's
        // response.
        for (Iterator<Map.Entry<Reply, String>> late = pending.entrySet().iterator(); late.hasNext(); ) {
            Map.Entry<Reply, String> waiting = late.next();
            if (waiting.getKey().arrived()) {
                out.println(waiting.getValue() + " " + waiting.getKey());
                late.remove();
            }
        }
        return reply;
    }

    /** Runs the main looper and the activity starts and finishes it leads to, until nothing changes. */
    public void settle() {
        // Loops until a full pass changes nothing, since starting or finishing one activity can
        // queue another start, a permission prompt or a finish.
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent next;
            // Each started intent is popped together with the for-result queue. When no for-result
            // entry is present, -1 marks a plain start.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
                startActivity(next, forResult == null ? -1 : forResult.requestCode);
                changed = true;
            }
            // Iterates over a copy, because finish() removes entries from activities.
            for (Running running : new ArrayList<>(activities)) {
                ShadowActivity.PermissionsRequest request = shadowOf(running.activity).getLastRequestedPermission();
                // Compares by identity with the request answered last, so the same pending request
                // is never answered twice across passes.
                if (request != null && answeredPermissions.get(running.activity) != request) {
                    answeredPermissions.put(running.activity, request);
                    answerPermissions(running.activity, request);
                    changed = true;
                }
                if (running.activity.isFinishing()) {
                    finish(running);
                    changed = true;
                }
            }
        }
    }

    /**
     * Calls a method of the page's JavaScript interface (AndroidBridge) as the page's script would,
     * prints what it returns, then lets the app run (the clock goes on) until it is quiet, printing
     * the events the page receives.
     */
    public Object js(String method, String argsJson) throws Exception {
        // Runs out earlier work first, so the bridge is called on a quiet app as a page script
        // would find it.
        runUntilQuiet(null);
        WebView webView = pageWebView();
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge");
        List<?> args = argsJson == null || argsJson.trim().isEmpty() ? new ArrayList<>() : (List<?>) toJava(new JSONTokener(argsJson).nextValue());
        Method target = null;
        // Picks a public method with the given name and argument count that carries
        // @JavascriptInterface. If several match, the last one found is used.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.size() && m.isAnnotationPresent(JavascriptInterface.class)) {
                target = m;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("AndroidBridge has no " + method + " with " + args.size() + " arguments");
        }
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object arg = args.get(i);
            Class<?> type = target.getParameterTypes()[i];
            // JSON numbers become int for int parameters (5L gives 5). Non-null values become
            // strings for String parameters (42 gives "42"). Everything else is passed as parsed.
            values[i] = type == int.class ? ((Number) arg).intValue() : type == String.class && arg != null ? String.valueOf(arg) : arg;
        }
        // Records, per running engine, how many messages it had sent, so pushes caused by this
        // bridge call are collected from each engine afterwards.
        Map<DartExecutor, Integer> dart = new IdentityHashMap<>();
        for (Running running : activities) {
            if (running.activity instanceof FlutterFragmentActivity) {
                DartExecutor executor = ((FlutterFragmentActivity) running.activity).getFlutterEngine().getDartExecutor();
                dart.put(executor, executor.sent.size());
            }
        }
        Object value = null;
        try {
            value = target.invoke(bridge, values);
            // Printed as JSON through Gson, so a null return prints as null.
            out.println("return " + toJson(value));
        } catch (java.lang.reflect.InvocationTargetException e) {
            out.println("throws " + e.getCause()); // the page's script gets it as a JavaScript error
        }
        // Passing the web view makes the wait also print the events the page receives.
        runUntilQuiet(webView);
        for (Map.Entry<DartExecutor, Integer> executor : dart.entrySet()) {
            for (MethodCall push : pushes(executor.getKey(), executor.getValue())) {
                jsPushes.add(push);
                out.println("push " + push.method + " " + toJson(push.arguments));
            }
        }
        return value;
    }

    /**
     * Lets the app run, its clock going on with real time, until nothing changed for half a second
     * while no timer of the app is due within 5 s and no screen started for a result is open. Prints
     * the events the page (if given) receives meanwhile.
     */
    public void runUntilQuiet(WebView webView) {
        // The web view's shadow (PageWebView) collects the scripts the app evaluates in the page.
        PageWebView page = webView == null ? null : (PageWebView) Shadow.extract(webView);
        long end = System.currentTimeMillis() + TIMEOUT;
        long quietSince = System.currentTimeMillis();
        // Activity count, finished count, page event count and top screen. Any change to this
        // string resets the quiet timer.
        String state = "";
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (page != null) {
                printPageEvents(page);
            }
            String now = activities.size() + "/" + finished.size() + "/" + pageEvents.size() + "/" + top();
            // getNextScheduledTaskTime() returns zero when nothing is queued. A task due within
            // 5000 ms of uptime counts as soon, so a 3 s timer keeps the loop going while 10 ms
            // steps advance the clock until it runs.
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            boolean soon = next != 0 && next - android.os.SystemClock.uptimeMillis() < 5000; // a timer of the app runs soon
            // Only entries started for a result have requestCode >= 0, and they leave activities
            // when they finish.
            boolean forResult = activities.stream().anyMatch(r -> r.requestCode >= 0); // a screen owes its caller a result
            // The loop therefore ends after 500 ms of real time with none of these conditions, or
            // at TIMEOUT.
            if (!now.equals(state) || soon || forResult) {
                state = now;
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
    }

    /** The WebView with the page's JavaScript interface on the topmost activity that has one. */
    public WebView pageWebView() {
        // Searches from the top of the stack down and returns the first web view that has the
        // AndroidBridge interface.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WebView webView = findWebView(activities.get(i).activity.getWindow().getDecorView());
            if (webView != null) {
                return webView;
            }
        }
        throw new IllegalStateException("no page is shown");
    }

    private static WebView findWebView(View view) {
        // Only web views with AndroidBridge registered count as the page.
        if (view instanceof WebView && shadowOf((WebView) view).getJavascriptInterface("AndroidBridge") != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * How many of the page's scripts have already been printed. It is shared by every page this
     * host watches.
     */
    private int printedScripts;

    private void printPageEvents(PageWebView page) {
        List<String> scripts;
        synchronized (page.scripts) {
            scripts = new ArrayList<>(page.scripts);
        }
        // A shorter script list means a different page is being watched, so printing starts over
        // from its first script.
        if (scripts.size() < printedScripts) {
            printedScripts = 0;
        }
        for (String script : scripts.subList(printedScripts, scripts.size())) {
            try {
                // Takes the text after the last "onAndroidEvent(", drops the final character and
                // wraps the rest in brackets to parse it as a JSON array. For example,
                // onAndroidEvent("paid", "{}") gives name paid and data {}.
                int open = script.lastIndexOf("onAndroidEvent(") + "onAndroidEvent(".length();
                JSONArray call = new JSONArray("[" + script.substring(open, script.length() - 1) + "]");
                pageEvents.add(new String[]{call.getString(0), call.getString(1)});
                // Line breaks in the data, with the spaces around them, collapse to one space, so
                // each event prints on one line.
                out.println("page " + call.getString(0) + " " + call.getString(1).replaceAll("\\s*\n\\s*", " "));
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                out.println("page script " + script);
            }
        }
        printedScripts = scripts.size();
    }

    private void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request) {
        // Each requested permission is refused if it is in deniedPermissions, otherwise granted.
        // The application's permission state is changed to match, so later permission checks agree
        // with this answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (deniedPermissions.contains(permission)) {
                results[i] = PackageManager.PERMISSION_DENIED;
                shadowOf(app).denyPermissions(permission);
            } else {
                results[i] = PackageManager.PERMISSION_GRANTED;
                shadowOf(app).grantPermissions(permission);
            }
        }
        out.println("permissions " + Arrays.toString(request.requestedPermissions) + " " + Arrays.toString(results));
        // as Android does when it hands back the result: the next request is no longer refused as overlapping
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets time pass as on a device (delayed posts run) until done holds or the timeout ends. */
    public boolean await(BooleanSupplier done) {
        // Idles the looper before settling, so delayed posts run first. Returns a final check of
        // done, so a caller can assert on a timeout.
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
            sleep();
        }
        return done.getAsBoolean();
    }

    /** The top screen is recreated, as on a rotation: its state saved, then restored in a new activity. */
    public void recreateTop() {
        // recreate() replaces the controller's activity with a new instance. A new Running entry
        // is built because its activity field is fixed, while the caller and request code carry
        // over; paused starts false.
        Running top = activities.remove(activities.size() - 1);
        top.controller.recreate();
        activities.add(new Running(top.controller, top.intent, top.caller, top.requestCode));
        settle();
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).activity;
    }

    /** The texts a user sees on the top activity and on a dialog over it. */
    public List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            collectTexts(top.getWindow().getDecorView(), texts);
        }
        // The latest dialog is included only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private void startActivity(Intent intent, int requestCode) {
        // The intent as the caller passed it, before any component is filled in. A result is
        // matched to the caller by this intent.
        Intent request = intent; // as the caller asked: its result is matched by it
        ComponentName component = intent.getComponent();
        // Permission prompts are not activities to run. settle() answers them from the activity's
        // recorded request.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the permission dialog: answered in settle()
        }
        if (component == null) {
            // An implicit intent is resolved against the manifest and the other apps registered in
            // launch(). When nothing matches, it is printed and dropped.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                out.println("no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        Activity caller = top();
        if (!component.getPackageName().equals(app.getPackageName())) {
            // Another app's screen: shown, not run; the user comes back with what otherAppResults says.
            opened.add(intent);
            Instrumentation.ActivityResult answer = otherAppResults.getOrDefault(String.valueOf(intent.getAction()),
                    new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null));
            Map<String, Object> extras = new HashMap<>();
            for (String key : intent.getExtras() == null ? new HashSet<String>() : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // Extras other than strings, numbers and booleans print as "...".
                extras.put(key, value instanceof String || value instanceof Number || value instanceof Boolean ? value : "...");
            }
            out.println("opened " + component.flattenToShortString() + " " + intent.getAction() + " " + intent.getDataString() + " " + toJson(extras)
                    + (requestCode < 0 ? "" : answer.getResultCode() == Activity.RESULT_OK ? " -> RESULT_OK" : " -> RESULT_CANCELED")
                    + (requestCode < 0 || answer.getResultData() == null ? "" : " " + answer.getResultData().getDataString()));
            // A result goes back only when the screen was opened for a result and some activity
            // opened it.
            if (requestCode >= 0 && caller != null) {
                shadowOf(caller).receiveResult(request, answer.getResultCode(), answer.getResultData());
            }
            return;
        }
        // A singleTop activity already on top receives the intent as a new intent instead of a
        // second instance. singleTop is decided by the intent's flag or the manifest's launch
        // mode.
        if (caller != null && caller.getClass().getName().equals(component.getClassName()) && singleTop(component, intent)) {
            // A singleTop activity on top gets the intent as a new intent.
            activities.get(activities.size() - 1).controller.newIntent(intent);
            out.println("new intent " + component.getClassName() + " " + intent);
            return;
        }
        Running below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        // The activity below is paused once. The paused flag keeps a later start from pausing it
        // again.
        if (below != null && !below.paused && !below.activity.isFinishing()) {
            below.controller.pause(); // the new activity comes over it
            below.paused = true;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup() brings the new activity through create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(new Running(controller, request, caller, requestCode));
        out.println("started " + component.getClassName());
        // For Flutter screens, also prints the engine's entry point, initial route and entry point
        // arguments.
        if (controller.get() instanceof FlutterFragmentActivity) {
            FlutterEngine engine = ((FlutterFragmentActivity) controller.get()).getFlutterEngine();
            DartExecutor.DartEntrypoint entry = engine.entrypoint;
            out.println("engine entrypoint=" + (entry.dartEntrypointLibrary == null ? "" : entry.dartEntrypointLibrary + " ")
                    + entry.dartEntrypointFunctionName + " route=" + toJson(engine.initialRoute)
                    + " args=" + toJson(engine.entrypointArgs));
        }
        out.println("screen " + toJson(screenTexts()));
    }

    private boolean singleTop(ComponentName component, Intent intent) {
        try {
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity unknown to the package manager is treated as not singleTop.
            return false;
        }
    }

    private void finish(Running running) {
        ShadowActivity shadow = shadowOf(running.activity);
        // The result code and intent are read from the shadow, which keeps what the activity set
        // with setResult.
        Finished result = new Finished(running.activity.getClass().getName(), shadow.getResultCode(), shadow.getResultIntent());
        finished.add(result);
        out.println(result);
        activities.remove(running);
        // Pause, stop and destroy run in the order Android uses.
        running.controller.pause().stop().destroy();
        // The result is delivered only if the caller is still on the stack, compared by identity.
        if (running.requestCode >= 0 && running.caller != null && activities.stream().anyMatch(r -> r.activity == running.caller)) {
            shadowOf(running.caller).receiveResult(running.intent, result.resultCode, result.data);
        }
        Running top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        // The screen that is now on top is resumed only if it was paused and is not itself
        // finishing.
        if (top != null && top.paused && !top.activity.isFinishing()) {
            top.controller.resume(); // back on top
            top.paused = false;
        }
    }

    private DartExecutor executorFor(String channel) {
        // Searches from the top down, so when several engines handle a channel, the newest
        // screen's engine answers.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).activity;
            if (activity instanceof FlutterFragmentActivity) {
                DartExecutor executor = ((FlutterFragmentActivity) activity).getFlutterEngine().getDartExecutor();
                if (executor.hasHandler(channel)) {
                    return executor;
                }
            }
        }
        throw new IllegalStateException("no running engine answers on " + channel);
    }

    private static List<MethodCall> pushes(DartExecutor executor, int from) {
        List<MethodCall> calls = new ArrayList<>();
        List<DartExecutor.Message> sent;
        // The sent list may grow from other threads, so the new range is copied under the
        // executor's lock.
        synchronized (executor) {
            sent = new ArrayList<>(executor.sent.subList(from, executor.sent.size()));
        }
        for (DartExecutor.Message message : sent) {
            // Decodes from a duplicate, so the stored buffer's position is left where it was and
            // the same message can be decoded again.
            calls.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message.data.duplicate()));
        }
        return calls;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            // Ten milliseconds of real time per step. An interrupt is kept as the thread's flag
            // rather than lost.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** JSON values as Dart sends them: maps, lists, strings, ints, longs, doubles and booleans. */
    public static Object toJava(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // An object with exactly one key starting with "@" is a tagged value: {"@129": [true]}
            // becomes Typed(129, [true]). Any other object becomes a map.
            if (object.length() == 1 && object.keys().next().startsWith("@")) {
                // {"@129": value}: a value of a generated codec's own type, as a Dart class is sent.
                String key = object.keys().next();
                return new Typed(Integer.parseInt(key.substring(1)), toJava(object.get(key)));
            }
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans are returned as JSONTokener parsed them, for example
        // Integer, Long or Double for numbers.
        return json;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Prints characters such as '<' and '=' unescaped and writes null map values instead of
     * dropping them.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The Dart side's codec: the standard one, plus tagged values of generated codecs. */
    private static final StandardMessageCodec DART_CODEC = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // A tagged value is written as its tag byte followed by its value in the standard
            // encoding. stream.write keeps only the low 8 bits of the tag.
            if (value instanceof Typed) {
                stream.write(((Typed) value).type);
                writeValue(stream, ((Typed) value).value);
            } else {
                super.writeValue(stream, value);
            }
        }
    };

    private static final class Typed {
        final int type;
        final Object value;

        Typed(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * One entry of the back stack. intent is the request as the caller sent it, requestCode is -1
     * for a plain start, and paused records whether this host paused the activity.
     */
    public static final class Running {
        public final ActivityController<? extends Activity> controller;
        public final Activity activity;
        final Intent intent;
        final Activity caller;
        final int requestCode;
        boolean paused;

        Running(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public static final class Finished {
        public final String activity;
        public final int resultCode;
        public final Intent data;

        Finished(String activity, int resultCode, Intent data) {
            this.activity = activity;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public String toString() {
            Map<String, Object> extras = new HashMap<>();
            if (data != null && data.getExtras() != null) {
                for (String key : data.getExtras().keySet()) {
                    extras.put(key, data.getExtras().get(key));
                }
            }
            // The two standard codes print by name; any other result code prints as its number.
            String code = resultCode == Activity.RESULT_OK ? "RESULT_OK" : resultCode == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : String.valueOf(resultCode);
            return "finished " + activity + " " + code + " " + toJson(extras);
        }
    }

    /**
     * Filled by the reply callback, possibly on another thread. arrived is volatile and also read
     * under the lock through arrived(). For a message call, value is the decoded message; for a
     * method call, it is the result or the error details.
     */
    public static final class Reply {
        volatile boolean arrived;
        public boolean notImplemented;
        public boolean error;
        public String errorCode;
        public String errorMessage;
        public Object value;
        public final List<MethodCall> pushes = new ArrayList<>();

        synchronized boolean arrived() {
            return arrived;
        }

        @Override
        public String toString() {
            if (!arrived) {
                return "no reply";
            } else if (notImplemented) {
                return "notImplemented";
            } else if (error) {
                return "error " + errorCode + " " + toJson(errorMessage) + " " + toJson(value);
            }
            return "reply " + toJson(value);
        }
    }
}
