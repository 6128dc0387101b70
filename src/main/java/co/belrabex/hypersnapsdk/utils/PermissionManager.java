/*
 * Checks runtime permissions for an activity and can ask the user for the missing ones. getStatus
 * only sorts the given permissions into granted and denied. checkAndRequestPermissions returns
 * true only when all of them are granted. Otherwise it can start the system request with code
 * 1212, whose result comes back through the activity's permission callback.
 */
package co.belrabex.hypersnapsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Holds the activity from the latest checkAndRequestPermissions call; getStatus leaves it
     * unchanged.
     */
    public Activity activity;

    public class StatusArray {

        public StatusArray(ArrayList<String> granted, ArrayList<String> denied) {
            this.denied = denied;
            this.granted = granted;
        }

        public ArrayList<String> granted;
        public ArrayList<String> denied;

    }

    /**
     * Each entry lands in exactly one list, so duplicates stay duplicated, and an empty input
     * gives two empty lists.
     */
    public StatusArray getStatus(Activity activity, List<String> permissionsList) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String perms : permissionsList) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), perms) == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms);
            } else {
                denied.add(perms);
            }
        }
        return new StatusArray(granted, denied);
    }

    public boolean checkAndRequestPermissions(Activity activity, List<String> permissionsList) {
        return checkAndRequestPermissions(activity, permissionsList, true);
    }

    public boolean checkAndRequestPermissions(Activity activity, List<String> permissionsList, boolean requestIfNotFound) {
        this.activity = activity;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String perms : permissionsList) {
            int code = ContextCompat.checkSelfPermission(activity.getApplicationContext(), perms);
            if (code != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perms);
            }
        }

        if (!(listPermissionsNeeded.isEmpty())) {
            // When the camera permission is missing and analytics logging is on for this user, the
            // tracker's m is called, whether or not a request follows.
            if (listPermissionsNeeded.contains(Manifest.permission.CAMERA) &&
                    SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser()) {
                SDKInternalConfig.getInstance().getAnalyticsTrackerService(activity.getApplicationContext()).logCameraPermissionRequested();
            }

            if (requestIfNotFound) {
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1212);
            }
            // False means some permission was missing even if a request was just sent, so callers
            // must wait for the permission result.
            return false;
        }

        return true;
    }



}
