/*
 * Opens URLs in a Custom Tab through the androidx.browser API, behind the CustomTabLauncher
 * interface. isSupported must be called first: it finds a Custom Tabs provider package and binds
 * to its service. When the connection arrives, it warms the browser and stores a client and a
 * session in the shared fields. launch then builds a dark-toolbar intent on that session. If the
 * bind has not completed yet, the session is still null and the intent is built without one.
 * Launch failures are logged to the crash reporter rather than thrown.
 */
package one.upswing.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

/**
 * Concrete Custom Chrome Tab implementation using Jetpack Browser API.
 */
public final class CustomChromeTabHandler implements CustomTabLauncher {
    public final Context context;
    /**
     * Set only from the service connection callback. It stays null until the bind completes and is
     * not cleared on disconnect.
     */
    public CustomTabsSession customTabsSession;
    public CustomTabsClient customTabsClient;
    /** The connection from the last accepted bind, unbound before the next bind. */
    private CustomTabsServiceConnection boundConnection;

    public CustomChromeTabHandler(@NotNull Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        // A null result means no installed browser offers a Custom Tabs service, so nothing is
        // bound and false is returned.
        String pkg = CustomTabsClient.getPackageName(context, null);
        if (pkg == null) return false;

        if (boundConnection != null) {
            context.unbindService(boundConnection);
            boundConnection = null;
        }

        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
                customTabsClient = client;
                // warmup lets the browser prepare before the first launch. The null checks also
                // guard session creation.
                if (customTabsClient != null) customTabsClient.warmup(0L);
                customTabsSession = customTabsClient != null ? customTabsClient.newSession(null) : null;
            }

            @Override
            public void onServiceDisconnected(@NonNull ComponentName name) {
                // Only the client is cleared here, so customTabsSession keeps its last value.
                customTabsClient = null;
            }
        };

        // The return value says whether the bind request was accepted, not whether the connection
        // has finished. The callbacks above run later.
        boolean bound = CustomTabsClient.bindCustomTabsService(context, pkg, connection);
        if (bound) boundConnection = connection;
        return bound;
    }

    @Override
    public void launch(@NotNull Uri uri) {
        CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.primary_dark_material_dark))
                .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.primary_dark_material_dark))
                .setNavigationBarColor(ContextCompat.getColor(context, R.color.primary_dark_material_dark))
                .build();

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession)
                .setDefaultColorSchemeParams(params)
                .setShowTitle(true)
                .build();

        // Any exception from launchUrl is caught and logged, so the caller never sees it.
        try {
            customTabsIntent.launchUrl(context, uri);
        } catch (Exception e) {
            CrashReporter crashReporter = CrashReporterProvider.Companion.getInstance(context.getApplicationContext()).crashReporter;
            crashReporter.log("CustomChromeTabHandler: " + e.getLocalizedMessage());
        }
    }
}
