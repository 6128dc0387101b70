/*
 * Response of outward-sms-initiation: the SMS text to send, the virtual number to send it to, and
 * how often (s) and how long (s) to poll check-sms-status.
 */
package com.pritavan.ypp.sdk.Modules;

public class SMSOutwardModules {
    public Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String api_status;
        public String api_status_message;
        public String smsContent;
        public String smsStatusCheckFreq;
        public String outwardSmsWaitTime;
        public String virtualMobileNumber;

        public String getApi_status() {
            return api_status;
        }

        public String getApi_status_message() {
            return api_status_message;
        }

        public String getSmsContent() {
            return smsContent;
        }

        public String getSmsStatusCheckFreq() {
            return smsStatusCheckFreq;
        }

        public String getOutwardSmsWaitTime() {
            return outwardSmsWaitTime;
        }

        public String getVirtualMobileNumber() {
            return virtualMobileNumber;
        }
    }
}
