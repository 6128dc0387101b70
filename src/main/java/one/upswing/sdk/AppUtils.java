/*
 * Static Android helpers: finding apps that can open a URI, checking whether a package is
 * installed, URL-safe Base64 on one line, and copying text marked as sensitive. Each API 33+
 * branch uses the flag-object overloads of PackageManager and falls back to the int-flag overloads
 * on older releases.
 */
package one.upswing.sdk;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import one.upswing.sdk.upiintent.data.AvailableApp;

public abstract class AppUtils {
    /**
     * Lists the apps that can handle the given URI.
     */
    public static List<AvailableApp> getUpiApps(@NotNull Context context, @NotNull Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        // The two branches pass different flags: MATCH_DEFAULT_ONLY on API 33+ and GET_META_DATA
        // below it.
        List<ResolveInfo> resolveInfo =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? context.getPackageManager().queryIntentActivities(
                        intent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY)
                )
                        : context.getPackageManager().queryIntentActivities(
                        intent,
                        PackageManager.GET_META_DATA
                );

        List<AvailableApp> apps = new ArrayList<>();
        // Adds one entry per resolved activity, holding its package name and user-visible label. A
        // package with several matching activities appears more than once, and no matches give an
        // empty list.
        for (ResolveInfo ri : resolveInfo) {
            String appName = ri.loadLabel(context.getPackageManager()).toString();
            String pkgName = ri.activityInfo.packageName;
            apps.add(new AvailableApp(pkgName, appName));
        }

        return apps;
    }

    /**
     * Relies on getPackageInfo throwing NameNotFoundException for an absent package. On API 30+
     * the answer also depends on the app's package visibility declarations.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES));
            } else {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            return false;
        }
    }

    public static byte[] decodeBase64(String data) {
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps everything on one
        // line. Input must use the same alphabet, and invalid Base64 throws
        // IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encodeBase64(byte[] data) {
        // NO_WRAP already omits line terminators, so trim only strips any other surrounding
        // whitespace.
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE).trim();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is only metadata. The sensitivity flag goes into the description's extras
        // below, and that must happen before setPrimaryClip publishes the clip.
        ClipData clipData = ClipData.newPlainText("Sensitive Data", text);
        ClipDescription description = clipData.getDescription();
        PersistableBundle extras = new PersistableBundle();
        // Flags the copied text as sensitive so the system hides it in clipboard previews
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
        } else {
            // Below API 33 the constant is not available, so its literal key is written instead.
            extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
        }
        description.setExtras(extras);
        clipboardManager.setPrimaryClip(clipData);
    }
}
