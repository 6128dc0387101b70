/*
 * Fetches a device token for the app that launches this activity for a result. It shows an
 * optional progress animation and makes sure READ_PHONE_STATE and SEND_SMS are granted. It then
 * validates the launching intent's extras, gathers device and SIM subscription identifiers, and
 * posts an encrypted JSON request through the Retrofit API. Control runs from onCreate to
 * validateRequest (directly or through onRequestPermissionsResult), then collectSimIds, then
 * requestToken; the fields filled by the earlier steps are read by requestToken, so that order
 * matters. Success returns RESULT_OK with token extras; every reported failure goes through
 * finishWithError and returns RESULT_CANCELED.
 */
package com.pritavan.ypp.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.util.Base64;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritavan.ypp.sdk.Modules.GetTokenModule;

import java.security.SecureRandom;
import java.util.List;

import one.upswing.sdk.DeviceSupportChecker;
import one.upswing.sdk.DeviceUtils;
import one.upswing.sdk.ProgressDialogManager;
import one.upswing.sdk.R;
import one.upswing.sdk.RetrofitFactory;
import one.upswing.sdk.SdkCallback;
import one.upswing.sdk.SimInfoProvider;
import one.upswing.sdk.UpswingApi;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetTokenActivity extends AppCompatActivity {

    /**
     * Set in validateRequest from the application context and sent as applicationPackageName; an
     * empty value stops the flow with DB011.
     */
    public String packageName;
    /**
     * Raw list from SimInfoProvider.getSimInfoList; collectSimIds casts its elements to
     * SubscriptionInfo while iterating.
     */
    public List sim_info_list;
    /**
     * Comma-separated IDs built by collectSimIds, one per subscription: the Android ID followed
     * directly by the subscription ID. For example, Android ID "abc" with subscriptions 1 and 2
     * gives "abc1,abc2". The empty starting value is what tells the loop not to add a leading
     * comma.
     */
    public String sim_ids = "";
    /**
     * Self reference passed wherever an Activity or Context is needed, including inside the
     * anonymous network callback.
     */
    public GetTokenActivity activity = this;
    /**
     * Request code for the permission prompt; onRequestPermissionsResult matches it with the
     * literal case 1, so the two must stay equal.
     */
    public int REQUEST_CODE_PERMISSION = 1;
    /**
     * Shared instance from getInstance, shown in onCreate and dismissed on success or in
     * finishWithError.
     */
    public ProgressDialogManager progressDialog = ProgressDialogManager.getInstance();
    /**
     * Built in validateRequest as "Android " plus the release string and sent as deviceOS.
     */
    public String deviceOs;
    /**
     * Android ID from DeviceUtils, set in validateRequest; an empty value ends the flow with
     * DB011.
     */
    public String deviceId;
    /**
     * Becomes true only when the isTalsecImported extra is exactly "true" and
     * DeviceUtils.isTalsecPresent also agrees; it is handed to
     * DeviceSupportChecker.isDeviceUnsupported.
     */
    public boolean is_talsec_imported = false;

    /**
     * Back presses are ignored, so the screen can only close through the success path or
     * finishWithError.
     */
    @Override
    public final void onBackPressed() {
        // Do Nothing Event
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26 (Android 8.0), where the requested
        // orientation is left unchanged.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_get_token);
        // The dialog is hidden only when showProgressDialog equals "false", ignoring case. A
        // missing extra or any other value shows it: "FALSE" hides it, while "no" shows it.
        if (getIntent().getStringExtra("showProgressDialog") != null ) {
            if(getIntent().getStringExtra("showProgressDialog").equalsIgnoreCase("true")) {
                progressDialog.show(activity,R.raw.clockwithborders);
            }
            else if(getIntent().getStringExtra("showProgressDialog").equalsIgnoreCase("false")) {
            }
            else {
                progressDialog.show(activity,R.raw.clockwithborders);

            }
        }
        else {
            progressDialog.show(activity,R.raw.clockwithborders);

        }


        // Both permissions are required. If either is missing, both are requested together and the
        // flow resumes in onRequestPermissionsResult; otherwise validation starts at once.
        int permissionReadPhoneState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int permissionSendSms = ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS);
        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED || permissionSendSms != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS}, REQUEST_CODE_PERMISSION);
        } else {
            validateRequest();
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // grantResults follows the order of the array passed in onCreate: index 0 is
                // READ_PHONE_STATE and index 1 is SEND_SMS.
                if (grantResults.length < 2) {
                    finishWithError("READ_PHONE_STATE access denied", "DB017");
                    break;
                }
                int grantReadPhoneState   = grantResults[0];
                int grantSendSms = grantResults[1];
                // A denied READ_PHONE_STATE reports DB017 and a denied SEND_SMS reports DB018;
                // validation continues only when both are granted.
                if (grantReadPhoneState == PackageManager.PERMISSION_DENIED) {
                    finishWithError("READ_PHONE_STATE access denied", "DB017");
                    break;
                }
                if (grantSendSms == PackageManager.PERMISSION_DENIED) {
                    finishWithError("SEND_SMS access denied", "DB018");
                }
                if (grantReadPhoneState == PackageManager.PERMISSION_GRANTED &&
                        grantSendSms == PackageManager.PERMISSION_GRANTED) {
                    validateRequest();
                }
                break;
        }
    }

    public final void validateRequest() {
        try {
            // The extra is compared case-sensitively, so "True" leaves is_talsec_imported false.
            if (getIntent().hasExtra("isTalsecImported")) {
                if(!getIntent().getStringExtra("isTalsecImported").equals("")) {
                    if (getIntent().getStringExtra("isTalsecImported").equals("true") && DeviceUtils.isTalsecPresent(activity)) {
                        is_talsec_imported = true;
                    }
                }
            }
            DeviceUtils deviceUtils = new DeviceUtils();
            // Checks run in a fixed order and the first one that fails decides the error. The key
            // must be non-null, not blank after trimming, and exactly 10 characters long (P001
            // otherwise). PartnerReferenceNumber, mobileNumber, encryptionkey and servicename must
            // each be non-null and non-empty (P006). The mobile number must also be 8 to 10
            // characters (DB005). For example, a 7-digit number gives DB005, and a 12-character
            // key gives P001.
            if (getIntent().getStringExtra("key") != null) {
                if (!getIntent().getStringExtra("key").trim().equals("")) {
                    if (getIntent().getStringExtra("key").length() == 10) {
                        if(getIntent().getStringExtra("PartnerReferenceNumber") != null) {
                            if(!getIntent().getStringExtra("PartnerReferenceNumber").equals("")) {
                                if (getIntent().getStringExtra("mobileNumber") != null) {
                                    if (!getIntent().getStringExtra("mobileNumber").equals("")) {
                                        if (getIntent().getStringExtra("mobileNumber").length() >= 8 && getIntent().getStringExtra("mobileNumber").length() <= 10) {
                                            if (getIntent().getStringExtra("encryptionkey") != null) {
                                                if (!getIntent().getStringExtra("encryptionkey").equals("")) {
                                                    if (getIntent().getStringExtra("servicename") != null) {
                                                        if (!getIntent().getStringExtra("servicename").equals("")) {
                                                            // The device support check runs only after every
                                                            // extra has passed; an unsupported device gives
                                                            // DB010.
                                                            if(DeviceSupportChecker.isDeviceUnsupported(activity,is_talsec_imported))
                                                            {
                                                                finishWithError("Device not supported","DB010");
                                                            }
                                                            else {
                                                                // These values are kept on the activity because
                                                                // requestToken reads them later when building the
                                                                // payload.
                                                                deviceId = deviceUtils.getAndroidId(this);
                                                                deviceOs = "Android " + android.os.Build.VERSION.RELEASE;
                                                                packageName = getApplicationContext().getPackageName();
                                                                DeviceUtils.getDeviceName();

                                                                // An empty Android ID or package name ends with
                                                                // DB011 before any SIM lookup is made.
                                                                if (!deviceId.equals("")) {
                                                                    if (!packageName.equals("")) {
                                                                        collectSimIds(activity);

                                                                    } else {
                                                                        finishWithError("Unknown Error","DB011");
                                                                    }
                                                                } else {
                                                                    finishWithError("Unknown Error","DB011");
                                                                }
                                                            }

                                                        }else {
                                                            finishWithError("Please Provide service name", "P006");
                                                        }
                                                    }else {
                                                        finishWithError("Please Provide service name", "P006");
                                                    }
                                                } else {
                                                    finishWithError("Please Provide encryption key", "P006");
                                                }
                                            } else {
                                                finishWithError("Please Provide encryption key", "P006");
                                            }
                                        } else {
                                            finishWithError("Please Provide correct mobile number", "DB005");
                                        }
                                    } else {
                                        finishWithError("Please Provide mobile number", "P006");
                                    }
                                } else {
                                    finishWithError("Please Provide mobile number", "P006");
                                }
                            } else {
                                finishWithError("Please Provide partner reference number", "P006");
                            }
                        }else {
                            finishWithError("Please Provide partner reference number", "P006");
                        }
                    } else {
                        finishWithError("Please Provide correct partner key", "P001");
                    }
                } else {
                    finishWithError("Please Provide partner key", "P006");
                }
            } else {
                finishWithError("Please Provide partner key", "P006");
            }
        } catch (Exception e) {
            // Any exception during validation, including from the helper calls, is reported as
            // DB011 with its message appended.
            finishWithError("Unknown Error - "+e.getMessage(), "DB011");

        }
    }

    /**
     * Dismisses the progress dialog first so it is not left over the caller. It then returns
     * RESULT_CANCELED with status_code and error_msg extras and closes the activity.
     */
    public final void finishWithError(String msg, String status_code) {
        progressDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("status_code", status_code);
        intent.putExtra("error_msg", msg);
        setResult(Activity.RESULT_CANCELED,intent);
        finish();
    }

    public final void collectSimIds(Context context) {
        try {
            // A null list reports DB116 ("send sim details empty"), and an empty list reports
            // DB008 ("SIM not present").
            sim_info_list = SimInfoProvider.getSimInfoList(context);
            if (sim_info_list != null) {
                if (sim_info_list.size() > 0) {
                    DeviceUtils deviceUtils = new DeviceUtils();
                    // The Android ID is fetched again for each subscription and used as a prefix
                    // to that subscription's numeric ID.
                    for (SubscriptionInfo number : (Iterable< SubscriptionInfo >) sim_info_list) {

                        if (sim_ids.equals("")) {
                            sim_ids = deviceUtils.getAndroidId(context) + number.getSubscriptionId();
                        } else {
                            sim_ids = sim_ids + "," + deviceUtils.getAndroidId(context) + number.getSubscriptionId();
                        }
                    }
                    // The service name TPT_BANKING_SERVICES_CONSENT is refused here with DB011
                    // even when SIMs are present; any other name goes on to requestToken.
                    if(!getIntent().getStringExtra("servicename").equals("TPT_BANKING_SERVICES_CONSENT")) {
                        // An empty ID string is reported as DB116 instead of sending a request.
                        if (!sim_ids.equals("")) {
                            requestToken(sim_ids);
                        } else {
                            finishWithError("Unable to send SMS due to issue detected with selected sim - subscriptionId empty", "DB116");
                        }
                    }
                    else
                    {
                        finishWithError("Unknown Error - Service Not Allowed", "DB011");
                    }
                } else {
                    finishWithError("SIM not present", "DB008");
                }
            } else {
                finishWithError("Unable to send SMS due to issue detected with selected sim - send sim details empty", "DB116");
            }
        } catch (Exception e) {
            e.getMessage();
            // Failures from the SIM lookup or the SubscriptionInfo cast are reported as DB116 with
            // the exception message appended.
            finishWithError("Unable to send SMS due to issue detected with selected sim - "+e.getMessage(), "DB116");
        }
    }

    public final void requestToken(String sim_ids) {


        // The inner object holds the request fields and gets encrypted. The outer object carries
        // iv, key, serviceName and the encrypted body as its own properties.
        JsonObject jsonObject = new JsonObject();
        JsonObject mainRequestJSON = new JsonObject();

        jsonObject.addProperty("partnerReferenceNumber", getIntent().getStringExtra("PartnerReferenceNumber"));
        jsonObject.addProperty("deviceId", deviceId);
        jsonObject.addProperty("simId", sim_ids);
        jsonObject.addProperty("applicationPackageName", packageName);
        jsonObject.addProperty("deviceOS", deviceOs);
        jsonObject.addProperty("mobileNumber", getIntent().getStringExtra("mobileNumber"));
        jsonObject.addProperty("serviceName", getIntent().getStringExtra("servicename"));
        // sdkValidationCheck is always "true", and udf1 to udf4 are always sent empty.
        jsonObject.addProperty("sdkValidationCheck", "true");
        jsonObject.addProperty("udf1", "");
        jsonObject.addProperty("udf2", "");
        jsonObject.addProperty("udf3", "");
        jsonObject.addProperty("udf4", "");

        // registrationReferenceNumber is added only when the extra is present and non-empty.
        if(getIntent().hasExtra("registrationReferenceNumber")) {
            if(!getIntent().getStringExtra("registrationReferenceNumber").equals("")) {
                jsonObject.addProperty("registrationReferenceNumber", getIntent().getStringExtra("registrationReferenceNumber"));
            }
        }

        try {
            boolean loggingEnabled = DeviceUtils.loggingEnabled;

            // A fresh random 16-byte IV is made for every request. It is passed to the encryption
            // and also sent, Base64-encoded without line wrapping, as the iv property.
            byte[] iv = new byte[16];
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.nextBytes(iv);

            String strIv = Base64.encodeToString(iv, Base64.NO_WRAP);
            // The encryptionkey extra is used as the key. An empty result is treated as a bad key
            // and ends with DB117 before any network call.
            String encryptedData = DeviceUtils.encryptAesGcm(jsonObject.toString(), getIntent().getStringExtra("encryptionkey"), iv);
            if(encryptedData.equals(""))
            {
                finishWithError("Invalid encryption key passed", "DB117");
            }
            else {
                mainRequestJSON.addProperty("iv", strIv);
                mainRequestJSON.addProperty("key", getIntent().getStringExtra("key"));
                mainRequestJSON.addProperty("serviceName", getIntent().getStringExtra("servicename"));
                mainRequestJSON.addProperty("body", encryptedData);

                // The outer JSON and the literal "3.17" are passed to getToken on an API built by
                // RetrofitFactory.
                Call<GetTokenModule> call = RetrofitFactory.createRetrofit(activity).create(UpswingApi.class).getToken(mainRequestJSON,"3.17");

                // The call goes through RetrofitFactory.enqueueIfOnline and its outcome arrives in
                // one of three callbacks. onFailure and onFailed both report DB118, so the caller
                // cannot tell them apart.
                RetrofitFactory.enqueueIfOnline(activity, call, new SdkCallback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            Gson gson = new Gson();

                            // If the body or its result is null, an exception is thrown while
                            // parsing or reading it. The catch below reports it as DB011.
                            String json = gson.toJson(response.body());

                            JSONObject parsedBody = new JSONObject(json);

                            GetTokenModule module = (GetTokenModule) response.body();


                            // Status "00" is the only success. It returns RESULT_OK with the
                            // server message, status, device_token and ypp_reference_number. DB109
                            // is passed through with the message "Send SMS Outward". DB113 is
                            // reported to the caller as DB009. Any other status is forwarded with
                            // the server's own message.
                            if (module.getResult().getApi_status().equals("00")) {
                                progressDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("result", module.getResult().getApi_status_message());
                                intent.putExtra("status_code", module.getResult().getApi_status());
                                intent.putExtra("device_token", module.getResult().getDeviceToken());
                                intent.putExtra("ypp_reference_number", module.getResult().getYppReferenceNumber());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else if (module.getResult().getApi_status().equals("DB109")) {
                                finishWithError("Send SMS Outward", "DB109");
                            } else if (module.getResult().getApi_status().equals("DB113")) {
                                finishWithError("Send SMS Outward", "DB009");
                            } else {

                                finishWithError(module.getResult().getApi_status_message(), module.getResult().getApi_status());

                            }


                        } catch (Exception ex) {
                            ex.getMessage();
                            // Failures while handling the response are reported as DB011 with the
                            // exception message.
                            finishWithError("Unknown Error - "+ex.getMessage(), "DB011");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A transport failure from Retrofit ends the flow with DB118.
                        finishWithError("Server not reachable", "DB118");
                    }

                    @Override
                    public void onFailed() {
                        // This callback is SdkCallback's own failure path and also ends the flow
                        // with DB118.
                        finishWithError("Server not reachable", "DB118");
                    }
                });
            }
        }

        catch (Exception ex)
        {
            ex.getMessage();
            // Covers failures in the SecureRandom lookup, the encryption and the call setup, all
            // reported as DB011 with the message appended.
            finishWithError("Unknown Error - "+ex.getMessage(), "DB011");
        }


    }
}
