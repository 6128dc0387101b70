/*
 * Response of check-sms-status: result.apiStatus ("00" registered, "P006" pending), its message
 * and the registration reference number.
 */
package com.pritavan.ypp.sdk.Modules;

public class StatusModule {
    public Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String apiStatus;
        public String apiStatusMessage;
        public String registrationReferenceNumber;

        public String getApiStatus() {
            return apiStatus;
        }

        public String getApiStatusMessage() {
            return apiStatusMessage;
        }

        public String getRegistrationReferenceNumber() {
            return registrationReferenceNumber;
        }
    }
}
