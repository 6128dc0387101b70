/*
 * The credit-line module as the app opens it, for the job tests: a new account at the backend
 * stand-in (the bank's side), the app launched, the module opened on the app channel, and the
 * user's taps and typing on the screens it shows.
 */
package com.zalridex.cupi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.bnpl.MainActivity;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;
import com.zalridex.cupi.passcode.PinLockManager;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public final class Cupi {
    final AppHost host = new AppHost(System.out);
    /** The module of the running test. */
    static Cupi current;

    /** Opens an account ({} for the default customer) and launches the app. */
    Cupi(String accountJson) throws Exception {
        StandIns.start();
        // statics of an earlier test's application
        UpiPreferenceManager.sUPIPreferenceManagerInstance = null;
        PinLockManager.setPassCodeHash("");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        backend("/standin/customer", accountJson);
        host.launch();
        current = this;
    }

    /** After a test: the answers still on their way arrive (not in the next test's looper). */
    static void quiet() {
        current.host.runUntilQuiet(null);
    }

    /** Posts to the backend stand-in and returns its answer. */
    public static String backend(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18083" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** An app channel call of the module (cupiOpen, cupiPay, ...). */
    AppHost.Reply call(String method, String json) throws Exception {
        return host.call(MainActivity.APP_CHANNEL, method, json);
    }

    /** The method calls the app pushed to Dart on the app channel, in order. */
    java.util.List<String> pushes() {
        java.util.List<String> methods = new java.util.ArrayList<>();
        for (io.flutter.embedding.engine.dart.DartExecutor.Message message
                : ((MainActivity) host.activities.get(0).activity).getFlutterEngine().getDartExecutor().sent) {
            if (MainActivity.APP_CHANNEL.equals(message.channel)) {
                methods.add(io.flutter.plugin.common.StandardMethodCodec.INSTANCE.decodeMethodCall(message.data.duplicate()).method);
            }
        }
        return methods;
    }

    /** The last screen that finished and its result code. */
    String lastFinished() {
        AppHost.Finished last = host.finished.get(host.finished.size() - 1);
        return last.activity.substring(last.activity.lastIndexOf('.') + 1) + " " + last.resultCode;
    }

    Activity top() {
        return host.top();
    }

    /** Lets time pass until a text shows on the top screen or its dialog (within one of its texts). */
    void see(String text) {
        assertTrue("no \"" + text + "\" on " + host.screenTexts(), host.await(() -> String.join("\n", host.screenTexts()).contains(text)));
    }

    void click(int id) {
        View view = find(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        host.settle();
    }

    void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** Taps the row of a list. */
    void row(int listId, int position) {
        ((RecyclerView) find(listId)).scrollToPosition(position);
        host.await(() -> ((RecyclerView) find(listId)).findViewHolderForAdapterPosition(position) != null);
        ((RecyclerView) find(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
    }

    /**
     * The top screen is on the display: Robolectric leaves an activity's window hidden to its views
     * (window visibility GONE), so their drawables, such as a Lottie animation, would not run.
     */
    void onDisplay() {
        top().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        host.settle();
    }

    /** Lets the app's clock run on (delayed work runs). */
    void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        host.settle();
    }

    /** A view of the top screen, or else of the dialog over it. */
    View find(int id) {
        View view = top().findViewById(id);
        if (view == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        return view;
    }

    /** The PIN buttons with these digits, pressed in order (passcode screen or amount keypad). */
    void press(String digits) {
        for (char digit : digits.toCharArray()) {
            pinButton(top().getWindow().getDecorView(), digit - '0').performClick();
        }
        host.settle();
    }

    private static View pinButton(View view, int value) {
        if (view instanceof com.zalridex.cupi.passcode.view.PinButton && ((com.zalridex.cupi.passcode.view.PinButton) view).mValue == value
                || view instanceof com.zalridex.cupi.view.widget.PinButton && ((com.zalridex.cupi.view.widget.PinButton) view).mValue == value) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = pinButton(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
