/*
 * Integer layout resource IDs, including sdk_custom_prograss_dialog, which ProgressDialogManager
 * sets as the content of its loading dialog.
 */
package one.upswing.sdk;

public abstract class R$layout {
    public static int activity_de_register_user = 2131558432;
    public static int activity_get_token = 2131558433;
    public static int activity_s_m_s_send = 2131558451;
    public static int activity_upswing = 2131558455;
    public static int sdk_custom_prograss_dialog = 2131559959;
    public static int upswing_web_view_fragment = 2131559987;
    public static int web_error_layout = 2131559997;
}
