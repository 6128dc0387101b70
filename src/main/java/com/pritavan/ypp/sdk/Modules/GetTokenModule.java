/*
 * Response of get-token and de-register: result.api_status ("00" success), its message, the
 * device token and the bank's reference number.
 */
package com.pritavan.ypp.sdk.Modules;

public class GetTokenModule {
    public Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String api_status;
        public String api_status_message;
        public String deviceToken;
        public String yppReferenceNumber;

        public String getApi_status() {
            return api_status;
        }

        public String getApi_status_message() {
            return api_status_message;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getYppReferenceNumber() {
            return yppReferenceNumber;
        }
    }
}
