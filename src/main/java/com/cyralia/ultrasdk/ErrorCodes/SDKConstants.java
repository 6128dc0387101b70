/*
 * Fixed values of the SDK: credential types and subtypes (the texts the server and the NPCI
 * library use), flows, token request types and UPI Lite states.
 */
package com.cyralia.ultrasdk.ErrorCodes;

/**
 * Maps each constant to the exact text that is sent or compared. Use getSDKConstant for that text,
 * since for many constants it differs from name(), and valueOf accepts only constant names.
 */
public enum SDKConstants {
    /**
     * For these credential kinds the text equals the constant name.
     */
    AADHAAR("AADHAAR"), ARQC("ARQC"), ATMPIN("ATMPIN"), MPIN("MPIN"), NMPIN("NMPIN"), OTP("OTP"), PIN("PIN"), SMS("SMS"),
    MOBH("MOBH"),
    /**
     * Flow texts are lower camel case, for example CHANGE_MPIN_FLOW gives "changeMpinFlow".
     */
    CHANGE_MPIN_FLOW("changeMpinFlow"), CHECK_BALANCE_FLOW("checkBalanceFlow"), CREATE_VPA_FLOW("createVpaFlow"),
    DELETE_UPI_LITE_FLOW("deleteUpiLiteFlow"), MANAGE_INTERNATIONAL_TRANSACTION_FLOW("manageInternationalTransactionFlow"),
    MANAGE_MANDATE_FLOW("manageMandateFlow"), PAYMENTS_FLOW("paymentsFlow"), RESET_MPIN_FLOW("resetMpinFlow"),
    UPI_LITE_LOAD_MONEY_FLOW("upiLiteLoadMoneyFlow"), UPI_LITE_ONBOARDING_FLOW("upiLiteOnboardingFlow"),
    UPI_LITE_TOP_UP_MONEY_FLOW("upiLiteTopUpMoneyFlow"),
    /**
     * These texts differ fully from the names: GET_TOKEN_CRED_TYPE_CHALLENGE gives "CHALLENGE" and
     * GET_LITE gives "GetLite".
     */
    GET_LITE("GetLite"), GET_TOKEN_CRED_TYPE_CHALLENGE("CHALLENGE"), GET_TOKEN_CRED_TYPE_DEVICE("DEVICE"),
    GET_TOKEN_TXN_TYPE_GET_TOKEN("GetToken"),
    LITE_DELETED("LITE_DELETED"), LITE_DELETE_FAIL("LITE_DELETE_FAIL"), LITE_NOT_REGISTERED("LITE_NOT_REGISTERED"),
    LITE_RECOVERY_REQUIRED("LITE_RECOVERY_REQUIRED"), LITE_REGISTERED("LITE_REGISTERED"), LITE_SYNCED("LITE_SYNCED"),
    LITE_SYNC_FAILED("LITE_SYNC_FAILED"), LITE_SYNC_REQUIRED("LITE_SYNC_REQUIRED"),
    SENDING_SMS_CANCELLED("SENDING_SMS_CANCELLED");

    private final String sdkConstant;

    SDKConstants(String sdkConstant) {
        this.sdkConstant = sdkConstant;
    }

    public String getSDKConstant() {
        return sdkConstant;
    }
}
