/*
 * Receives the outcome of sending an SMS and records it in SendOutwardSMSActivity's shared fields.
 * A non-OK result code marks the SMS as not sent. When READ_SMS is granted and
 * DeviceUtils.loggingEnabled is set, it scans the five newest rows of SMS_URI. In that case
 * isSmsSent is set only if the matching message went to the expected number from the expected
 * package. Otherwise an OK result alone counts as sent. The raw result code is stored last.
 */
package one.upswing.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import androidx.core.content.ContextCompat;

import com.pritavan.ypp.sdk.SendOutwardSMSActivity;

public final class SmsReceiver extends BroadcastReceiver {
    public final SendOutwardSMSActivity activity;

    public SmsReceiver(SendOutwardSMSActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getResultCode();

        if (getResultCode() == Activity.RESULT_OK) {
            // isMsgSent reflects only the result code. isSmsSent, which RegistrationCallback
            // checks, may be narrowed by the check below.
            activity.isMsgSent = true;

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) ==
                    PackageManager.PERMISSION_GRANTED && DeviceUtils.loggingEnabled) {
                // Confirm the sent SMS is among the latest messages, to the expected number and from this app
                Cursor cursor = null;
                try {
                    cursor = activity.getContentResolver()
                            .query(SendOutwardSMSActivity.SENT_SMS_URI, null, null, null, "date DESC LIMIT 5");
                    cursor.getCount();
                    if (cursor.moveToFirst()) {
                        do {
                            String address = cursor.getString(cursor.getColumnIndex("address"));
                            String body = cursor.getString(cursor.getColumnIndex("body"));
                            cursor.getString(cursor.getColumnIndex("_id"));
                            cursor.getString(cursor.getColumnIndex("date"));
                            String creator = cursor.getString(cursor.getColumnIndex("creator"));
                            // Keeping the last ten characters lets a number with a + and country
                            // code compare with receiverNumber. An address shorter than ten
                            // characters throws, and the catch below treats that as no match.
                            String lastTenDigits = address.substring(address.length() - 10, address.length());
                            // Only rows whose body equals smsText are judged. The first such row
                            // with a wrong number or creator sets no match and stops the scan. A
                            // good row sets a match and scanning continues, so a later bad row
                            // still overrides it. If no row has the text, isMessageMatched keeps
                            // its earlier value.
                            if (body.equals(activity.smsContent)) {
                                if (!lastTenDigits.equals(activity.virtualMobileNumber) || !creator.equals(activity.packageName)) {
                                    activity.isMessageMatched = false;
                                    break;
                                }
                                activity.isMessageMatched = true;
                            }
                            cursor.getString(cursor.getColumnIndex("read"));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any failure counts as no match, including a null cursor, a missing column,
                    // or a null address or creator.
                    activity.isMessageMatched = false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                activity.isSmsSent = activity.isMessageMatched;
            } else {
                activity.isSmsSent = true;
            }
        } else {
            activity.isSmsSent = false;
            activity.isMsgSent = false;
        }

        // Stored as text, for example "-1" for Activity.RESULT_OK.
        activity.smsSentResultCode = getResultCode() + "";
    }
}
