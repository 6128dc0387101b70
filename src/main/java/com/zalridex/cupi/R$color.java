/*
 * Maps each color resource name to an int ID, so code can name a color such as R$color.white
 * wherever a color resource ID is expected. These ints are resource IDs, not color values: a
 * number like 0x7f060483 must be resolved through the Android resource lookup (for example
 * Resources or ContextCompat getColor) before it is used as a paint color, and using it directly
 * as an ARGB int draws an unrelated color. The class is abstract and holds only static fields, so
 * it is read through the class name and never instantiated.
 */
package com.zalridex.cupi;

public abstract class R$color {
    /**
     * All values share the upper bits 0x7f06. Entries appear in ASCII order of their names, with
     * uppercase before underscore, so colorAccent precedes color_btn_disabled and mt_primary
     * precedes mtrl_btn_bg_color_selector, and the IDs rise along that order, which helps locate
     * an entry. The fields are not final, so they cannot be switch case labels, and because there
     * is one shared static slot per name, any reassignment would change the ID seen by every later
     * reader.
     */
    public static int abc_background_cache_hint_selector_material_dark = 0x7f060000;
    public static int abc_background_cache_hint_selector_material_light = 0x7f060001;
    public static int abc_btn_colored_borderless_text_material = 0x7f060002;
    public static int abc_btn_colored_text_material = 0x7f060003;
    public static int abc_color_highlight_material = 0x7f060004;
    public static int abc_decor_view_status_guard = 0x7f060005;
    public static int abc_decor_view_status_guard_light = 0x7f060006;
    public static int abc_hint_foreground_material_dark = 0x7f060007;
    public static int abc_hint_foreground_material_light = 0x7f060008;
    public static int abc_primary_text_disable_only_material_dark = 0x7f060009;
    public static int abc_primary_text_disable_only_material_light = 0x7f06000a;
    public static int abc_primary_text_material_dark = 0x7f06000b;
    public static int abc_primary_text_material_light = 0x7f06000c;
    public static int abc_search_url_text = 0x7f06000d;
    public static int abc_search_url_text_normal = 0x7f06000e;
    public static int abc_search_url_text_pressed = 0x7f06000f;
    public static int abc_search_url_text_selected = 0x7f060010;
    public static int abc_secondary_text_material_dark = 0x7f060011;
    public static int abc_secondary_text_material_light = 0x7f060012;
    public static int abc_tint_btn_checkable = 0x7f060013;
    public static int abc_tint_default = 0x7f060014;
    public static int abc_tint_edittext = 0x7f060015;
    public static int abc_tint_seek_thumb = 0x7f060016;
    public static int abc_tint_spinner = 0x7f060017;
    public static int abc_tint_switch_track = 0x7f060018;
    /**
     * Names ending in _dark and _light each have their own ID. Nothing in this table links a pair
     * or chooses between them, so the caller must pick the variant it needs.
     */
    public static int accent_material_dark = 0x7f060019;
    public static int accent_material_light = 0x7f06001a;
    public static int androidx_core_ripple_material_light = 0x7f06001b;
    public static int androidx_core_secondary_text_default_material_light = 0x7f06001c;
    public static int background_floating_material_dark = 0x7f06001d;
    public static int background_floating_material_light = 0x7f06001e;
    public static int background_material_dark = 0x7f06001f;
    public static int background_material_light = 0x7f060020;
    public static int bg_border = 0x7f060021;
    public static int bg_light_green = 0x7f060022;
    public static int bg_selector = 0x7f060023;
    /**
     * The values skip a number here: bg_selector is 0x7f060023 and black is 0x7f060025.
     * Neighbouring names therefore do not always have neighbouring IDs, and no ID should be
     * computed from another.
     */
    public static int black = 0x7f060025;
    public static int border_light_grey = 0x7f060029;
    public static int bright_foreground_disabled_material_dark = 0x7f06002a;
    public static int bright_foreground_disabled_material_light = 0x7f06002b;
    public static int bright_foreground_inverse_material_dark = 0x7f06002c;
    public static int bright_foreground_inverse_material_light = 0x7f06002d;
    public static int bright_foreground_material_dark = 0x7f06002e;
    public static int bright_foreground_material_light = 0x7f06002f;
    public static int button_base = 0x7f060034;
    public static int button_base_disabled = 0x7f060035;
    public static int button_material_dark = 0x7f060036;
    public static int button_material_light = 0x7f060037;
    public static int cardview_dark_background = 0x7f06003a;
    public static int cardview_light_background = 0x7f06003b;
    public static int cardview_shadow_end_color = 0x7f06003c;
    public static int cardview_shadow_start_color = 0x7f06003d;
    public static int carnation = 0x7f06003e;
    /**
     * These three names use camel case while most others use underscores. Java names are
     * case-sensitive, so a reference must match the field name exactly; colorPrimary and
     * colorPrimaryDark are separate IDs (0x7f06006a and 0x7f06006c).
     */
    public static int colorAccent = 0x7f06005d;
    public static int colorPrimary = 0x7f06006a;
    public static int colorPrimaryDark = 0x7f06006c;
    /**
     * color_btn_disabled and button_base_disabled are separate entries with distinct IDs even
     * though both names end in disabled. Changing which one a caller uses has no effect on the
     * other.
     */
    public static int color_btn_disabled = 0x7f060077;
    public static int color_deactivated = 0x7f060078;
    public static int consequences_of_not_repaying_on_time_txt = 0x7f060094;
    public static int dark_grey = 0x7f060097;
    public static int design_bottom_navigation_shadow_color = 0x7f060098;
    public static int design_default_color_primary = 0x7f0600ae;
    public static int design_default_color_primary_dark = 0x7f0600af;
    public static int design_error = 0x7f0600b4;
    public static int design_fab_shadow_end_color = 0x7f0600b5;
    public static int design_fab_shadow_mid_color = 0x7f0600b6;
    public static int design_fab_shadow_start_color = 0x7f0600b7;
    public static int design_fab_stroke_end_inner_color = 0x7f0600b8;
    public static int design_fab_stroke_end_outer_color = 0x7f0600b9;
    public static int design_fab_stroke_top_inner_color = 0x7f0600ba;
    public static int design_fab_stroke_top_outer_color = 0x7f0600bb;
    public static int design_snackbar_background_color = 0x7f0600bd;
    public static int dialog_header_background = 0x7f0600be;
    public static int dim_foreground_disabled_material_dark = 0x7f0600bf;
    public static int dim_foreground_disabled_material_light = 0x7f0600c0;
    public static int dim_foreground_material_dark = 0x7f0600c1;
    public static int dim_foreground_material_light = 0x7f0600c2;
    public static int due_bg_color = 0x7f0600c6;
    public static int dusty_grey = 0x7f0600c7;
    public static int error_bs_btn = 0x7f0600c8;
    public static int error_color_material_dark = 0x7f0600c9;
    public static int error_color_material_light = 0x7f0600ca;
    public static int error_desc = 0x7f0600cb;
    public static int failed_red = 0x7f0600cf;
    public static int failed_v2 = 0x7f0600d0;
    /**
     * The field group holds nine entries whose names differ by a state suffix such as Border,
     * Focus, Error or ErrorFocus. Each state has its own ID and nothing here relates one to
     * another, so code that changes a field's look per state must choose the matching name itself.
     */
    public static int fieldEditText = 0x7f0600d1;
    public static int fieldEditTextBorder = 0x7f0600d2;
    public static int fieldEditTextBorderFocus = 0x7f0600d3;
    public static int fieldEditTextError = 0x7f0600d4;
    public static int fieldEditTextErrorFocus = 0x7f0600d5;
    public static int fieldHintText = 0x7f0600d6;
    public static int fieldLabel = 0x7f0600d7;
    public static int fieldLabelError = 0x7f0600d8;
    public static int fieldLabelFocus = 0x7f0600d9;
    public static int foreground_material_dark = 0x7f0600da;
    public static int foreground_material_light = 0x7f0600db;
    public static int grey = 0x7f060105;
    public static int highlighted_text_material_dark = 0x7f060108;
    public static int highlighted_text_material_light = 0x7f060109;
    public static int hint_default = 0x7f06010a;
    /**
     * light_grey (0x7f060110) and its variants with an opacity suffix (10, 20, 30 and 80) are five
     * separate IDs in consecutive order. The number exists only in the name; no value here is
     * derived from another, so a new opacity level would need its own entry rather than arithmetic
     * on these.
     */
    public static int light_grey = 0x7f060110;
    public static int light_grey_10_opacity = 0x7f060111;
    public static int light_grey_20_opacity = 0x7f060112;
    public static int light_grey_30_opacity = 0x7f060113;
    public static int light_grey_80_opacity = 0x7f060114;
    public static int light_white = 0x7f060115;
    public static int link_color = 0x7f060116;
    /**
     * The IDs jump from 0x7f060116 straight to 0x7f0602c7 at this point, one of the largest gaps
     * in the table. Values are dense only within short runs, so counting entries between two names
     * gives no reliable ID difference.
     */
    public static int material_blue_grey_800 = 0x7f0602c7;
    public static int material_blue_grey_900 = 0x7f0602c8;
    public static int material_blue_grey_950 = 0x7f0602c9;
    public static int material_deep_teal_200 = 0x7f0602cb;
    public static int material_deep_teal_500 = 0x7f0602cc;
    public static int material_grey_100 = 0x7f060317;
    public static int material_grey_300 = 0x7f060318;
    public static int material_grey_50 = 0x7f060319;
    public static int material_grey_600 = 0x7f06031a;
    public static int material_grey_800 = 0x7f06031b;
    public static int material_grey_850 = 0x7f06031c;
    public static int material_grey_900 = 0x7f06031d;
    public static int mdtp_red = 0x7f06036b;
    /**
     * The mt entries run consecutively from 0x7f060374 to 0x7f060384. mt_light_grey_2 is followed
     * by its 75 and 90 opacity variants, and mt_dark by mt_dark_25_opacity; each of these is a
     * distinct ID with no computed link to its base name.
     */
    public static int mt_accent = 0x7f060374;
    public static int mt_black = 0x7f060375;
    public static int mt_dark = 0x7f060376;
    public static int mt_dark_25_opacity = 0x7f060377;
    public static int mt_dark_grey = 0x7f060378;
    public static int mt_dark_orange = 0x7f060379;
    public static int mt_green = 0x7f06037a;
    public static int mt_light = 0x7f06037b;
    public static int mt_light_30_opacity = 0x7f06037c;
    public static int mt_light_alt = 0x7f06037d;
    public static int mt_light_dark = 0x7f06037e;
    public static int mt_light_dark_alt = 0x7f06037f;
    public static int mt_light_grey_1 = 0x7f060380;
    public static int mt_light_grey_2 = 0x7f060381;
    public static int mt_light_grey_2_75_opacity = 0x7f060382;
    public static int mt_light_grey_2_90_opacity = 0x7f060383;
    public static int mt_primary = 0x7f060384;
    /**
     * The mtrl group again has gaps (0x7f060387 to 0x7f060389, 0x7f060394 to 0x7f06039b), so even
     * entries sharing a prefix cannot be located by offset from the first one.
     */
    public static int mtrl_btn_bg_color_selector = 0x7f060385;
    public static int mtrl_btn_ripple_color = 0x7f060386;
    public static int mtrl_btn_stroke_color_selector = 0x7f060387;
    public static int mtrl_btn_text_btn_ripple_color = 0x7f060389;
    public static int mtrl_btn_text_color_disabled = 0x7f06038a;
    public static int mtrl_btn_text_color_selector = 0x7f06038b;
    public static int mtrl_btn_transparent_bg_color = 0x7f06038c;
    public static int mtrl_chip_background_color = 0x7f060391;
    public static int mtrl_chip_close_icon_tint = 0x7f060392;
    public static int mtrl_chip_text_color = 0x7f060394;
    public static int mtrl_fab_ripple_color = 0x7f06039b;
    public static int mtrl_scrim_color = 0x7f0603ac;
    public static int mtrl_tabs_colored_ripple_color = 0x7f0603b1;
    public static int mtrl_tabs_icon_color_selector = 0x7f0603b2;
    public static int mtrl_tabs_icon_color_selector_colored = 0x7f0603b3;
    public static int mtrl_tabs_legacy_text_color_selector = 0x7f0603b4;
    public static int mtrl_tabs_ripple_color = 0x7f0603b5;
    public static int mtrl_text_btn_text_color_selector = 0x7f0603b6;
    public static int mtrl_textinput_default_box_stroke_color = 0x7f0603b7;
    public static int mtrl_textinput_disabled_color = 0x7f0603b8;
    public static int mtrl_textinput_filled_box_default_background_color = 0x7f0603b9;
    public static int mtrl_textinput_hovered_box_stroke_color = 0x7f0603bb;
    public static int new_update_txt_color = 0x7f0603bd;
    public static int new_update_txt_desc_color = 0x7f0603be;
    public static int notification_action_color_filter = 0x7f0603bf;
    public static int notification_icon_bg_color = 0x7f0603c0;
    public static int notification_material_background_media_default_color = 0x7f0603c1;
    public static int offer_banner_color = 0x7f0603d3;
    public static int offer_details_color = 0x7f0603d4;
    /**
     * pending_orange, failed_red, failed_v2 and success_green are spread through the table by name
     * order rather than grouped together. A caller that needs a set of related colors has to name
     * each field.
     */
    public static int pending_orange = 0x7f060422;
    public static int popup_background = 0x7f06042a;
    public static int post_aip_action_center_bg = 0x7f06042b;
    public static int primary_dark_material_dark = 0x7f06042f;
    public static int primary_dark_material_light = 0x7f060430;
    public static int primary_material_dark = 0x7f060431;
    public static int primary_material_light = 0x7f060432;
    public static int primary_text_default_material_dark = 0x7f060433;
    public static int primary_text_default_material_light = 0x7f060434;
    public static int primary_text_disabled_material_dark = 0x7f060435;
    public static int primary_text_disabled_material_light = 0x7f060436;
    public static int progress_button_default = 0x7f060437;
    public static int purple = 0x7f06043b;
    public static int purple_dark = 0x7f06043f;
    public static int redeem_bs_btn_color = 0x7f060440;
    public static int repayment_details_background_stroke = 0x7f060441;
    public static int repayment_details_breakup_txt = 0x7f060442;
    public static int rich_white_1 = 0x7f060445;
    public static int ring_view_progress = 0x7f060446;
    public static int ring_view_underlay = 0x7f060447;
    public static int ripple_material_dark = 0x7f060449;
    public static int ripple_material_light = 0x7f06044a;
    public static int secondary_text_default_material_dark = 0x7f06044b;
    public static int secondary_text_default_material_light = 0x7f06044c;
    public static int secondary_text_disabled_material_dark = 0x7f06044d;
    public static int secondary_text_disabled_material_light = 0x7f06044e;
    public static int selector_active_text = 0x7f06044f;
    public static int selector_label = 0x7f060450;
    public static int shade_black_repayment_details_screen = 0x7f060452;
    public static int solitude_dark = 0x7f060454;
    public static int solitude_darker = 0x7f060455;
    public static int solitude_lighter = 0x7f060456;
    public static int sub_txt_color = 0x7f060458;
    public static int success_green = 0x7f060459;
    public static int switch_thumb_disabled_material_dark = 0x7f06045a;
    public static int switch_thumb_disabled_material_light = 0x7f06045b;
    public static int switch_thumb_material_dark = 0x7f06045c;
    public static int switch_thumb_material_light = 0x7f06045d;
    public static int switch_thumb_normal_material_dark = 0x7f06045e;
    public static int switch_thumb_normal_material_light = 0x7f06045f;
    public static int textColorPrimary = 0x7f060462;
    public static int text_base = 0x7f060463;
    public static int text_color = 0x7f060464;
    public static int text_color_default = 0x7f060465;
    public static int text_light_grey = 0x7f060466;
    public static int tooltip_background_dark = 0x7f060469;
    public static int tooltip_background_light = 0x7f06046a;
    /**
     * transparent is an ordinary resource ID (0x7f06046b) like any other here. It must be resolved
     * before use, and it does not equal 0, so it cannot be compared against a resolved color
     * value.
     */
    public static int transparent = 0x7f06046b;
    public static int txt_color = 0x7f06046c;
    public static int txt_color_light = 0x7f06046d;
    public static int unlock_border = 0x7f06046e;
    public static int viewfinder_border = 0x7f060471;
    public static int viewfinder_laser = 0x7f060472;
    public static int viewfinder_mask = 0x7f060473;
    public static int warning = 0x7f060482;
    /**
     * white and its two opacity variants close the table, and white_25_opacity at 0x7f060485 is
     * the highest value listed. The three are distinct IDs with no computed relation to each
     * other.
     */
    public static int white = 0x7f060483;
    public static int white_10_opacity = 0x7f060484;
    public static int white_25_opacity = 0x7f060485;
}
