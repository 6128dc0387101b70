/*
 * String resource IDs; urls holds the API base URL, and sslKey through sslKey3 hold the pins that
 * RetrofitFactory applies to that URL's host.
 */
package one.upswing.sdk;

public abstract class R$string {
    public static int location_permission = 2131952198;
    public static int read_sms_permission = 2131952880;
    public static int sslKey = 2131952947;
    public static int sslKey2 = 2131952948;
    public static int sslKey3 = 2131952949;
    public static int urls = 2131953099;
}
