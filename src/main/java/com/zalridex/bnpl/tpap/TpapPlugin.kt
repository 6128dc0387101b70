/*
 * Bridges a Flutter method channel to a native UPI SDK. onMethodCall maps each incoming method
 * name to a handler. The handler decodes the JSON string argument with Gson into a request model
 * and passes its fields to a helper that drives SDKManager. Each helper answers through a
 * TpapMethodCallback, whose onSuccess and onFailure serialize the TpapResponseModel to JSON, send
 * a log event back over the same channel and then reply once to the Dart caller. The sdkManager
 * field is shared state set by initializeSdk and read by every later handler, so a handler called
 * before initialization passes null to its helper. Companion functions build the standard success
 * and failure models and random sequence numbers.
 */
package com.zalridex.bnpl.tpap

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.helper.BankAccountSettingsHelper
import com.zalridex.bnpl.tpap.helper.BankAccountsHelper
import com.zalridex.bnpl.tpap.helper.DeviceBindingHelper
import com.zalridex.bnpl.tpap.helper.MandateHelper
import com.zalridex.bnpl.tpap.helper.SdkInitHelper
import com.zalridex.bnpl.tpap.helper.TpapMethodCallback
import com.zalridex.bnpl.tpap.helper.TransactionHelper
import com.zalridex.bnpl.tpap.helper.UpiLiteHelper
import com.zalridex.bnpl.tpap.helper.UpiLiteTxnType
import com.zalridex.bnpl.tpap.model.ManageInternationalTransactionModel
import com.zalridex.bnpl.tpap.model.MandateUpdateModel
import com.zalridex.bnpl.tpap.model.Providers
import com.zalridex.bnpl.tpap.model.ResponseStatus
import com.zalridex.bnpl.tpap.model.TPAPAddAccountModel
import com.zalridex.bnpl.tpap.model.TPAPDisbursementModel
import com.zalridex.bnpl.tpap.model.TPAPValidateVpaModel
import com.zalridex.bnpl.tpap.model.TpapErrorsResponseModel
import com.zalridex.bnpl.tpap.model.TpapInitModel
import com.zalridex.bnpl.tpap.model.TpapMandateRevokeModel
import com.zalridex.bnpl.tpap.model.TpapResponseModel
import com.zalridex.bnpl.tpap.model.UpiLiteTransactionModel
import com.zalridex.bnpl.tpap.model.ValidateGlobalQrModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Handles channel calls and also implements UltraSDKLogger so that SDK-internal log records reach
 * Dart. activityContext is both the Context for system services and the Activity handed to SDK
 * init and OTP reading. resolver is read only by androidId. tpapMethodChannel is nullable and
 * every outgoing invokeMethod uses a safe call, so with null all log events and profile-id pushes
 * are dropped silently, while replies through Result still work.
 */
class TpapPlugin(
    val activityContext: Activity,
    var resolver: ContentResolver,
    val tpapMethodChannel: MethodChannel?,
) : MethodChannel.MethodCallHandler, UltraSDKLogger {

    /**
     * Manager returned by initializeSdk: null until then and replaced on every InitSdk call.
     * Handlers read it when they run and pass it to a helper, so a call made before initialization
     * hands the helper null.
     */
    var sdkManager: SDKManager? = null
    var bankAccountHelper: BankAccountsHelper? = null
    var deviceBindingHelper: DeviceBindingHelper? = null
    var mandateHelper: MandateHelper? = null
    /**
     * Assigned only by validateQrGlobal. Once set, every transaction handler that uses the elvis
     * form reuses this instance instead of building a throwaway TransactionHelper for one call.
     */
    var transactionHelper: TransactionHelper? = null
    /**
     * Created lazily on first use by the PIN, balance, primary-account and
     * international-transaction handlers, then kept and reused by all of them for the life of the
     * plugin.
     */
    var bankAccountSettingsHelper: BankAccountSettingsHelper? = null
    /**
     * Read with the elvis form by the UPI Lite handlers, so while it is null each call gets a
     * fresh UpiLiteHelper.
     */
    var upiLiteHelper: UpiLiteHelper? = null


    /**
     * Read again on every access through the current resolver, which is a var and can be replaced.
     * initializeSdk passes this value to SdkInitHelper.initSdk.
     */
    val androidId: String
        get() = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)

    /**
     * Dispatch point for every call from Dart. Most handlers expect call.arguments to be one JSON
     * string and cast it with as String, which throws if Dart sent a map, a number or null. The
     * device-binding, VPA and mandate-list branches instead read named entries with call.argument,
     * which yields null for a missing key. Handlers return at once and reply later from a helper
     * callback, so the Result stays open until then.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A value not covered by any branch falls to else and is answered with notImplemented.
        // Dart sees that as a MissingPluginException, so a new TpapNativeMethod entry without a
        // branch here fails in that way.
        when (TpapNativeMethod.getNativeMethod(call.method)) {
            // The whole argument is the JSON for TpapInitModel. Until this has produced a manager,
            // the other branches have nothing but null to pass on.
            TpapNativeMethod.InitSdk -> initializeSdk(call.arguments as String, result)
            TpapNativeMethod.InitComplianceCheck -> initializeComplianceCheck(result)
            // Takes a map argument. A missing mobileNumber key is passed on as null and left to
            // the helper.
            TpapNativeMethod.InitDeviceBinding -> initializeDeviceBinding(
                call.argument("mobileNumber"),
                result
            )

            TpapNativeMethod.AbortDeviceBinding -> abortDeviceBinding(result)
            // Both keys are optional. They are normalized inside fetchDeviceBindingOtp rather than
            // here.
            TpapNativeMethod.FetchDeviceBindingOtp -> fetchDeviceBindingOtp(
                result,
                call.argument("timeoutInSeconds"),
                call.argument("allowedSenderRegex")
            )

            TpapNativeMethod.CheckVpaAvailability -> checkVpaAvailability(
                call.argument("vpa"),
                result
            )

            TpapNativeMethod.ListAccountProviders -> listAccountProviders(result)
            TpapNativeMethod.ListCCAccountProviders -> listCCAccountProviders(result)
            TpapNativeMethod.ListCreditOnUpiAccountProviders -> listCreditOnUpiAccountProviders(
                result
            )

            // The JSON body must hold accountProvider as a nested object; any other shape throws
            // inside listAccountsByProvider.
            TpapNativeMethod.ListAccountsByProvider -> listAccountsByProvider(
                call.arguments as String,
                result
            )

            TpapNativeMethod.AddAccountWithOtp -> addAccountWithOtp(
                call.arguments as String, result
            )

            TpapNativeMethod.AddAccountWithoutOtp -> addAccountWithoutOtp(
                call.arguments as String, result
            )

            TpapNativeMethod.AddAccountWithAadhaarOtp -> addAccountWithAadhaarOtp(
                call.arguments as String, result
            )

            TpapNativeMethod.ResetMpin -> resetMPin(call.arguments as String, result)
            TpapNativeMethod.ResetMpinWithAadhaarOtp -> resetMPinWithAadhaarOtp(
                call.arguments as String, result
            )

            TpapNativeMethod.ChangeMpin -> changeMPin(call.arguments as String, result)
            TpapNativeMethod.ValidateVpa -> validateVpa(call.arguments as String, result)
            TpapNativeMethod.CheckBalance -> checkBalance(call.arguments as String, result)
            TpapNativeMethod.SetAccountAsPrimary -> setAccountAsPrimary(
                call.arguments as String, result
            )

            TpapNativeMethod.AuthoriseCollectRequest -> authoriseCollectRequest(
                call.arguments as String, result
            )

            TpapNativeMethod.RejectCollectRequest -> rejectCollectRequest(
                call.arguments as String, result
            )

            TpapNativeMethod.BlockCollectRequest -> blockCollectRequest(
                call.arguments as String, result
            )

            TpapNativeMethod.SpamCollectRequest -> spamCollectRequest(
                call.arguments as String, result
            )

            // Unlike the JSON-bodied branches, the pending lists take the vpa from a map argument,
            // and a missing key passes null.
            TpapNativeMethod.GetPendingCollectRequests -> getPendingCollectRequests(
                call.argument<String>("vpa"), result
            )

            TpapNativeMethod.PayToVpa -> payToVpa(call.arguments as String, result)
            TpapNativeMethod.PayToMerchant -> payToMerchant(call.arguments as String, result)
            TpapNativeMethod.PayToBankAccount -> payToBankAccount(call.arguments as String, result)
            TpapNativeMethod.PayToSelfAccount -> payToSelfAccount(call.arguments as String, result)
            TpapNativeMethod.PayToGlobal -> payToGlobal(call.arguments as String, result)
            TpapNativeMethod.GetAllMandates -> getAllMandates(
                call.argument<String>("vpa"), result
            )

            TpapNativeMethod.GetPendingMandates -> getPendingMandates(
                call.argument<String>("vpa"), result
            )

            // Approve, reject, block and spam all reach MandateHelper.updateMandate with the same
            // decoded model. No action is added by the branch, so whatever tells them apart has to
            // be inside the JSON body.
            TpapNativeMethod.ApproveMandate -> approveMandate(call.arguments as String, result)
            TpapNativeMethod.RejectMandate -> rejectMandate(call.arguments as String, result)
            TpapNativeMethod.BlockMandate -> blockMandate(call.arguments as String, result)
            TpapNativeMethod.SpamMandate -> spamMandate(call.arguments as String, result)
            // Manage, suspend and reactivate likewise all call MandateHelper.manageMandate with
            // the same TpapMandateRevokeModel. Only the logged method name differs between the
            // three.
            TpapNativeMethod.ManageMandate -> manageMandate(call.arguments as String, result)
            TpapNativeMethod.SuspendMandate -> suspendMandate(call.arguments as String, result)
            TpapNativeMethod.ReactivateMandate -> reactivateMandate(call.arguments as String, result)
            TpapNativeMethod.ValidateQRGlobal -> validateQrGlobal(call.arguments as String, result)
            TpapNativeMethod.PayToGlobalMerchant -> payToGlobalMerchant(
                call.arguments as String,
                result
            )

            TpapNativeMethod.QueryInternationalTransaction -> queryInternationTransaction(
                call.arguments as String, result
            )

            TpapNativeMethod.DeactivateInternationalTransaction -> deactivateInternationTransaction(
                call.arguments as String, result
            )

            TpapNativeMethod.ActivateInternationalTransaction -> activateInternationalTransaction(
                call.arguments as String, result
            )

            // Takes no argument and returns the profile id through this call's Result.
            // getProfileId, by contrast, pushes the id to Dart without being asked.
            TpapNativeMethod.InitProfileId -> initProfileId(result)
            TpapNativeMethod.GetUpiLiteDetails -> getUpiLiteDetails(call.arguments as String, result)
            TpapNativeMethod.RegisterUpiLiteOnboarding -> registerUpiLiteOnboarding(
                call.arguments as String, result
            )

            TpapNativeMethod.AddMoneyToUpiLite -> addMoneyToUpiLite(
                call.arguments as String, result
            )

            TpapNativeMethod.GetUpiLiteBalance -> getUpiLiteBalance(
                call.arguments as String, result
            )

            TpapNativeMethod.DeleteUpiLite -> deleteUpiLite(call.arguments as String, result)
            TpapNativeMethod.SyncUpiLite -> syncUpiLite(call.arguments as String, result)
            else -> result.notImplemented()
        }
    }


    /**
     * Fetches the profile id on demand and answers through the given Result. A new
     * DeviceBindingHelper is built for the request, and the current sdkManager is passed as it is.
     * On failure the reply holds errorCode or an empty string, the message, and the model's
     * response field or an empty string, not the whole serialized model that most other handlers
     * send.
     */
    fun initProfileId(methodChannelResult: MethodChannel.Result) {
        if (deviceBindingHelper == null) {
            DeviceBindingHelper().getProfileId(sdkManager, object : TpapMethodCallback {
                override fun onSuccess(tpapResponseModel: TpapResponseModel?) {
                    // The request side of the log is an empty string because this call has no
                    // arguments. Both outcomes go through logMethodCall, so a failure here is
                    // logged as an ordinary call, not as tpap_sdk_failure.
                    val data = Gson().toJson(tpapResponseModel)
                    logMethodCall(
                        TpapNativeMethod.InitProfileId.methodName, "", data
                    )
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponseModel: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponseModel)
                    logMethodCall(
                        TpapNativeMethod.InitProfileId.methodName, "", data
                    )
                    methodChannelResult.error(
                        tpapResponseModel?.errorCode ?: "",
                        tpapResponseModel?.errorMessage,
                        tpapResponseModel?.response ?: ""
                    )
                }
            })
        }
    }

    fun initializeSdk(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        // Gson returns null for an empty body. In that case reading reInitializeApp throws before
        // anything is initialized.
        val tpapInitModel = Gson().fromJson(bodyChannel, TpapInitModel::class.java)
        val isToInitialize = tpapInitModel.reInitializeApp
        val sdkInitHelper = SdkInitHelper()

        // reInitializeApp is nullable in the model, and a missing flag is sent as false. The
        // returned manager replaces the field even when it is null.
        sdkManager = sdkInitHelper.initSdk(
            activityContext, tpapInitModel, androidId, isToInitialize ?: false,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    // Only an AUTHENTICATION response code starts the profile-id fetch. That fetch
                    // answers Dart separately on profileIdResponseCallback, while this Result is
                    // answered right away with the init response. The sdkManager passed is the
                    // field as it stands when this callback runs.
                    if (tpapResponse?.responseCode == RequestCodes.AUTHENTICATION.requestCode) {
                        getProfileId(sdkManager)
                    }
                    logMethodCall(TpapNativeMethod.InitSdk.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.InitSdk.methodName, bodyChannel, data)
                    // The third error argument carries the full serialized model, so Dart can read
                    // fields beyond the code and the message.
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        // Registered after initSdk returns, on whichever manager it returned. If that is null, the
        // safe call skips registration and log() receives no SDK records.
        sdkManager?.setSDKLogger(this)
    }

    /**
     * Push-style profile-id fetch, run after authentication and after a successful device binding.
     * It has no Result. Success and failure are both sent to Dart as the same
     * profileIdResponseCallback method with the serialized model, so the Dart side must inspect
     * isSuccess or the error fields to tell them apart. Both outcomes are logged as ordinary calls
     * under the name getProfileId.
     */
    fun getProfileId(sdkManager: SDKManager?) {
        if (deviceBindingHelper == null) {
            DeviceBindingHelper().getProfileId(sdkManager, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    // The push comes before the log. With a null channel, both the push and the
                    // log are dropped.
                    tpapMethodChannel?.invokeMethod("profileIdResponseCallback", data)
                    logMethodCall("getProfileId", "", data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    tpapMethodChannel?.invokeMethod("profileIdResponseCallback", data)
                    logMethodCall("getProfileId", "", data)

                }
            })
        }
    }

    /**
     * Starts device binding for the given mobile number with a fresh DeviceBindingHelper and the
     * current sdkManager. The mobile number is also logged as the request for both outcomes.
     */
    fun initializeDeviceBinding(
        mobileNumber: String?, methodChannelResult: MethodChannel.Result
    ) {
        val deviceBindingHelper = DeviceBindingHelper()
        deviceBindingHelper.initDeviceBinding(sdkManager, mobileNumber,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    // Starts the profile-id push before replying. Dart gets the binding result on
                    // this Result and the profile id later on profileIdResponseCallback. Which one
                    // Dart sees first depends on when the helper calls back.
                    getProfileId(sdkManager)
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.InitDeviceBinding.methodName, mobileNumber, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    // On failure no profile-id fetch runs, so Dart gets only this error.
                    logFailureEvent(TpapNativeMethod.InitDeviceBinding.methodName, mobileNumber, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
    }

    /**
     * Cancels device binding through the current sdkManager. The request is logged as null, which
     * leaves the request key out of the log map.
     */
    fun abortDeviceBinding(methodChannelResult: MethodChannel.Result) {
        if (deviceBindingHelper == null) {
            DeviceBindingHelper().abortDeviceBinding(sdkManager, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.AbortDeviceBinding.methodName, null, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.AbortDeviceBinding.methodName, null, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                        Gson().toJson(tpapResponse)
                    )
                }
            })
        }
    }

    /**
     * Reads the binding OTP through the Activity rather than through sdkManager. The sender filter
     * and the timeout are normalized before the helper call: a null allowedSenderRegex stays null,
     * and a null timeoutInSeconds becomes 60.
     */
    fun fetchDeviceBindingOtp(
        methodChannelResult: MethodChannel.Result,
        timeoutInSeconds: Int?,
        allowedSenderRegex: String?
    ) {
        if (deviceBindingHelper == null) {
            // A new DeviceBindingHelper is built for each call. The callback comes before the
            // optional pattern and the timeout in its argument list.
            DeviceBindingHelper().fetchDeviceBindingOtp(
                activityContext, object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.FetchDeviceBindingOtp.methodName, null, data)
                        methodChannelResult.success(data)
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.FetchDeviceBindingOtp.methodName, null, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                            Gson().toJson(tpapResponse)
                        )
                    }
                },
                // an invalid sender pattern is passed on as null
                runCatching {
                    // Pattern.compile throws PatternSyntaxException for input such as "[0-9".
                    // runCatching turns that into a failure, and getOrNull then yields null, which
                    // is the same value as when no regex was given.
                    allowedSenderRegex?.let { Pattern.compile(it) }
                }.getOrNull(), timeoutInSeconds ?: 60
            )
        }
    }

    /**
     * Reports whether a VPA can be used. Dart never sees the SDK's own success payload. A success,
     * and a failure with error code "5" or "55", are both answered with a bare
     * TpapResponseModel(isSuccess = true) serialized to JSON. Every other failure is passed on as
     * an error.
     */
    fun checkVpaAvailability(
        vpaId: String?, methodChannelResult: MethodChannel.Result
    ) {
        val deviceBindingHelper = DeviceBindingHelper()
        deviceBindingHelper.checkVpaAvailability(sdkManager,
            vpaId,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.CheckVpaAvailability.methodName, vpaId, data)
                    // Only the log keeps the helper's response. The reply is rebuilt so that Dart
                    // receives nothing but the success flag.
                    methodChannelResult.success(
                        Gson().toJson(
                            TpapResponseModel(
                                isSuccess = true
                            )
                        )
                    )
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    // Only these two exact strings match. A null response or a null errorCode does
                    // not match and goes to the error branch, whose code then falls back to an
                    // empty string.
                    val isUnknownError = tpapResponse?.errorCode == "5" ||
                            tpapResponse?.errorCode == "55"
                    if (isUnknownError) {
                        // Logged as an ordinary call, not a failure, because Dart receives it as a
                        // success.
                        logMethodCall(TpapNativeMethod.CheckVpaAvailability.methodName, vpaId, data)
                        methodChannelResult.success(
                            Gson().toJson(
                                TpapResponseModel(
                                    isSuccess = true
                                )
                            )
                        )
                    } else {
                        logFailureEvent(TpapNativeMethod.CheckVpaAvailability.methodName, vpaId, data)
                        // Any other code, including an empty or null one, reaches Dart as an error
                        // carrying the full serialized model.
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                        )
                    }
                }
            })
    }

    /**
     * Lists the providers the user can link, with a new BankAccountsHelper for the request. The
     * reply is the serialized helper response, or an error with the code, the message and the same
     * JSON.
     */
    fun listAccountProviders(methodChannelResult: MethodChannel.Result) {
        if (bankAccountHelper == null) {
            BankAccountsHelper().listAccountProvider(sdkManager, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ListAccountProviders.methodName, null, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ListAccountProviders.methodName, null, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        }
    }

    /**
     * Contract for a device check run before onboarding. check returns null when the device
     * passes, and a TpapResponseModel describing the problem when it does not;
     * initializeComplianceCheck turns that model into an error reply.
     */
    interface ComplianceCheck {
        fun check(): TpapResponseModel?
    }

    /**
     * Reads the global airplane-mode setting. A missing value defaults to 0 and counts as off.
     */
    class AirplaneModeCheck(val context: Context) : ComplianceCheck {
        override fun check(): TpapResponseModel? {
            val isAirplaneModeOn = Settings.Global.getInt(
                context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0
            ) != 0
            // Any non-zero value counts as on, even if Wi-Fi is connected, so the check fails
            // whenever airplane mode is set, whatever the connectivity.
            if (isAirplaneModeOn) {
                return TpapResponseModel(
                    "Please turn off airplane mode and switch to mobile data to continue",
                    "AIRPLANE_MODE_ON"
                )
            }
            return null
        }
    }

    class InternetConnectionCheck(val context: Context) : ComplianceCheck {
        /**
         * Returns false when there is no active network or its capabilities cannot be read. Only
         * Wi-Fi and cellular transports count, so an active network that reports only another
         * transport, such as Ethernet, fails. The method takes its own context parameter, and
         * check passes the stored one. Reading the active network needs the ACCESS_NETWORK_STATE
         * permission.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network: Network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            )
        }

        /**
         * Maps an unusable network to the INTERNET_CONNECTION model and a usable one to null.
         */
        override fun check(): TpapResponseModel? {
            val isDeviceConnectedToInternet = isNetworkAvailable(context)
            if (!isDeviceConnectedToInternet) return TpapResponseModel(
                "Please check your internet connection", "INTERNET_CONNECTION"
            )
            else return null
        }

    }

    /**
     * Runs the checks in list order and stops at the first failure, so airplane mode is reported
     * before connectivity. Example: with airplane mode on and no network, Dart gets only
     * AIRPLANE_MODE_ON. Unlike the other handlers, this one replies synchronously, before it
     * returns. When every check passes, it replies with a bare isSuccess model.
     */
    fun initializeComplianceCheck(result: MethodChannel.Result) {
        listOf(
            AirplaneModeCheck(activityContext), InternetConnectionCheck(
                activityContext
            )
        ).forEach {
            val error = it.check()
            if (error != null) {
                val data = Gson().toJson(error)
                logFailureEvent(TpapNativeMethod.InitComplianceCheck.methodName, null, data)
                // The fallbacks UNKNOWN_ERROR and the generic message apply only when the returned
                // model lacks a code or a message. The full model also goes along as error
                // details.
                result.error(
                    error.errorCode ?: "UNKNOWN_ERROR", error.errorMessage ?: "Something went wrong",
                    data
                )
                // A return from the enclosing function inside forEach's lambda is a Kotlin
                // non-local return. It ends initializeComplianceCheck, so the later checks are
                // skipped and no second reply is sent.
                return
            }
        }
        val data = Gson().toJson(TpapResponseModel(isSuccess = true))
        logMethodCall(TpapNativeMethod.InitComplianceCheck.methodName, null, data)
        result.success(data)
    }

    /**
     * Same flow as listAccountProviders, but it asks the helper for the credit-card account
     * providers.
     */
    fun listCCAccountProviders(methodChannelResult: MethodChannel.Result) {
        if (bankAccountHelper == null) {
            BankAccountsHelper().listCcAccountProvider(sdkManager, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ListCCAccountProviders.methodName, null, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ListCCAccountProviders.methodName, null, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                        Gson().toJson(tpapResponse)
                    )
                }
            })
        }
    }

    /**
     * Same flow again for credit-on-UPI providers. Only the helper method and the logged name
     * differ.
     */
    fun listCreditOnUpiAccountProviders(methodChannelResult: MethodChannel.Result) {
        if (bankAccountHelper == null) {
            BankAccountsHelper().listCreditOnUpiAccountProvider(sdkManager,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.ListCreditOnUpiAccountProviders.methodName, null, data)
                        methodChannelResult.success(data)
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.ListCreditOnUpiAccountProviders.methodName, null, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                            Gson().toJson(tpapResponse)
                        )
                    }
                })
        }
    }

    /**
     * Fetches the accounts a user holds at one provider. The body is first read loosely as a map,
     * so accountType can be taken as a plain string and accountProvider as a nested object. That
     * object is then written back to JSON and read again as Providers. Only the provider id,
     * turned into a string, and the account type reach the helper.
     */
    fun listAccountsByProvider(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        // TypeToken keeps the generic Map type at run time. Gson fills such a map with
        // LinkedTreeMap for nested JSON objects, Double for numbers and String for strings.
        val dataType = object : TypeToken<Map<String, Any>>() {}.type
        val requestMap: Map<String, Any> = Gson().fromJson(bodyChannel, dataType)
        // A non-string accountType, such as a number, makes this cast throw. A missing key yields
        // null.
        val accountType = requestMap["accountType"] as String?


        val providersObject = requestMap["accountProvider"]
        // Only a nested JSON object reaches the first branch. A missing key, null, a string or an
        // array all throw IllegalArgumentException. Flutter's channel handler turns an uncaught
        // RuntimeException into an error reply to Dart, and no log event is sent.
        val providerJson = when (providersObject) {
            is LinkedTreeMap<*, *> -> Gson().toJson(providersObject)
            else -> throw IllegalArgumentException("Unsupported type for accountProvider")
        }

        // The round trip through JSON lets Gson map the untyped tree onto the typed model. If id
        // is missing, the id.toString() below sends the literal string "null".
        val providersModel: Providers? = Gson().fromJson(providerJson, Providers::class.java)

        if (bankAccountHelper == null) {
            BankAccountsHelper().listAccountByProvider(
                sdkManager,
                providersModel?.id.toString(),
                accountType,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.ListAccountsByProvider.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.ListAccountsByProvider.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                        )
                    }
                }
            )
        }
    }

    /**
     * Links a bank account on the OTP path. The helper receives card digits and expiry, each field
     * of the selected account, and the account object itself. Arguments are positional, so their
     * order must match the helper signature. addAccount and addAccountWithAadhaarOtp take
     * overlapping fields in different orders.
     */
    fun addAccountWithOtp(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val tpapAddAccountModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        // May be null when the body has no selectedAccount. Every field read from it then passes
        // null instead of failing here.
        val selectedAccount = tpapAddAccountModel.selectedAccount

        if (bankAccountHelper == null) {
            BankAccountsHelper().addAccountWithGenerateOtp(
                sdkManager,
                tpapAddAccountModel.accountProvider?.id.toString(),
                tpapAddAccountModel.cardDigits,
                tpapAddAccountModel.expiryDate,
                selectedAccount?.accountType,
                selectedAccount?.account,
                selectedAccount?.accRefNumber,
                tpapAddAccountModel.payerVa,
                selectedAccount?.name,
                selectedAccount?.ifsc,
                selectedAccount,
                tpapAddAccountModel.defaultDebit,
                tpapAddAccountModel.defaultCredit,
                tpapAddAccountModel.payerBankName,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.AddAccountWithOtp.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.AddAccountWithOtp.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                        )
                    }
                }
            )
        }
    }


    /**
     * Links an account without card details. The argument order differs from the OTP variant:
     * account, ifsc, name and accRefNumber come after payerBankName here.
     */
    fun addAccountWithoutOtp(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val tpapAddAccountModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        val selectedAccount = tpapAddAccountModel.selectedAccount

        if (bankAccountHelper == null) {
            BankAccountsHelper().addAccount(
                sdkManager,
                tpapAddAccountModel.accountProvider?.id.toString(),
                selectedAccount?.accountType,
                tpapAddAccountModel.payerVa,
                selectedAccount,
                tpapAddAccountModel.defaultDebit,
                tpapAddAccountModel.defaultCredit,
                tpapAddAccountModel.payerBankName,
                selectedAccount?.account,
                selectedAccount?.ifsc,
                selectedAccount?.name,
                selectedAccount?.accRefNumber,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.AddAccountWithoutOtp.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.AddAccountWithoutOtp.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                        )
                    }
                }
            )
        }
    }

    /**
     * Aadhaar-OTP variant. aadhaarNumber from the body takes the place of the card digits and
     * expiry date, and the other arguments follow the OTP variant's order.
     */
    fun addAccountWithAadhaarOtp(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val tpapAddAccountModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        val selectedAccount = tpapAddAccountModel.selectedAccount

        if (bankAccountHelper == null) {
            BankAccountsHelper().addAccountWithAadhaarOtp(
                sdkManager,
                tpapAddAccountModel.accountProvider?.id.toString(),
                selectedAccount?.accountType,
                selectedAccount?.account,
                selectedAccount?.accRefNumber,
                tpapAddAccountModel.aadhaarNumber,
                tpapAddAccountModel.payerVa,
                selectedAccount?.name,
                selectedAccount?.ifsc,
                selectedAccount,
                tpapAddAccountModel.defaultDebit,
                tpapAddAccountModel.defaultCredit,
                tpapAddAccountModel.payerBankName,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.AddAccountWithAadhaarOtp.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.AddAccountWithAadhaarOtp.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                        )
                    }
                }
            )
        }

    }

    /**
     * Resets the PIN of the selected account. The body reuses TPAPAddAccountModel for the
     * provider, card digits, expiry and payer VA. The settings helper is created on first use and
     * kept in the field, so later settings calls share it.
     */
    fun resetMPin(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val resetMpinModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        // fromJson returns a platform type, so a null model throws at this read. The later
        // resetMpinModel?.payerVa safe call therefore never meets a null model.
        val selectedAccount = resetMpinModel.selectedAccount

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }

        bankAccountSettingsHelper?.resetMpin(
            sdkManager,
            resetMpinModel.accountProvider?.id.toString(),
            resetMpinModel.cardDigits,
            resetMpinModel.expiryDate,
            resetMpinModel?.payerVa,
            selectedAccount?.accountType,
            selectedAccount,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ResetMpin.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ResetMpin.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Aadhaar-based reset. It passes aadhaarNumber instead of card details and, like resetMPin,
     * shares the cached settings helper.
     */
    fun resetMPinWithAadhaarOtp(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val resetMpinModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        val selectedAccount = resetMpinModel.selectedAccount

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }

        bankAccountSettingsHelper?.resetMpinWithAadhaarOtp(
            sdkManager,
            resetMpinModel.accountProvider?.id.toString(),
            resetMpinModel?.payerVa,
            selectedAccount?.accountType,
            selectedAccount,
            resetMpinModel.aadhaarNumber,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ResetMpinWithAadhaarOtp.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ResetMpinWithAadhaarOtp.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Changes the PIN of an account through the shared settings helper. Only the provider id,
     * payer VA, account type and account object are sent, with no card or Aadhaar data.
     */
    fun changeMPin(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val changeMpinModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        val selectedAccount = changeMpinModel.selectedAccount

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }
        bankAccountSettingsHelper?.changeMpin(
            sdkManager,
            changeMpinModel.accountProvider?.id.toString(),
            changeMpinModel?.payerVa,
            selectedAccount?.accountType,
            selectedAccount,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ChangeMpin.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ChangeMpin.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Checks a payee VPA and name through the transaction helper. The cached transactionHelper is
     * used if validateQrGlobal has created one. Otherwise a throwaway TransactionHelper serves
     * this call only.
     */
    fun validateVpa(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val validateVpaModel =
            Gson().fromJson(bodyChannel, TPAPValidateVpaModel::class.java)

        (transactionHelper ?: TransactionHelper()).validateVpa(
            sdkManager,
            validateVpaModel.virtualAddress,
            validateVpaModel.payeeName,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ValidateVpa.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ValidateVpa.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Fetches the balance of the selected account through the shared settings helper. Unlike the
     * PIN calls, no account type is passed separately; the helper gets the whole selectedAccount.
     */
    fun checkBalance(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val checkBalanceModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }
        bankAccountSettingsHelper?.checkAccountBalance(
            sdkManager,
            checkBalanceModel.accountProvider?.id.toString(),
            checkBalanceModel?.payerVa,
            checkBalanceModel.selectedAccount,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.CheckBalance.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.CheckBalance.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Changes the default account. The account is identified by ifsc and accRefNumber rather than
     * by the provider id. The defaultDebit and defaultCredit flags from the body are passed as
     * given.
     */
    fun setAccountAsPrimary(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val setAccountAsPrimaryModel =
            Gson().fromJson(bodyChannel, TPAPAddAccountModel::class.java)
        val selectedAccount = setAccountAsPrimaryModel.selectedAccount

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }
        bankAccountSettingsHelper?.changePrimaryAccount(
            sdkManager,
            selectedAccount?.ifsc,
            setAccountAsPrimaryModel?.payerVa,
            selectedAccount?.accRefNumber,
            setAccountAsPrimaryModel.defaultDebit,
            setAccountAsPrimaryModel.defaultCredit,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.SetAccountAsPrimary.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.SetAccountAsPrimary.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Approves an incoming collect request from the payer's account. The body is
     * TPAPDisbursementModel, which the pay handlers also use. geocode and location are turned into
     * strings with toString, so a missing value is sent as "null". initiationMode goes after the
     * callback as the last argument.
     */
    fun authoriseCollectRequest(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val authoriseCollectRequestModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = authoriseCollectRequestModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).authoriseCollectRequest(
            sdkManager,
            authoriseCollectRequestModel?.accountProvider?.id.toString(),
            selectedAccount,
            authoriseCollectRequestModel?.payeeVa,
            authoriseCollectRequestModel?.payerVa,
            authoriseCollectRequestModel?.amount,
            authoriseCollectRequestModel?.note,
            authoriseCollectRequestModel?.preApproved,
            authoriseCollectRequestModel?.upiTxnLog,
            authoriseCollectRequestModel?.seqNo,
            authoriseCollectRequestModel?.accountProvider?.accountProvider,
            authoriseCollectRequestModel?.geocode.toString(),
            authoriseCollectRequestModel?.location.toString(),
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.AuthoriseCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.AuthoriseCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            },
            authoriseCollectRequestModel.initiationMode
        )

    }

    /**
     * Takes the same arguments as authoriseCollectRequest, without initiationMode, and ends at the
     * callback. Only the helper method called sets the outcome.
     */
    fun rejectCollectRequest(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val rejectCollectRequestModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = rejectCollectRequestModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).rejectCollectRequest(
            sdkManager,
            rejectCollectRequestModel?.accountProvider?.id.toString(),
            selectedAccount,
            rejectCollectRequestModel?.payeeVa,
            rejectCollectRequestModel?.payerVa,
            rejectCollectRequestModel?.amount,
            rejectCollectRequestModel?.note,
            rejectCollectRequestModel?.preApproved,
            rejectCollectRequestModel?.upiTxnLog,
            rejectCollectRequestModel?.seqNo,
            rejectCollectRequestModel?.accountProvider?.accountProvider,
            rejectCollectRequestModel?.geocode.toString(),
            rejectCollectRequestModel?.location.toString(),
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.RejectCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.RejectCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Blocks a collect request. Its arguments mirror rejectCollectRequest, and it uses the cached
     * or throwaway TransactionHelper in the same way.
     */
    fun blockCollectRequest(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val blockCollectRequestModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = blockCollectRequestModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).blockCollectRequest(
            sdkManager,
            blockCollectRequestModel?.accountProvider?.id.toString(),
            selectedAccount,
            blockCollectRequestModel?.payeeVa,
            blockCollectRequestModel?.payerVa,
            blockCollectRequestModel?.amount,
            blockCollectRequestModel?.note,
            blockCollectRequestModel?.preApproved,
            blockCollectRequestModel?.upiTxnLog,
            blockCollectRequestModel?.seqNo,
            blockCollectRequestModel?.accountProvider?.accountProvider,
            blockCollectRequestModel?.geocode.toString(),
            blockCollectRequestModel?.location.toString(),
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.BlockCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.BlockCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Marks a collect request as spam, with the same arguments as rejectCollectRequest.
     */
    fun spamCollectRequest(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val spamCollectRequestModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = spamCollectRequestModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).spamCollectRequest(
            sdkManager,
            spamCollectRequestModel?.accountProvider?.id.toString(),
            selectedAccount,
            spamCollectRequestModel?.payeeVa,
            spamCollectRequestModel?.payerVa,
            spamCollectRequestModel?.amount,
            spamCollectRequestModel?.note,
            spamCollectRequestModel?.preApproved,
            spamCollectRequestModel?.upiTxnLog,
            spamCollectRequestModel?.seqNo,
            spamCollectRequestModel?.accountProvider?.accountProvider,
            spamCollectRequestModel?.geocode.toString(),
            spamCollectRequestModel?.location.toString(),
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.SpamCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.SpamCollectRequest.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Lists the collect requests pending for the given VPA. The vpa comes from a map argument and
     * is logged as the request.
     */
    fun getPendingCollectRequests(
        vpaId: String?, methodChannelResult: MethodChannel.Result
    ) {
        (transactionHelper ?: TransactionHelper()).getPendingRequests(sdkManager, vpaId, object : TpapMethodCallback {
            override fun onSuccess(tpapResponse: TpapResponseModel?) {
                val data = Gson().toJson(tpapResponse)
                logMethodCall(TpapNativeMethod.GetPendingCollectRequests.methodName, vpaId, data)
                methodChannelResult.success(data);
            }

            override fun onFailure(tpapResponse: TpapResponseModel?) {
                val data = Gson().toJson(tpapResponse)
                logFailureEvent(TpapNativeMethod.GetPendingCollectRequests.methodName, vpaId, data)
                methodChannelResult.error(
                    tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                    Gson().toJson(tpapResponse)
                )
            }
        })

    }

    /**
     * Sends money to a VPA. The payer account is split into ifsc, account, accRefNumber, type and
     * allowed credentials, with useDefaultAccount passed alongside them. preApproved, purpose,
     * lrn, geocode and location follow the callback, and geocode and location become "null" when
     * missing.
     */
    fun payToVpa(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val payToVpaModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = payToVpaModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).payToVpa(sdkManager,
            payToVpaModel.accountProvider?.id.toString(),
            selectedAccount?.ifsc,
            selectedAccount?.account,
            selectedAccount?.accRefNumber,
            payToVpaModel.payerVa,
            payToVpaModel.payeeVa,
            payToVpaModel?.amount,
            payToVpaModel?.note,
            selectedAccount?.accountType,
            selectedAccount?.allowedCredentials,
            payToVpaModel.payerName,
            payToVpaModel?.defaultDebit,
            payToVpaModel?.defaultCredit,
            payToVpaModel.useDefaultAccount,
            payToVpaModel.seqNo,
            payToVpaModel.accountProvider?.accountProvider,
            payToVpaModel.payeeName,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.PayToVpa.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.PayToVpa.methodName, bodyChannel, data)
                    // Here a null errorMessage becomes an empty string, whereas most handlers pass
                    // a null message through.
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage ?: "", data
                    )
                }
            },
            payToVpaModel.preApproved,
            payToVpaModel.purpose,
            payToVpaModel.lrn,
            payToVpaModel.geocode.toString(),
            payToVpaModel.location.toString(),
        )

    }

    /**
     * Pays a merchant. Besides the payToVpa fields it passes refId, mcc, merchantType and mTxnId
     * from the body, and takes purpose, lrn, geocode, location and initiationMode after the
     * callback.
     */
    fun payToMerchant(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val payToMerchantModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = payToMerchantModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).payToMerchant(sdkManager,
            payToMerchantModel.accountProvider?.id.toString(),
            selectedAccount?.ifsc,
            selectedAccount?.account,
            selectedAccount?.accRefNumber,
            payToMerchantModel.payerVa,
            payToMerchantModel.payeeVa,
            payToMerchantModel?.amount,
            payToMerchantModel?.note,
            payToMerchantModel?.refId,
            selectedAccount?.allowedCredentials,
            payToMerchantModel?.defaultDebit,
            payToMerchantModel?.defaultCredit,
            payToMerchantModel.useDefaultAccount,
            payToMerchantModel?.mcc,
            payToMerchantModel?.preApproved,
            payToMerchantModel?.merchantType,
            payToMerchantModel?.mTxnId,
            payToMerchantModel.seqNo,
            payToMerchantModel.accountProvider?.accountProvider,
            payToMerchantModel.payeeName,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.PayToMerchant.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.PayToMerchant.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            },
            payToMerchantModel.purpose,
            payToMerchantModel.lrn,
            payToMerchantModel.geocode.toString(),
            payToMerchantModel.location.toString(),
            payToMerchantModel.initiationMode
        )

    }

    /**
     * Pays a bank account by its account details rather than a VPA. The payee's accRefNumber, name
     * and ifsc come from payeeAccount, so a missing payeeAccount sends all three as null. Here
     * geocode and location come before the callback.
     */
    fun payToBankAccount(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val payToBankAccountModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = payToBankAccountModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).payToBankAccount(sdkManager,
            payToBankAccountModel.accountProvider?.id.toString(),
            selectedAccount,
            payToBankAccountModel?.payerVa,
            payToBankAccountModel?.amount,
            payToBankAccountModel?.note,
            payToBankAccountModel?.mcc,
            payToBankAccountModel?.defaultDebit,
            payToBankAccountModel?.defaultCredit,
            payToBankAccountModel.useDefaultAccount,
            payToBankAccountModel.payeeAccount?.accRefNumber,
            payToBankAccountModel.payeeAccount?.name,
            payToBankAccountModel.payeeAccount?.ifsc,
            payToBankAccountModel.seqNo,
            payToBankAccountModel.accountProvider?.accountProvider,
            payToBankAccountModel.geocode.toString(),
            payToBankAccountModel.location.toString(),
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.PayToBankAccount.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.PayToBankAccount.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Moves money between the user's own accounts. The whole payeeAccount object is passed, not
     * its separate fields.
     */
    fun payToSelfAccount(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val payToSelfAccountModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = payToSelfAccountModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).payToSelfAccount(sdkManager,
            payToSelfAccountModel.accountProvider?.id.toString(),
            selectedAccount,
            payToSelfAccountModel.payeeVa,
            payToSelfAccountModel.payerVa,
            payToSelfAccountModel.amount,
            payToSelfAccountModel.note,
            payToSelfAccountModel.payeeAccount,
            payToSelfAccountModel.useDefaultAccount,
            payToSelfAccountModel.defaultDebit,
            payToSelfAccountModel.defaultCredit,
            payToSelfAccountModel.preApproved,
            payToSelfAccountModel.seqNo,
            payToSelfAccountModel.accountProvider?.accountProvider,
            payToSelfAccountModel.geocode.toString(),
            payToSelfAccountModel.location.toString(),
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.PayToSelfAccount.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.PayToSelfAccount.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * International payment to an account. Payee name, accRefNumber and ifsc come from
     * payeeAccount, and purpose, lrn, preApproved, geocode and location follow the callback.
     */
    fun payToGlobal(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val payToGlobalModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = payToGlobalModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).payToGlobal(sdkManager,
            payToGlobalModel.accountProvider?.id.toString(),
            selectedAccount,
            payToGlobalModel.payerVa,
            payToGlobalModel.amount,
            payToGlobalModel.note,
            payToGlobalModel.payeeAccount?.name,
            payToGlobalModel.mcc,
            payToGlobalModel.defaultDebit,
            payToGlobalModel.defaultCredit,
            payToGlobalModel.useDefaultAccount,
            payToGlobalModel.payeeAccount?.accRefNumber,
            payToGlobalModel.payeeAccount?.ifsc,
            payToGlobalModel.seqNo,
            payToGlobalModel.accountProvider?.accountProvider,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.PayToGlobal.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.PayToGlobal.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            },
            payToGlobalModel.purpose,
            payToGlobalModel.lrn,
            payToGlobalModel.preApproved,
            payToGlobalModel.geocode.toString(),
            payToGlobalModel.location.toString()
        )

    }

    /**
     * International merchant payment. Unlike payToGlobal, it takes the payee VA and name straight
     * from the body and sends no purpose, lrn, geocode or location.
     */
    fun payToGlobalMerchant(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val payToGlobalMerchantModel =
            Gson().fromJson(bodyChannel, TPAPDisbursementModel::class.java)

        val selectedAccount = payToGlobalMerchantModel.selectedAccount

        (transactionHelper ?: TransactionHelper()).payToGlobalMerchant(sdkManager,
            payToGlobalMerchantModel.accountProvider?.id.toString(),
            selectedAccount,
            payToGlobalMerchantModel.payerVa,
            payToGlobalMerchantModel.payeeVa,
            payToGlobalMerchantModel.payeeName,
            payToGlobalMerchantModel.amount,
            payToGlobalMerchantModel.note,
            payToGlobalMerchantModel.mcc,
            payToGlobalMerchantModel.seqNo,
            payToGlobalMerchantModel.defaultDebit,
            payToGlobalMerchantModel.defaultCredit,
            payToGlobalMerchantModel.useDefaultAccount,
            payToGlobalMerchantModel.accountProvider?.accountProvider,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.PayToGlobalMerchant.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    // Each serialization builds a new Gson, and the model is serialized twice
                    // here: once for the log and once for the error details.
                    logFailureEvent(TpapNativeMethod.PayToGlobalMerchant.methodName, bodyChannel,
                        Gson().toJson(tpapResponse))
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                        Gson().toJson(tpapResponse)
                    )
                }
            })

    }

    /**
     * Lists every mandate for the VPA, with a new MandateHelper for the request. The vpa is the
     * logged request.
     */
    fun getAllMandates(vpaId: String?, methodChannelResult: MethodChannel.Result) {
        if (mandateHelper == null) {
            MandateHelper().getAllMandates(sdkManager, vpaId, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.GetAllMandates.methodName, vpaId, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.GetAllMandates.methodName, vpaId, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                        Gson().toJson(tpapResponse)
                    )
                }
            })
        }

    }

    /**
     * Lists the pending mandates for the VPA. On failure the error details are the same JSON that
     * was logged.
     */
    fun getPendingMandates(vpaId: String?, methodChannelResult: MethodChannel.Result) {
        if (mandateHelper == null) {
            MandateHelper().getPendingMandates(sdkManager, vpaId, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.GetPendingMandates.methodName, vpaId, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.GetPendingMandates.methodName, vpaId, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        }

    }

    /**
     * Decodes the body into MandateUpdateModel and passes it unchanged to updateMandate.
     * rejectMandate, blockMandate and spamMandate do exactly the same, so the requested action
     * must travel inside the model.
     */
    fun approveMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val mandateUpdateModel =
            Gson().fromJson(bodyChannel, MandateUpdateModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().updateMandate(sdkManager, mandateUpdateModel, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ApproveMandate.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ApproveMandate.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        }

    }

    /**
     * Same call as approveMandate; only the logged method name differs.
     */
    fun rejectMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val mandateUpdateModel =
            Gson().fromJson(bodyChannel, MandateUpdateModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().updateMandate(sdkManager, mandateUpdateModel, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.RejectMandate.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.RejectMandate.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        }

    }

    /**
     * Same call as approveMandate, logged under BlockMandate.
     */
    fun blockMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val mandateUpdateModel =
            Gson().fromJson(bodyChannel, MandateUpdateModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().updateMandate(sdkManager, mandateUpdateModel, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.BlockMandate.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.BlockMandate.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        }

    }

    /**
     * Same call as approveMandate, logged under SpamMandate.
     */
    fun spamMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val mandateUpdateModel =
            Gson().fromJson(bodyChannel, MandateUpdateModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().updateMandate(sdkManager, mandateUpdateModel, object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.SpamMandate.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.SpamMandate.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })
        }

    }

    /**
     * Passes a TpapMandateRevokeModel to MandateHelper.manageMandate. suspendMandate and
     * reactivateMandate decode the same model and make the same call, so the body alone selects
     * the operation.
     */
    fun manageMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val tpapMandateRevokeModel =
            Gson().fromJson(bodyChannel, TpapMandateRevokeModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().manageMandate(sdkManager,
                tpapMandateRevokeModel,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.ManageMandate.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.ManageMandate.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                        )
                    }
                })
        }
    }

    /**
     * Identical to manageMandate apart from the logged name.
     */
    fun suspendMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val tpapMandateRevokeModel =
            Gson().fromJson(bodyChannel, TpapMandateRevokeModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().manageMandate(sdkManager,
                tpapMandateRevokeModel,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.SuspendMandate.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.SuspendMandate.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                            Gson().toJson(tpapResponse)
                        )
                    }
                })
        }

    }

    /**
     * Identical to manageMandate apart from the logged name.
     */
    fun reactivateMandate(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val tpapMandateRevokeModel =
            Gson().fromJson(bodyChannel, TpapMandateRevokeModel::class.java)

        if (mandateHelper == null) {
            MandateHelper().manageMandate(sdkManager,
                tpapMandateRevokeModel,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.ReactivateMandate.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(TpapNativeMethod.ReactivateMandate.methodName, bodyChannel, data)
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage,
                            Gson().toJson(tpapResponse)
                        )
                    }
                })
        }

    }

    /**
     * Validates an international QR payload for the payer VA. This is the only handler that stores
     * a TransactionHelper in the field, so every transaction handler called after it reuses that
     * instance.
     */
    fun validateQrGlobal(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val validateGlobalQrModel =
            Gson().fromJson(bodyChannel, ValidateGlobalQrModel::class.java)

        if (transactionHelper == null) {
            transactionHelper = TransactionHelper()
        }
        transactionHelper?.validateGlobalQr(
            sdkManager,
            validateGlobalQrModel.payerVa,
            validateGlobalQrModel.qrPayload,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ValidateQRGlobal.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(TpapNativeMethod.ValidateQRGlobal.methodName, bodyChannel, data)
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            })

    }

    /**
     * Queries the international-transaction setting for an account through the shared settings
     * helper. It passes the provider id, payer VA, useDefaultAccount and the selected account.
     */
    fun queryInternationTransaction(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val manageInternationalTransactionModel =
            Gson().fromJson(bodyChannel, ManageInternationalTransactionModel::class.java)

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }
        bankAccountSettingsHelper?.queryInternationalTransaction(
            sdkManager,
            manageInternationalTransactionModel?.accountProvider?.id.toString(),
            manageInternationalTransactionModel?.payerVa,
            manageInternationalTransactionModel?.useDefaultAccount,
            manageInternationalTransactionModel?.selectedAccount,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.QueryInternationalTransaction.methodName, bodyChannel, data)
                    methodChannelResult.success(data);
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(
                        TpapNativeMethod.QueryInternationalTransaction.methodName, bodyChannel, data
                    )
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, data
                    )
                }
            }
        )

    }

    /**
     * Deactivates international transactions with the same inputs as the query.
     */
    fun deactivateInternationTransaction(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val manageInternationalTransactionModel =
            Gson().fromJson(bodyChannel, ManageInternationalTransactionModel::class.java)

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }
        bankAccountSettingsHelper?.deactivateInternationTransaction(
            sdkManager,
            manageInternationalTransactionModel?.accountProvider?.id.toString(),
            manageInternationalTransactionModel?.payerVa,
            manageInternationalTransactionModel?.useDefaultAccount,
            manageInternationalTransactionModel?.selectedAccount,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.DeactivateInternationalTransaction.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(
                        TpapNativeMethod.DeactivateInternationalTransaction.methodName, bodyChannel, data
                    )
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                            tpapResponse
                        )
                    )
                }
            }
        )

    }

    /**
     * Activates international transactions for the selected account. startDate and endDate are
     * passed as decoded, in whatever form the body holds them.
     */
    fun activateInternationalTransaction(bodyChannel: String, methodChannelResult: MethodChannel.Result) {
        val manageInternationalTransactionModel =
            Gson().fromJson(bodyChannel, ManageInternationalTransactionModel::class.java)

        if (bankAccountSettingsHelper == null) {
            bankAccountSettingsHelper = BankAccountSettingsHelper()
        }
        bankAccountSettingsHelper?.activateInternationTransaction(
            sdkManager,
            manageInternationalTransactionModel?.accountProvider?.id.toString(),
            manageInternationalTransactionModel?.payerVa,
            manageInternationalTransactionModel?.useDefaultAccount,
            manageInternationalTransactionModel?.startDate,
            manageInternationalTransactionModel?.endDate,
            manageInternationalTransactionModel?.selectedAccount,
            object : TpapMethodCallback {
                override fun onSuccess(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logMethodCall(TpapNativeMethod.ActivateInternationalTransaction.methodName, bodyChannel, data)
                    methodChannelResult.success(data)
                }

                override fun onFailure(tpapResponse: TpapResponseModel?) {
                    val data = Gson().toJson(tpapResponse)
                    logFailureEvent(
                        TpapNativeMethod.ActivateInternationalTransaction.methodName, bodyChannel, data
                    )
                    methodChannelResult.error(
                        tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                            tpapResponse
                        )
                    )
                }
            }
        )

    }

    /**
     * Fetches UPI Lite details. The body is not decoded and only appears in the log.
     */
    fun getUpiLiteDetails(bodyChannel: String, methodChannelResult: MethodChannel.Result){
        (upiLiteHelper ?: UpiLiteHelper())
            .getUpiLiteDetails(
                sdkManager, object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.GetUpiLiteDetails.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(
                            TpapNativeMethod.GetUpiLiteDetails.methodName, bodyChannel, data
                        )
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                                tpapResponse
                            )
                        )
                    }
                }
            )

    }

    /**
     * Starts UPI Lite onboarding for the selected account. The transaction type is fixed to
     * UpiLiteTxnType.Register here rather than read from the body.
     */
    fun registerUpiLiteOnboarding(bodyChannel: String, methodChannelResult: MethodChannel.Result){
        val upiLiteTransactionModel =
            Gson().fromJson(bodyChannel, UpiLiteTransactionModel::class.java)

        (upiLiteHelper ?: UpiLiteHelper())
            .registerUpiLiteOnboarding(
                sdkManager,
                upiLiteTransactionModel.selectedAccount,
                upiLiteTransactionModel.payerBankName,
                UpiLiteTxnType.Register.type,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.RegisterUpiLiteOnboarding.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(
                            TpapNativeMethod.RegisterUpiLiteOnboarding.methodName, bodyChannel, data
                        )
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                                tpapResponse
                            )
                        )
                    }
                })

    }
    /**
     * Adds money to UPI Lite. The provider id, account, bank name, amount, lrn, liteTxnType, vpa
     * and seqNo all come from the decoded body.
     */
    fun addMoneyToUpiLite(bodyChannel: String, methodChannelResult: MethodChannel.Result){
        val upiLiteTransactionModel =
            Gson().fromJson(bodyChannel, UpiLiteTransactionModel::class.java)

        (upiLiteHelper ?: UpiLiteHelper())
            .addMoneyToUpiLite(
                sdkManager,
                upiLiteTransactionModel.accountProvider?.id.toString(),
                upiLiteTransactionModel.selectedAccount,
                upiLiteTransactionModel.payerBankName,
                upiLiteTransactionModel.remarks,
                upiLiteTransactionModel.amount,
                upiLiteTransactionModel.lrn,
                upiLiteTransactionModel.liteTxnType,
                upiLiteTransactionModel.vpa,
                upiLiteTransactionModel.seqNo,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.AddMoneyToUpiLite.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(
                            TpapNativeMethod.AddMoneyToUpiLite.methodName, bodyChannel, data
                        )
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                                tpapResponse
                            )
                        )
                    }
                })
    }
    /**
     * Deletes UPI Lite. It passes remarks and amount from the body along with lrn, liteTxnType and
     * vpa, and no seqNo.
     */
    fun deleteUpiLite(bodyChannel: String, methodChannelResult: MethodChannel.Result){
        val upiLiteTransactionModel =
            Gson().fromJson(bodyChannel, UpiLiteTransactionModel::class.java)

        (upiLiteHelper ?: UpiLiteHelper())
            .deleteUpiLite(
                sdkManager,
                upiLiteTransactionModel.accountProvider?.id.toString(),
                upiLiteTransactionModel.selectedAccount,
                upiLiteTransactionModel.payerBankName,
                upiLiteTransactionModel.remarks,
                upiLiteTransactionModel.amount,
                upiLiteTransactionModel.lrn,
                upiLiteTransactionModel.liteTxnType,
                upiLiteTransactionModel.vpa,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.DeleteUpiLite.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(
                            TpapNativeMethod.DeleteUpiLite.methodName, bodyChannel, data
                        )
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                                tpapResponse
                            )
                        )
                    }
                })
    }
    /**
     * Reads the UPI Lite balance using only the account's accRefNumber and the lrn. A null
     * selectedAccount sends null as the reference.
     */
    fun getUpiLiteBalance(bodyChannel: String, methodChannelResult: MethodChannel.Result){
        val upiLiteTransactionModel =
            Gson().fromJson(bodyChannel, UpiLiteTransactionModel::class.java)

        (upiLiteHelper ?: UpiLiteHelper())
            .getUpiLiteBalance(
                sdkManager,
                upiLiteTransactionModel.selectedAccount?.accRefNumber,
                upiLiteTransactionModel.lrn,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.GetUpiLiteBalance.methodName, bodyChannel, data)
                        methodChannelResult.success(data);
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(
                            TpapNativeMethod.GetUpiLiteBalance.methodName, bodyChannel, data
                        )
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                                tpapResponse
                            )
                        )
                    }
                })

    }
    /**
     * Takes the same inputs as getUpiLiteBalance and calls syncUpiLite on the helper instead.
     */
    fun syncUpiLite(bodyChannel: String, methodChannelResult: MethodChannel.Result){
        val upiLiteTransactionModel =
            Gson().fromJson(bodyChannel, UpiLiteTransactionModel::class.java)

        (upiLiteHelper ?: UpiLiteHelper())
            .syncUpiLite (
                sdkManager,
                upiLiteTransactionModel.selectedAccount?.accRefNumber,
                upiLiteTransactionModel.lrn,
                object : TpapMethodCallback {
                    override fun onSuccess(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logMethodCall(TpapNativeMethod.SyncUpiLite.methodName, bodyChannel, data)
                        methodChannelResult.success(data)
                    }

                    override fun onFailure(tpapResponse: TpapResponseModel?) {
                        val data = Gson().toJson(tpapResponse)
                        logFailureEvent(
                            TpapNativeMethod.SyncUpiLite.methodName, bodyChannel, data
                        )
                        methodChannelResult.error(
                            tpapResponse?.errorCode ?: "", tpapResponse?.errorMessage, Gson().toJson(
                                tpapResponse
                            )
                        )
                    }
                })
    }
    /**
     * None of these functions touches instance state, so they can be called without a TpapPlugin.
     */
    companion object {
        val TAG: String = TpapPlugin::class.java.simpleName
        /**
         * Builds a random identifier. A UUID string has 36 characters, four of them hyphens. The
         * regex strips hyphens, plus whitespace and parentheses that a UUID string never contains,
         * which leaves 32 hex digits. The fixed prefix then makes 35 characters in all. Every call
         * draws a new random UUID, and no check for repeats is made.
         */
        fun generateSeqNo(): String {
            val uuid = UUID.randomUUID().toString()
            return "ICI${uuid.replace("[\\s\\-()]".toRegex(), "")}"
        }


        /**
         * Wraps an SDK response as a success model. response is the explicit data string when one
         * is given, otherwise the whole USDKResponse serialized to JSON. transactionId is the bank
         * RRN, or null when upiResponse is null.
         */
        fun getDefaultSuccessResponse(
            response: USDKResponse?, data: String? = null, txnId: String? = null
        ): TpapResponseModel =
            TpapResponseModel(
                response = data ?: Gson().toJson(response),
                transactionId = response?.bankRRN,
                responseCode = txnId,
                status = ResponseStatus.SUCCESS,
                isSuccess = true
            )

        /**
         * Wraps an SDK failure. As in the success builder, response holds data when given and the
         * serialized SDK response otherwise, and transactionId keeps the bank RRN.
         */
        fun getDefaultFailureResponse(
            response: USDKResponse?, data: String? = null
        ): TpapResponseModel {
            // Picks the first non-blank code in the order payee code, payer code, then the general
            // response, and falls back to an empty string. Example: payeeRespCode "" and
            // payerRespCode "AB" give "AB"; all three null or blank give "". The five raw codes
            // are still kept in errorResponse.
            val code =
                response?.payeeRespCode.takeIf { !it.isNullOrBlank() }
                    ?: response?.payerRespCode.takeIf { !it.isNullOrBlank() }
                    ?: response?.response.takeIf { !it.isNullOrBlank() } ?: ""
            return TpapResponseModel(
                errorMessage = response?.message,
                errorCode = code,
                errorResponse = TpapErrorsResponseModel(
                    response?.response,
                    response?.payerRespCode,
                    response?.payeeRespCode,
                    response?.payeeRevRespCode,
                    response?.payerRevRespCode
                ),
                response = data ?: Gson().toJson(response),
                transactionId = response?.bankRRN,
                status = ResponseStatus.FAILED,
                isSuccess = false
            )
        }
    }

    /**
     * UltraSDKLogger callback. Each SDK log record goes to Dart as a logEvent whose event is
     * tpap_sdk_internal and whose params is the record serialized by Gson. Nothing is sent when
     * the channel is null. Neither this method nor the reply paths switch threads, and Flutter
     * requires channel calls on the platform main thread.
     */
    override fun log(json: JSONObject) {
        tpapMethodChannel?.invokeMethod(
            "logEvent",
            mapOf(
                "event" to "tpap_sdk_internal",
                "params" to Gson().toJson(json)
            )
        )
    }

    /**
     * Sends a tpap_sdk_api logEvent with the method name and, when non-null, the request and the
     * response. Each of those is already a JSON string and is encoded again by Gson, so it is
     * stored as a quoted, escaped string: a request {"a":1} becomes "{\"a\":1}". A null request or
     * response leaves its key out of the map rather than writing null.
     */
    fun logMethodCall(methodName: String, request: String?, response: String?) {
        val logMap = mutableMapOf<String, String>(
            "method_name" to methodName
        )
        request?.let {
            logMap["request"] = Gson().toJson(it)
        }
        response?.let {
            logMap["response"] = Gson().toJson(it)
        }
        // The map is serialized once more, so params is itself a JSON string. Dart has to decode
        // params and then, one level further, each request and response value.
        tpapMethodChannel?.invokeMethod(
            "logEvent",
            mapOf(
                "event" to "tpap_sdk_api",
                "params" to Gson().toJson(logMap)
            )
        )
    }

    /**
     * Same as logMethodCall except for the event name tpap_sdk_failure. Every onFailure callback
     * above uses it, except the profile-id paths and the accepted VPA codes, which log through
     * logMethodCall instead.
     */
    fun logFailureEvent(methodName: String, request: String?, response: String?) {
        val logMap = mutableMapOf<String, String>(
            "method_name" to methodName
        )
        request?.let {
            logMap["request"] = Gson().toJson(it)
        }
        response?.let {
            logMap["response"] = Gson().toJson(it)
        }
        tpapMethodChannel?.invokeMethod(
            "logEvent",
            mapOf(
                "event" to "tpap_sdk_failure",
                "params" to Gson().toJson(logMap)
            )
        )
    }


}
