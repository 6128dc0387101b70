/*
 * Receives one location fix, or null when none came.
 */
package co.belrabex.hypersnapsdk.listeners;

import android.location.Location;

public interface LocationProviderCallback {
    void onResult(Location location);
}
