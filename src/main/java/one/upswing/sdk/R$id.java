/*
 * Integer view IDs used with findViewById, for example animationView, which ProgressDialogManager
 * looks up to reach the Lottie view in its dialog layout.
 */
package one.upswing.sdk;

public abstract class R$id {
    public static int animationView = 2131361897;
    public static int btn_go_back = 2131361992;
    public static int error_layout = 2131362336;
    public static int error_main_layout = 2131362337;
    public static int error_msg_tv = 2131362339;
    public static int no_intenert_error_layout = 2131362836;
    public static int progress_bar = 2131363017;
    public static int retry_button = 2131363067;
    public static int upswing_activity_container_layout = 2131363839;
    public static int upswing_web_view = 2131363840;
    public static int upswing_web_view_fragment_layout = 2131363841;
}
