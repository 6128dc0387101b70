/*
 * Resource identifiers for string resources, kept in public static ints that are not final; code
 * resolves each one through a Context, so the text comes from the resources and never from these
 * numbers.
 */
package com.zalridex.bnpl;

public abstract class R$string {
    public static int app_name = 2131951670;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951856;

    public static int default_web_client_id = 2131951942;

    public static int facebook_app_id = 2131952058;

    public static int facebook_client_token = 2131952059;

    public static int fb_login_protocol_scheme = 2131952063;

    /**
     * Read by UpiFlutterOptions.getDartEntrypointArgs through activity.getString and sent to Dart
     * under the key "flavor".
     */
    public static int flavor = 2131952077;

    public static int gcm_defaultSenderId = 2131952104;

    public static int google_api_key = 2131952113;

    public static int google_app_id = 2131952114;

    public static int google_crash_reporting_api_key = 2131952115;

    public static int google_storage_bucket = 2131952116;

    public static int moengage_app_key = 2131952272;

    public static int package_name = 2131952381;

    public static int project_id = 2131952873;

    public static int rest_base_url = 2131952893;

    public static int sms_delivery_timeout = 2131952939;
}
