/*
 * Reports whether the device's active network uses Wi-Fi, cellular or Ethernet transport, through
 * one shared instance.
 */
package one.upswing.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Utility class to check network availability using ConnectivityManager (Java-friendly).
 */
public final class NetworkChecker {

    public static final NetworkChecker instance = new NetworkChecker();

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = connectivityManager.getActiveNetwork();
        // Returns false when there is no active network or its capabilities can't be read.
        if (network == null) return false;

        NetworkCapabilities capabilities =
                connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) return false;

        // Only the transport type is checked. A network whose only transports are others, such as
        // Bluetooth, counts as unavailable.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }
}
