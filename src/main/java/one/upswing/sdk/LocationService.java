/*
 * Reads the device's location through LocationManager on behalf of a SendOutwardSMSActivity and
 * keeps the last known coordinates in public fields. The constructor starts tracking at once,
 * using the activity as the Context for system services, permission checks and toasts. The network
 * provider is tried first, and GPS is consulted only when the network provider gave no last known
 * location. Enabling or disabling a provider shows a toast with its name.
 */
package one.upswing.sdk;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pritavan.ypp.sdk.SendOutwardSMSActivity;

public final class LocationService extends Service implements LocationListener {

    /**
     * Written only by startLocationTracking. latitude and longitude stay 0.0 when no last known
     * location was available.
     */
    public Location lastLocation;
    public double latitude;
    public double longitude;
    public boolean gpsEnabled = false;
    /**
     * Set to true whenever either provider is enabled, not only the network provider.
     */
    public boolean networkEnabled = false;
    public LocationManager locationManager;
    public final SendOutwardSMSActivity activity;

    public LocationService(SendOutwardSMSActivity activity) {
        this.activity = activity;
        startLocationTracking();
    }

    public final void startLocationTracking() {
        try {
            locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);

            // getting GPS status, a flag if location enabled from GPS
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // get network provider status
            boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkProviderEnabled) {
                // First get location from Network Provider
                networkEnabled = true;
                if (networkProviderEnabled) {
                    // requestPermissions only shows the prompt and returns at once, so the calls
                    // below run before the user answers. A SecurityException from them is caught
                    // at the end and stops the method. The answer arrives in the activity with
                    // request code 101.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                    }
                    // Asks for updates with a minimum interval of 60000 ms (one minute) and a
                    // minimum movement of 10 metres, delivered to this listener.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is queried only when the network provider gave no last known location,
                    // so a network fix takes precedence.
                    if (lastLocation == null) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure leaves the fields with whatever values were set before it occurred.
            e.getMessage();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

        // The toast shows only the provider name, such as "gps" or "network".
        Toast.makeText(activity, provider, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(activity, provider, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
