/*
 * SDK error codes. The constant's name is the code the host sees in USDKResponse.response;
 * getErrorCode gives the text that goes into USDKResponse.message.
 */
package com.cyralia.ultrasdk.ErrorCodes;

/**
 * Each constant maps its code name to one fixed message. To report one, put name() into
 * USDKResponse.response and getErrorCode() into message. Mapping a received code back to a
 * constant with valueOf throws IllegalArgumentException for any gateway code that is not one of
 * these names.
 */
public enum ErrorCodes {
    /**
     * U116 alone lacks the A of the other prefixes, so matching codes on "UA" misses it.
     */
    U116("Sending SMS cancelled"),
    UA100("UPI service is not initialised"),
    UA101("Device is not bound"),
    UA102("No network connection"),
    UA103("Network permissions are not granted"),
    UA104("SMS permissions are not granted"),
    UA105("No account selected"),
    /**
     * The numbers skip UA106 and UA128 to UA130, so codes cannot be produced from a counter.
     */
    UA107("No active SIM found"),
    UA108("Activated SIM has changed"),
    UA109("Device binding needs mobile data"),
    UA110("Request failed or timed out"),
    UA111("Socket timeout"),
    UA112("UPI service initialisation failed"),
    UA113("App went to background during device binding"),
    UA114("Empty response from server"),
    UA115("Response could not be decrypted"),
    UA117("Sent SMS not found"),
    UA118("No SMS token generated"),
    UA119("SMS sending failed: generic failure"),
    UA120("SMS sending failed: no service"),
    UA121("SMS sending failed: null PDU"),
    UA122("SMS sending failed: radio off"),
    UA123("SMS sending failed"),
    UA124("SMS not delivered"),
    UA125("Unknown SMS delivery status"),
    UA126("SMS key or SMS number missing"),
    UA127("Server error"),
    UA131("Token request failed"),
    UA132("List keys request failed"),
    UA133("App registration failed"),
    UA134("Empty challenge from UPI service"),
    UA135("Token registration failed"),
    UA136("Hold time expired"),
    UA137("Release does not match the held payment"),
    UA138("Release without hold"),
    UA139("Invalid mode"),
    UA140("SMS auto-read timed out"),
    UA141("UPI Lite is not supported"),
    UA142("UPI Lite is not registered"),
    UA143("UPI Lite is not bound"),
    UA144("UPI Lite onboarding failed"),
    UA145("UPI Lite credential failure"),
    /**
     * UA200 reports success, not an error, although it sits in this enum.
     */
    UA200("Device bound successfully"),
    /**
     * UA201 to UA206 each name one missing input.
     */
    UA201("Mobile number missing"),
    UA202("App id missing"),
    UA203("Device id missing"),
    UA204("Channel code missing"),
    UA205("Selected SIM missing"),
    UA206("API key missing");

    private final String errorCode;

    ErrorCodes(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
