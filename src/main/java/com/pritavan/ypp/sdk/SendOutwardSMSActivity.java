/*
 * Runs one outward-SMS device registration and reports the outcome to the calling activity through
 * setResult. onCreate checks permissions, then validateInputsAndStart checks the intent extras,
 * reads device fields and, when allowed, location. resolveSimAndSend then picks a SIM,
 * requestVirtualNumber asks the server for the SMS text and target number, and sendSms sends it
 * through that SIM and schedules a SendTimeoutTask. Every request body is the JSON payload
 * encrypted with the caller's encryptionkey and a fresh random IV. Any stop of the activity before
 * finishWithError runs deregisters the SIM and ends the flow with DB104.
 */
package com.pritavan.ypp.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Base64;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritavan.ypp.sdk.Modules.GetTokenModule;
import com.pritavan.ypp.sdk.Modules.SMSOutwardModules;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import one.upswing.sdk.R;
import one.upswing.sdk.ProgressDialogManager;
import one.upswing.sdk.RetrofitFactory;
import one.upswing.sdk.UpswingApi;
import one.upswing.sdk.DeviceUtils;
import one.upswing.sdk.SdkCallback;
import one.upswing.sdk.LocationService;
import one.upswing.sdk.RegistrationCallback;
import one.upswing.sdk.SmsReceiver;
import one.upswing.sdk.DeliveryReceiver;
import one.upswing.sdk.DeviceSupportChecker;
import one.upswing.sdk.SendTimeoutTask;
import one.upswing.sdk.SimInfoProvider;

import retrofit2.Call;
import retrofit2.Response;

public class SendOutwardSMSActivity extends AppCompatActivity {
    /**
     * Points at deliveredActionName. sendSms creates it again, with request code 200, on every
     * send.
     */
    public PendingIntent deliveredPendingIntent;
    /**
     * Registered in sendSms and unregistered in sendSms or onDestroy. It is set back to null each
     * time so that the same receiver is never unregistered twice, which would throw
     * IllegalArgumentException.
     */
    public DeliveryReceiver deliveryReceiver;
    /**
     * Made when location access is granted; its location updates are removed in onDestroy.
     */
    private LocationService locationService;
    /**
     * Always this instance, set in onCreate. It is used wherever a Context or activity reference
     * is passed on.
     */
    public SendOutwardSMSActivity activity;
    /**
     * Holds SubscriptionInfo elements and is cast on each read. A multi-SIM device selects its
     * entry by list position, not by slot index.
     */
    public List simInfoList;
    /**
     * Chooses the SmsManager in sendSms, so the SMS leaves through the SIM picked in
     * resolveSimAndSend.
     */
    public int subscriptionId;
    /**
     * Built as the Android ID followed by the subscription id. It stays empty until
     * resolveSimAndSend succeeds, and the empty check there relies on that.
     */
    public String simId = "";
    public String deviceId = "";
    public String deviceOs = "";
    public String deviceMake = "";
    public String packageName = "";
    /**
     * Stays 0.0 when location permission is missing or no fix is available. requestVirtualNumber
     * then sends "0.0".
     */
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public int simSlotCount = 1;
    public SmsReceiver receiver;
    public PendingIntent sentPendingIntent;
    /**
     * Both action names must match between the PendingIntents and the IntentFilters built in
     * sendSms, or the receivers never fire.
     */
    public String sentActionName = "SMS_SENT_ACTION";
    public String deliveredActionName = "SMS_DELIVERED_ACTION";
    /**
     * onRequestPermissionsResult compares against the literal 1, not this field, so a change here
     * must be made there too.
     */
    public int permissionRequestCode = 1;
    /**
     * Empty until the server answers requestVirtualNumber. terminateIfInterrupted uses it to tell
     * whether an SMS may already be on its way.
     */
    public String smsContent = "";
    public String virtualMobileNumber = "";
    /**
     * Cleared by finishWithError, so the onStop that follows finish() does not start a second
     * deregistration.
     */
    public boolean shouldTerminateOnStop = true;
    public ProgressDialogManager progressHelper = ProgressDialogManager.getInstance();
    /**
     * These four status fields are read by reportSmsStatus exactly as they stand at the moment it
     * runs.
     */
    public boolean isSmsSent = false;
    public boolean isRead = false;
    public boolean isMsgSent = false;
    public String smsSentResultCode = "";
    public static final Uri SENT_SMS_URI = Uri.parse("content://sms/sent");
    public SendTimeoutTask sendTimeoutTask;
    public boolean isTalsecImported = false;
    /** Set by SmsReceiver: whether the sent box holds the SMS, to the virtual number, from this app. */
    public boolean isMessageMatched = false;

    /**
     * Sends a deRegister request for the given SIM with reason TOGGLING_DETECTED and the SMS text
     * as udf1. The result goes to TokenResponseCallback, so the caller does not wait for it.
     */
    public final void deactivateDevice(String simId) {
        JsonObject payload = new JsonObject();
        JsonObject requestBody = new JsonObject();
        payload.addProperty("deviceId", this.deviceId);
        payload.addProperty("simId", simId);
        payload.addProperty("applicationPackageName", this.packageName);
        payload.addProperty("deviceOS", this.deviceOs);
        payload.addProperty("mobileNumber", getIntent().getStringExtra("mobileNumber"));
        payload.addProperty("serviceName", getIntent().getStringExtra("servicename"));
        payload.addProperty("deactivationReason", "TOGGLING_DETECTED");
        payload.addProperty("udf1", this.smsContent);
        payload.addProperty("udf2", "");
        payload.addProperty("udf3", "");
        payload.addProperty("udf4", "");
        try {
            // A new 16-byte IV is drawn for each request and sent Base64-encoded (NO_WRAP) next to
            // the ciphertext, so the server can decrypt it with the shared encryptionkey.
            byte[] iv = new byte[16];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(iv);
            String encryptedBody = DeviceUtils.encryptAesGcm(payload.toString(), getIntent().getStringExtra("encryptionkey"), iv);
            // An empty result from encryptAesGcm is treated as a bad encryption key, and no
            // request is made.
            if (encryptedBody.equals("")) {
                finishWithError("Invalid encryption key passed", "DB117");
            } else {
                requestBody.addProperty("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
                requestBody.addProperty("key", getIntent().getStringExtra("key"));
                requestBody.addProperty("serviceName", getIntent().getStringExtra("servicename"));
                requestBody.addProperty("body", encryptedBody);
                Call<GetTokenModule> callDeRegister = RetrofitFactory.createRetrofit(this.activity).create(UpswingApi.class).deRegister(requestBody, "3.17");
                RetrofitFactory.enqueueIfOnline(this.activity, callDeRegister, new TokenResponseCallback());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Called from onStop. If smsContent is set, the server has already handed out the SMS, so the
     * SIM is deregistered at once. Otherwise the work waits 4 seconds, giving simId a chance to be
     * filled by resolveSimAndSend before it is sent.
     */
    public final void terminateIfInterrupted() {
        if (!this.smsContent.equals("")) {
            deactivateDevice(this.simId);
            finishWithError("Unexpected user action detected, device registration terminated", "DB104");
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SendOutwardSMSActivity.this.deactivateDevice(SendOutwardSMSActivity.this.simId);
                    SendOutwardSMSActivity.this.finishWithError("Unexpected user action detected, device registration terminated", "DB104");
                }
            }, 4000L);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait orientation on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_s_m_s_send);
        this.activity = this;
        this.packageName = getApplicationContext().getPackageName();
        Context context = this.activity;
        // Flags whether the host app declares READ_SMS in its manifest
        try {
            // PackageManager.GET_PERMISSIONS fills requestedPermissions with
            // the host app's manifest entries. The array can be null when the app declares none.
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    permission.contains(context.getResources().getString(R.string.location_permission));
                    if (permission.contains(context.getResources().getString(R.string.read_sms_permission))) {
                        DeviceUtils.loggingEnabled = true;
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Hashes the package name with SHA-256 into lowercase hex. Each byte is masked with 255 so
        // that a negative byte such as -1 prints as "ff" and not as a sign-extended value.
        String manifestHash = this.packageName;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(manifestHash.getBytes());
            byte[] digestBytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                sb.append(String.format("%02x", Integer.valueOf(b & 255)));
            }
            manifestHash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            manifestHash = null;
        }
        // A package whose hash is in DeviceUtils.trustedHashes must declare READ_SMS. Without it,
        // the activity ends with DB119.
        if (DeviceUtils.trustedHashes.contains(manifestHash) && !DeviceUtils.loggingEnabled) {
            finishWithError("READ_SMS permission not added in application", "DB119");
            return;
        }
        // The progress dialog is shown unless the extra is exactly "false", ignoring case. A
        // missing value or any other value such as "yes" still shows it.
        if (getIntent().getStringExtra("showProgressDialog") != null) {
            if (getIntent().getStringExtra("showProgressDialog").equalsIgnoreCase("true")) {
                this.progressHelper.show(this.activity, R.raw.clockwithborders);
            } else if (!getIntent().getStringExtra("showProgressDialog").equalsIgnoreCase("false")) {
                this.progressHelper.show(this.activity, R.raw.clockwithborders);
            }
        } else {
            this.progressHelper.show(this.activity, R.raw.clockwithborders);
        }
        ((ConnectivityManager) getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        int phoneStatePermission = ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE");
        int sendSmsPermission = ContextCompat.checkSelfPermission(this.activity, "android.permission.SEND_SMS");
        int readSmsPermission = ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_SMS");
        // A result of 0 means granted. READ_SMS is required only when loggingEnabled is set, and
        // the same rule picks the array requested below.
        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED && sendSmsPermission == PackageManager.PERMISSION_GRANTED && (!DeviceUtils.loggingEnabled || readSmsPermission == PackageManager.PERMISSION_GRANTED)) {
            DeviceUtils.isTalsecPresent(this.activity);
            validateInputsAndStart();
            return;
        }
        // The order here fixes the grantResults indexes read in onRequestPermissionsResult: phone
        // state at 0, SEND_SMS at 1, READ_SMS at 2.
        String[] permissions = DeviceUtils.loggingEnabled ? new String[]{"android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS", "android.permission.READ_SMS"} : new String[]{"android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS"};
        ActivityCompat.requestPermissions(this, permissions, this.permissionRequestCode);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the receivers that sendSms registered on this activity, and stops the location
        // updates, because they must not outlive it.
        SmsReceiver smsReceiver = this.receiver;
        if (smsReceiver != null) {
            this.activity.unregisterReceiver(smsReceiver);
            this.receiver = null;
        }
        DeliveryReceiver deliveryReceiver = this.deliveryReceiver;
        if (deliveryReceiver != null) {
            this.activity.unregisterReceiver(deliveryReceiver);
            this.deliveryReceiver = null;
        }
        if (this.locationService != null && this.locationService.locationManager != null) {
            this.locationService.locationManager.removeUpdates(this.locationService);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code passed in onCreate.
        if (requestCode == 1) {
            if (grantResults.length < (DeviceUtils.loggingEnabled ? 3 : 2)) {
                finishWithError("READ_PHONE_STATE access denied", "DB017");
                return;
            }
            int phoneStateResult = grantResults[0];
            int sendSmsResult = grantResults[1];
            // When READ_SMS was not requested, 101 fills its slot. That value matches neither
            // denied (-1) nor granted (0), so only the first two results decide the outcome.
            int readSmsResult = DeviceUtils.loggingEnabled ? grantResults[2] : 101;
            if (phoneStateResult == PackageManager.PERMISSION_DENIED) {
                finishWithError("READ_PHONE_STATE access denied", "DB017");
                return;
            }
            if (sendSmsResult == PackageManager.PERMISSION_DENIED) {
                finishWithError("SEND_SMS access denied", "DB018");
                return;
            }
            if (readSmsResult == PackageManager.PERMISSION_DENIED) {
                finishWithError("READ_SMS access denied", "DB018");
            }
            // With loggingEnabled set, all three permissions must be granted before the flow
            // continues.
            if (DeviceUtils.loggingEnabled) {
                if (phoneStateResult == PackageManager.PERMISSION_GRANTED && sendSmsResult == PackageManager.PERMISSION_GRANTED && readSmsResult == PackageManager.PERMISSION_GRANTED) {
                    validateInputsAndStart();
                    return;
                }
                return;
            }
            if (phoneStateResult == PackageManager.PERMISSION_GRANTED && sendSmsResult == PackageManager.PERMISSION_GRANTED) {
                validateInputsAndStart();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.shouldTerminateOnStop) {
            terminateIfInterrupted();
        }
    }

    /**
     * The single exit for every error. It returns result code 0 (RESULT_CANCELED) with status_code
     * and error_msg extras, and it turns off the onStop deregistration before finish() triggers
     * onStop.
     */
    public final void finishWithError(String message, String status_code) {
        this.shouldTerminateOnStop = false;
        this.progressHelper.dismiss();
        Intent intent = new Intent();
        intent.putExtra("status_code", status_code);
        intent.putExtra("error_msg", message);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public final void resolveSimAndSend(Context context) {
        // Airplane mode is read first, because no SIM can send an SMS while it is on (DB105).
        boolean isAirplaneModeOn = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) == 1;
        if (!isAirplaneModeOn) {
            try {
                List simInfoList = SimInfoProvider.getSimInfoList(context);
                this.simInfoList = simInfoList;
                if (simInfoList == null) {
                    finishWithError("Unable to send SMS due to issue detected with selected sim - send sim details empty", "DB116");
                    return;
                }
                // An empty list means no usable SIM (DB008). A null list is reported as DB116
                // above.
                if (simInfoList.size() > 0) {
                    DeviceUtils deviceUtils = new DeviceUtils();
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
                    String carrierName;
                    String mcc;
                    // On a single-SIM device the "simslot" extra is ignored, and the one entry is
                    // used only if its slot still has an active subscription.
                    if (this.simInfoList.size() == 1) {
                        if (subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(((SubscriptionInfo) this.simInfoList.get(0)).getSimSlotIndex()) != null) {
                            // For example, Android ID "a1b2" and subscription id 3 give simId
                            // "a1b2" + "3" = "a1b2c3"... more exactly "a1b23". MCC and MNC are
                            // joined the same way, so 404 and 45 give "40445".
                            this.simId = deviceUtils.getAndroidId(context) + String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getSubscriptionId());
                            this.subscriptionId = ((SubscriptionInfo) this.simInfoList.get(0)).getSubscriptionId();
                            carrierName = String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getCarrierName());
                            mcc = String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getMcc()) + String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getMnc());
                        } else {
                            finishWithError("Unable to send SMS due to issue detected with selected sim - infoSim empty", "DB116");
                            return;
                        }
                        if (!this.simId.equals("")) {
                            requestVirtualNumber(this.simId, carrierName, mcc);
                        } else {
                            finishWithError("Unable to send SMS due to issue detected with selected sim - subscriptionId empty (single sim)", "DB116");
                        }
                    } else {
                        // With two or more SIMs, "simslot" "0" or "1" selects list entry 0 or 1.
                        // Any other value ends the flow with DB013.
                        if (getIntent().getStringExtra("simslot").equalsIgnoreCase("0")) {
                            this.simId = deviceUtils.getAndroidId(context) + String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getSubscriptionId());
                            this.subscriptionId = ((SubscriptionInfo) this.simInfoList.get(0)).getSubscriptionId();
                            carrierName = String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getCarrierName());
                            mcc = String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getMcc()) + String.valueOf(((SubscriptionInfo) this.simInfoList.get(0)).getMnc());
                        } else if (getIntent().getStringExtra("simslot").equalsIgnoreCase("1")) {
                            this.simId = deviceUtils.getAndroidId(context) + String.valueOf(((SubscriptionInfo) this.simInfoList.get(1)).getSubscriptionId());
                            this.subscriptionId = ((SubscriptionInfo) this.simInfoList.get(1)).getSubscriptionId();
                            carrierName = String.valueOf(((SubscriptionInfo) this.simInfoList.get(1)).getCarrierName());
                            mcc = String.valueOf(((SubscriptionInfo) this.simInfoList.get(1)).getMcc()) + String.valueOf(((SubscriptionInfo) this.simInfoList.get(1)).getMnc());
                        } else {
                            finishWithError("Pass correct sim slot", "DB013");
                            return;
                        }
                        if (!this.simId.equals("")) {
                            requestVirtualNumber(this.simId, carrierName, mcc);
                        } else {
                            finishWithError("Unable to send SMS due to issue detected with selected sim - subscriptionId empty (dual sim)", "DB116");
                        }
                    }
                } else {
                    finishWithError("SIM not present / SIM Disabled", "DB008");
                }
            } catch (Exception e) {
                e.getMessage();
                finishWithError("Unknown Sim Error - " + e.getMessage(), "DB011");
            }
        } else {
            finishWithError("Phone is on flight mode", "DB105");
        }
    }

    /**
     * Sends the current send and read flags, with the partner reference, to checkSmsStatus. The
     * handler is passed into RegistrationCallback together with the activity, so the response is
     * handled against the same activity and handler.
     */
    public static void reportSmsStatus(final SendOutwardSMSActivity sendOutwardSms, Context context, Handler handler) {
        JsonObject payload = new JsonObject();
        JsonObject requestBody = new JsonObject();
        payload.addProperty("partnerReferenceNumber", sendOutwardSms.getIntent().getStringExtra("PartnerReferenceNumber"));
        payload.addProperty("smsSentResultCode", sendOutwardSms.smsSentResultCode);
        payload.addProperty("isSmsSent", "" + sendOutwardSms.isSmsSent);
        payload.addProperty("isRead", "" + sendOutwardSms.isRead);
        payload.addProperty("isMsgSent", "" + sendOutwardSms.isMsgSent);
        try {
            byte[] iv = new byte[16];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(iv);
            String encryptedBody = DeviceUtils.encryptAesGcm(payload.toString(), sendOutwardSms.getIntent().getStringExtra("encryptionkey"), iv);
            if (encryptedBody.equals("")) {
                sendOutwardSms.finishWithError("Invalid encryption key passed", "DB117");
            } else {
                requestBody.addProperty("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
                requestBody.addProperty("key", sendOutwardSms.getIntent().getStringExtra("key"));
                requestBody.addProperty("serviceName", sendOutwardSms.getIntent().getStringExtra("servicename"));
                requestBody.addProperty("body", encryptedBody);
                RetrofitFactory.enqueueIfOnline(context, RetrofitFactory.createRetrofit(context).create(UpswingApi.class).checkSmsStatus(requestBody, "3.17"), new RegistrationCallback(sendOutwardSms, handler));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Static helper. requestVirtualNumber passes the same activity as both sendOutwardSms and
     * sendOutwardSmsActivity. timeOut is the delay in milliseconds before the SendTimeoutTask
     * runs, and callCount is handed to that task. Nothing is sent unless SEND_SMS is granted.
     */
    public static void sendSms(final SendOutwardSMSActivity sendOutwardSms, String smsContent, final SendOutwardSMSActivity sendOutwardSmsActivity, final int timeOut, int callCount, String virtualNumber) {
        if (ContextCompat.checkSelfPermission(sendOutwardSmsActivity, "android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED) {
            // Handler() binds to the looper of the calling thread, so the timeout task runs on
            // that thread.
            final Handler handler = new Handler();
            try {
                // Receivers left over from an earlier call are removed first, so repeated sends
                // never stack duplicate registrations.
                SmsReceiver smsReceiver = sendOutwardSms.receiver;
                if (smsReceiver != null) {
                    sendOutwardSmsActivity.unregisterReceiver(smsReceiver);
                    sendOutwardSms.receiver = null;
                }
                DeliveryReceiver deliveryReceiver = sendOutwardSms.deliveryReceiver;
                if (deliveryReceiver != null) {
                    sendOutwardSmsActivity.unregisterReceiver(deliveryReceiver);
                    sendOutwardSms.deliveryReceiver = null;
                }
                // PendingIntent.FLAG_IMMUTABLE is required for
                // PendingIntents on API 31 and above. Request codes 100 and 200 keep the sent and
                // delivered intents separate.
                sendOutwardSms.sentPendingIntent = PendingIntent.getBroadcast(sendOutwardSmsActivity, 100, new Intent(sendOutwardSms.sentActionName), PendingIntent.FLAG_IMMUTABLE);
                sendOutwardSms.deliveredPendingIntent = PendingIntent.getBroadcast(sendOutwardSmsActivity, 200, new Intent(sendOutwardSms.deliveredActionName), PendingIntent.FLAG_IMMUTABLE);
                sendOutwardSms.receiver = new SmsReceiver(sendOutwardSms);
                // Above API 33, a context-registered receiver must declare an export flag.
                // RECEIVER_EXPORTED lets the system's SMS broadcasts reach it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    sendOutwardSmsActivity.registerReceiver(sendOutwardSms.receiver, new IntentFilter(sendOutwardSms.sentActionName), Context.RECEIVER_EXPORTED);
                } else {
                    sendOutwardSmsActivity.registerReceiver(sendOutwardSms.receiver, new IntentFilter(sendOutwardSms.sentActionName));
                }
                sendOutwardSms.deliveryReceiver = new DeliveryReceiver();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    sendOutwardSmsActivity.registerReceiver(sendOutwardSms.deliveryReceiver, new IntentFilter(sendOutwardSms.deliveredActionName), Context.RECEIVER_EXPORTED);
                } else {
                    sendOutwardSmsActivity.registerReceiver(sendOutwardSms.deliveryReceiver, new IntentFilter(sendOutwardSms.deliveredActionName));
                }
                // The SMS goes to the server-assigned virtual number through the chosen
                // subscription. The sent and delivered results arrive as broadcasts on the two
                // actions.
                SmsManager.getSmsManagerForSubscriptionId(sendOutwardSms.subscriptionId).sendTextMessage(virtualNumber, null, smsContent, sendOutwardSms.sentPendingIntent, sendOutwardSms.deliveredPendingIntent);
                SendTimeoutTask sendTimeoutTask = new SendTimeoutTask(sendOutwardSms, sendOutwardSmsActivity, handler, timeOut, callCount);
                // Kept in a field so the catch below can cancel the pending timeout before the
                // flow ends.
                sendOutwardSms.sendTimeoutTask = sendTimeoutTask;
                handler.postDelayed(sendTimeoutTask, timeOut);
            } catch (Exception e) {
                e.getMessage();
                handler.removeCallbacks(sendOutwardSms.sendTimeoutTask);
                sendOutwardSms.finishWithError("Unknown Error - " + e.getMessage(), "DB011");
            }
        }
    }

    /**
     * Sends the device, SIM, location and operator details to outwardSmsInitiation. On api_status
     * "00" the callback passes the returned SMS text and virtual number to sendSms. Any other
     * status ends the flow with the server's message, using that status as the code.
     */
    public final void requestVirtualNumber(String simId, String operatorName, String operatorCode) {
        JsonObject payload = new JsonObject();
        JsonObject requestBody = new JsonObject();
        payload.addProperty("partnerReferenceNumber", getIntent().getStringExtra("PartnerReferenceNumber"));
        payload.addProperty("deviceId", this.deviceId);
        payload.addProperty("simId", simId);
        payload.addProperty("applicationPackageName", this.packageName);
        payload.addProperty("deviceOS", this.deviceOs);
        payload.addProperty("requestedMobileNumber", getIntent().getStringExtra("mobileNumber"));
        payload.addProperty("lat", "" + this.latitude);
        payload.addProperty("lon", "" + this.longitude);
        payload.addProperty("serviceName", getIntent().getStringExtra("servicename"));
        payload.addProperty("udf1", "");
        payload.addProperty("udf2", "");
        payload.addProperty("udf3", "");
        payload.addProperty("udf4", "");
        payload.addProperty("deviceMake", this.deviceMake);
        payload.addProperty("operatorCode", operatorCode);
        payload.addProperty("operatorName", operatorName);
        try {
            byte[] iv = new byte[16];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(iv);
            String encryptedBody = DeviceUtils.encryptAesGcm(payload.toString(), getIntent().getStringExtra("encryptionkey"), iv);
            if (encryptedBody.equals("")) {
                finishWithError("Invalid encryption key passed", "DB117");
            } else {
                requestBody.addProperty("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
                requestBody.addProperty("key", getIntent().getStringExtra("key"));
                requestBody.addProperty("serviceName", getIntent().getStringExtra("servicename"));
                requestBody.addProperty("body", encryptedBody);
                Call<SMSOutwardModules> callOutwardSmsInitiation = RetrofitFactory.createRetrofit(this.activity).create(UpswingApi.class).outwardSmsInitiation(requestBody, "3.17");
                RetrofitFactory.enqueueIfOnline(this.activity, callOutwardSmsInitiation, new SdkCallback() {
                    @Override
                    public final void onResponse(Call call, Response response) {
                        try {
                            new Gson().toJson(response.body());
                            SMSOutwardModules outwardModules = (SMSOutwardModules) response.body();
                            if (outwardModules.getResult().getApi_status().equals("00")) {
                                SendOutwardSMSActivity.this.smsContent = outwardModules.getResult().getSmsContent();
                                // For example, a check frequency of "5" and a wait time of "30"
                                // give a 5000 ms timeout and a callCount of 30 / 5 = 6. A
                                // frequency of 0 or a non-numeric value throws here and ends the
                                // flow with DB011.
                                int statusCheckFreq = Integer.parseInt(outwardModules.getResult().getSmsStatusCheckFreq());
                                int waitTime = Integer.parseInt(outwardModules.getResult().getOutwardSmsWaitTime());
                                SendOutwardSMSActivity.this.virtualMobileNumber = outwardModules.getResult().getVirtualMobileNumber();
                                SendOutwardSMSActivity outer = SendOutwardSMSActivity.this;
                                SendOutwardSMSActivity.sendSms(outer, outer.smsContent, outer.activity, statusCheckFreq * 1000, waitTime / statusCheckFreq, outer.virtualMobileNumber);
                            } else {
                                SendOutwardSMSActivity.this.finishWithError(outwardModules.getResult().getApi_status_message(), "" + outwardModules.getResult().getApi_status());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            SendOutwardSMSActivity.this.finishWithError("Unknown Error - " + e.getMessage(), "DB011");
                        }
                    }

                    @Override
                    public final void onFailed() {
                        // onFailed and onFailure both report DB118, so the caller sees one code
                        // for every network failure.
                        SendOutwardSMSActivity.this.finishWithError("Server not reachable", "DB118");
                    }

                    @Override
                    public final void onFailure(Call call, Throwable t) {
                        SendOutwardSMSActivity.this.finishWithError("Server not reachable", "DB118");
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
            finishWithError("Unknown Error - " + e.getMessage(), "DB011");
        }
    }

    /**
     * Checks the extras in a fixed order and stops at the first problem. key must be exactly 10
     * characters, mobileNumber 8 to 10 characters, and simslot, PartnerReferenceNumber,
     * encryptionkey and servicename must be non-empty.
     */
    public final void validateInputsAndStart() {
        try {
            // isTalsecImported becomes true only when the extra is "true" and
            // DeviceUtils.isTalsecPresent confirms it. The flag is then passed to
            // DeviceSupportChecker.
            if (getIntent().hasExtra("isTalsecImported") && !getIntent().getStringExtra("isTalsecImported").equals("") && getIntent().getStringExtra("isTalsecImported").equals("true") && DeviceUtils.isTalsecPresent(this.activity)) {
                this.isTalsecImported = true;
            }
            DeviceUtils deviceUtils = new DeviceUtils();
            if (getIntent().getStringExtra("key") == null) {
                finishWithError("Please Provide partner key", "P006");
                return;
            }
            if (getIntent().getStringExtra("key").trim().equals("")) {
                finishWithError("Please Provide partner key", "P006");
                return;
            }
            if (getIntent().getStringExtra("key").length() != 10) {
                finishWithError("Please Provide correct partner key", "P006");
                return;
            }
            if (getIntent().getStringExtra("simslot") == null) {
                finishWithError("Please Provide sim slot", "P006");
                return;
            }
            if (getIntent().getStringExtra("simslot").equals("")) {
                finishWithError("Please Provide sim slot", "DB008");
                return;
            }
            if (getIntent().getStringExtra("PartnerReferenceNumber") == null) {
                finishWithError("Please Provide partner reference number", "P006");
                return;
            }
            if (getIntent().getStringExtra("PartnerReferenceNumber").equals("")) {
                finishWithError("Please Provide partner reference number", "P006");
                return;
            }
            if (getIntent().getStringExtra("mobileNumber") == null) {
                finishWithError("Please Provide mobile number", "P006");
                return;
            }
            if (getIntent().getStringExtra("mobileNumber").equals("")) {
                finishWithError("Please Provide mobile number", "P006");
                return;
            }
            if (getIntent().getStringExtra("mobileNumber").length() < 8 || getIntent().getStringExtra("mobileNumber").length() > 10) {
                finishWithError("Please Provide correct mobile number", "P006");
                return;
            }
            if (getIntent().getStringExtra("encryptionkey") == null) {
                finishWithError("Please Provide encryption key", "P006");
                return;
            }
            if (getIntent().getStringExtra("encryptionkey").equals("")) {
                finishWithError("Please Provide encryption key", "P006");
                return;
            }
            if (getIntent().getStringExtra("servicename") == null) {
                finishWithError("Please Provide service name", "P006");
                return;
            }
            if (getIntent().getStringExtra("servicename").equals("")) {
                finishWithError("Please Provide service name", "P006");
                return;
            }
            if (DeviceSupportChecker.isDeviceUnsupported(this.activity, this.isTalsecImported)) {
                finishWithError("Device not supported", "DB010");
                return;
            }
            // Without fine location, the device fields are filled in and resolveSimAndSend runs at
            // once, leaving latitude and longitude at 0.0.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                this.deviceId = deviceUtils.getAndroidId(this.activity);
                this.deviceOs = "Android " + Build.VERSION.RELEASE;
                this.deviceMake = DeviceUtils.getDeviceName();
                if (this.deviceId.equals("")) {
                    finishWithError("Unknown Error", "DB011");
                } else if (!this.packageName.equals("")) {
                    resolveSimAndSend(this);
                } else {
                    finishWithError("Unknown Error", "DB011");
                }
                return;
            }
            // The deviceId and packageName checks run inside the 2-second delayed runnable below,
            // just before location is read.
            this.deviceId = deviceUtils.getAndroidId(this.activity);
            this.deviceOs = "Android " + Build.VERSION.RELEASE;
            this.deviceMake = DeviceUtils.getDeviceName();
            // With location access, read the last known position before resolving the SIM
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!SendOutwardSMSActivity.this.deviceId.equals("")) {
                        if (!SendOutwardSMSActivity.this.packageName.equals("")) {
                            SendOutwardSMSActivity outer = SendOutwardSMSActivity.this;
                            LocationService locationService = new LocationService(outer);
                            outer.locationService = locationService;
                            // When canGetLocation is false, or no last location exists, the
                            // coordinates keep their current values. resolveSimAndSend runs either
                            // way.
                            if (locationService.networkEnabled) {
                                Location location = locationService.lastLocation;
                                if (location != null) {
                                    locationService.latitude = location.getLatitude();
                                }
                                outer.latitude = locationService.latitude;
                                Location lastLocation = locationService.lastLocation;
                                if (lastLocation != null) {
                                    locationService.longitude = lastLocation.getLongitude();
                                }
                                outer.longitude = locationService.longitude;
                                outer.resolveSimAndSend(outer);
                            } else {
                                outer.resolveSimAndSend(outer);
                            }
                        } else {
                            SendOutwardSMSActivity.this.finishWithError("Unknown Error", "DB011");
                        }
                    } else {
                        SendOutwardSMSActivity.this.finishWithError("Unknown Error", "DB011");
                    }
                }
            }, 2000L);
        } catch (Exception e) {
            e.getMessage();
            finishWithError("Unknown Error - " + e.getMessage(), "DB011");
        }
    }
}
