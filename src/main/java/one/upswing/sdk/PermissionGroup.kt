/*
 * Runtime permissions grouped so they can be requested together; each object lists the manifest
 * permissions it covers.
 */
package one.upswing.sdk

import android.Manifest

sealed class PermissionGroup(vararg val permissions: String) {
    object SmsPermission : PermissionGroup(Manifest.permission.SEND_SMS)
    object PhoneStatePermission :
        PermissionGroup(Manifest.permission.READ_PHONE_STATE)
}
