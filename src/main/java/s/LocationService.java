/*
 * The device location for the selfie: started once per capture, asked for one fix, and dropped
 * when the capture ends.
 */
package s;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import co.belrabex.hypersnapsdk.listeners.LocationProviderCallback;

public class LocationService {
    /**
     * One shared instance. destroy drops it, so the next getInstance builds a new one.
     */
    public static LocationService instance;
    public final LocationManager locationManager;
    public Location lastLocation;

    public LocationService(Context context) {
        // The application context is used, so the singleton holds no activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // Only the network provider is read. A missing permission leaves lastLocation null instead
        // of throwing, and so does a provider with no fix.
        try {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            lastLocation = null;
        }
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(LocationProviderCallback callback) {
        try {
            // Asks for one fix, delivered on the main looper. The fix also replaces lastLocation.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, location -> {
                lastLocation = location;
                callback.onResult(location);
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // The callback gets null when permission is missing or the provider is absent.
            // Otherwise it waits for a fix, with no timeout here.
            callback.onResult(null);
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public static synchronized void destroy() {
        // Only the static reference is cleared; code that still holds the old object keeps using
        // it.
        instance = null;
    }
}
