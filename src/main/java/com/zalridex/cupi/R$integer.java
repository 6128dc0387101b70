/*
 * Holds one public static int per integer resource of the package, all sharing the upper half
 * 0x7f0c and rising in name order. Like the drawable class, the fields are not final, so they are
 * read at run time and cannot be switch case labels.
 */
package com.zalridex.cupi;

public abstract class R$integer {
    public static int abc_config_activityDefaultDur=0x7f0c0000;
    public static int abc_config_activityShortDur=0x7f0c0001;
    public static int app_bar_elevation_anim_duration=0x7f0c0002;
    public static int bottom_sheet_slide_duration=0x7f0c0003;
    public static int cancel_button_image_alpha=0x7f0c0004;
    public static int config_tooltipAnimTime=0x7f0c0009;
    public static int design_snackbar_text_max_lines=0x7f0c0011;
    public static int design_tab_indicator_anim_duration_ms=0x7f0c0012;
    public static int hide_password_duration=0x7f0c0014;
    public static int mtrl_btn_anim_delay_ms=0x7f0c003a;
    public static int mtrl_btn_anim_duration_ms=0x7f0c003b;
    public static int mtrl_chip_anim_duration=0x7f0c0041;
    public static int mtrl_tab_indicator_anim_duration_ms=0x7f0c004a;
    /**
     * The stored number is the resource identifier, not the integer the resource holds. The
     * integer itself has to be looked up through the platform's resources using this id.
     */
    public static int pin_delete_value=0x7f0c0055;
    public static int short_fade_anim_duration=0x7f0c0058;
    public static int show_password_duration=0x7f0c0059;
    public static int status_bar_notification_info_maxnum=0x7f0c005a;
    public static int viewfinder_border_length=0x7f0c005b;
    public static int viewfinder_border_width=0x7f0c005c;
}
