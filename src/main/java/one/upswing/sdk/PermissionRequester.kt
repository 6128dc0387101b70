/*
 * Requests groups of runtime permissions for a fragment and reports a PermissionResult through
 * resultCallback. Both paths through request end in handleResults: it answers at once when all
 * permissions are granted, and otherwise the dialog's answer arrives through permissionLauncher.
 * handleResults compares that answer with the saved denial map, stores the new map, then clears
 * the pending groups and resets the callback, so set resultCallback before every request.
 */
package one.upswing.sdk

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionRequester(
    val fragment: Fragment,
    private val preferences: PreferenceStore
) {
    /**
     * Groups accumulate across request calls until handleResults clears them.
     */
    private val pendingPermissions = mutableListOf<PermissionGroup>()
    /**
     * Starts from the denial map saved by an earlier instance, so NEVER_ASK can rely on that
     * earlier history.
     */
    var resultMap = preferences.deniedPermissions
    var resultCallback: (PermissionResult) -> Unit = DefaultPermissionCallback

    /**
     * Registration runs in the constructor, so the requester must be created before the fragment
     * is started.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            handleResults(permissions)
        }


    fun hasNotificationPermission(): Boolean {
        val ctx = fragment.requireContext()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isGranted(
                fragment,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            // runtime notification permission first triggered in android 13,
            // but the question whether permission is granted is answered by app settings
            NotificationManagerCompat.from(ctx).areNotificationsEnabled()
        }

    }

    /**
     * If everything is already granted, the dialog is skipped and each permission is mapped to
     * true, giving GRANTED.
     */
    fun request(vararg groups: PermissionGroup): PermissionRequester = apply {
        pendingPermissions.addAll(groups)

        if (pendingPermissions.all { group ->
                group.permissions.all {
                    ContextCompat.checkSelfPermission(
                        fragment.requireContext(),
                        it
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }) {
            handleResults(
                collectPermissions().associateWith { true }
            )
        } else {
            permissionLauncher.launch(collectPermissions())
        }

    }


    fun handleResults(results: Map<String, Boolean>) {
        when {
            // An interrupted request answers with no permissions at all
            results.isEmpty() -> {
                resultCallback(PermissionResult.DENIED)
            }
            // Check if some permissions are denied
            results.values.any { !it } -> {
                when {
                    // Case 1: Permission possibly set to "never ask again"


                    !shouldShowRationale(fragment) && results == preferences.deniedPermissions -> {
                        resultCallback(PermissionResult.NEVER_ASK)

                    }
                    // Case 2: Some permissions are denied
                    shouldShowRationale(fragment) -> {
                        resultMap = results.filterValues { !it }
                        resultCallback(PermissionResult.DENIED)
                    }

                    // Reached without a rationale and with an answer that differs from the saved
                    // map. If the saved map is empty, the denial is reported as DENIED and saved.
                    resultMap.isNotEmpty() -> {
                        resultMap = results.filterValues { !it }
                        resultCallback(PermissionResult.NEVER_ASK)
                    }
                    else -> {
                        resultMap = results.filterValues { !it }
                        resultCallback(PermissionResult.DENIED)
                    }


                }
                // Runs in every denial branch and keeps the map for the next comparison.
                preferences.saveDeniedPermissions(resultMap)

            }
            // Case 3: All permissions granted
            else -> {
                resultCallback(PermissionResult.GRANTED)
                preferences.saveDeniedPermissions(mapOf<String, Boolean>())
            }
        }
        // Cleared only after the rationale checks above, which read pendingPermissions.
        pendingPermissions.clear()
        // Later results reach no caller until a new callback is assigned.
        resultCallback = EmptyPermissionCallback
    }

    /**
     * True if the system would show a rationale for any permission in any pending group.
     */
    private fun shouldShowRationale(fragment: Fragment): Boolean =
        pendingPermissions.any { group ->
            group.permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
        }


    private fun collectPermissions(): Array<String> =
        pendingPermissions
            .flatMap { it.permissions.toList() }
            .toTypedArray()

    fun isGranted(fragment: Fragment, permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            fragment.requireContext(), permission
        ) == PackageManager.PERMISSION_GRANTED


}
