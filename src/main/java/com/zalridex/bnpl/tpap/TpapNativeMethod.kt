/*
 * Maps each supported operation to the exact string it is called by, and resolves an incoming
 * string back to its constant. The lookup is case-sensitive and returns null for names it does not
 * know, so callers must handle an unsupported method.
 */
package com.zalridex.bnpl.tpap

/**
 * The methodName is the lookup key, and it does not always follow the constant's name. For
 * example, ListAccountsByProvider uses "listAccountByProvider" and CheckBalance uses
 * "checkAccountBalance", so match on methodName, never on name().
 */
enum class TpapNativeMethod(val methodName: String) {
    InitSdk("initSdk"),
    InitComplianceCheck("initComplianceCheck"),
    InitDeviceBinding("initDeviceBinding"),
    CheckVpaAvailability("checkVpaAvailability"),
    AbortDeviceBinding("abortDeviceBinding"),
    FetchDeviceBindingOtp("fetchDeviceBindingOtp"),
    ListAccountProviders("listAccountProviders"),
    ListCCAccountProviders("listCCAccountProviders"),
    ListCreditOnUpiAccountProviders("listCreditOnUpiAccountProviders"),
    ListAccountsByProvider("listAccountByProvider"),
    AddAccountWithOtp("addAccountWithOtp"),
    AddAccountWithoutOtp("addAccountWithoutOtp"),
    AddAccountWithAadhaarOtp("addAccountWithAadhaarOtp"),
    ResetMpin("resetMpin"),
    /**
     * This string reverses the constant's word order, starting with "aadhaarOtp".
     */
    ResetMpinWithAadhaarOtp("aadhaarOtpResetMpin"),
    ChangeMpin("changeMpin"),
    CheckBalance("checkAccountBalance"),
    ValidateVpa("validateVpa"),
    PayToMerchant("payToMerchant"),
    SetAccountAsPrimary("setAccountAsPrimary"),
    AuthoriseCollectRequest("authoriseCollectRequest"),
    RejectCollectRequest("rejectCollectRequest"),
    BlockCollectRequest("blockCollectRequest"),
    SpamCollectRequest("spamCollectRequest"),
    PayToSelfAccount("payToSelfAccount"),
    PayToBankAccount("payToBankAccount"),
    GetPendingCollectRequests("getPendingCollectRequests"),
    PayToVpa("payToVpa"),
    GetPendingMandates("getPendingMandates"),
    ApproveMandate("approveMandate"),
    RejectMandate("rejectMandate"),
    ManageMandate("manageMandate"),
    SuspendMandate("suspendMandate"),
    ReactivateMandate("reactivateMandate"),
    BlockMandate("blockMandate"),
    SpamMandate("spamMandate"),
    QueryInternationalTransaction("queryInternationalTransaction"),
    ActivateInternationalTransaction("activateInternationalTransaction"),
    DeactivateInternationalTransaction("deactivateInternationalTransaction"),
    ValidateQRGlobal("validateQRGlobal"),
    PayToGlobal("payToGlobal"),
    PayToGlobalMerchant("payToGlobalMerchant"),
    GetAllMandates("getAllMandates"),
    InitProfileId("initProfileId"),
    GetUpiLiteDetails("getUpiLiteDetails"),
    RegisterUpiLiteOnboarding("registerUpiLiteOnboarding"),
    AddMoneyToUpiLite("addMoneyToUpiLite"),
    GetUpiLiteBalance("getUpiLiteBalance"),
    DeleteUpiLite("deleteUpiLite"),
    SyncUpiLite("syncUpiLite"),
    /**
     * This semicolon ends the entry list; it is required because the companion object follows.
     */
    ;

    companion object {
        @JvmStatic
        fun getNativeMethod(method: String) = entries.find { it.methodName == method }
    }
}
