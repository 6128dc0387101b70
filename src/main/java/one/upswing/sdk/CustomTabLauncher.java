/*
 * Abstraction for opening a URI in a Custom Tab. CustomChromeTabHandler prepares its session in
 * isSupported, so isSupported is called before launch.
 */
package one.upswing.sdk;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for launching Chrome Custom Tabs (CCT).
 */
public interface  CustomTabLauncher {
    void launch(@NotNull Uri uri);
    boolean isSupported();
}
