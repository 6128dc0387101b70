/*
 * Maps drawable names to int identifiers, one public static field per name, with no methods and no
 * runtime logic. Callers read a field such as R$drawable.hv_green_tick and pass the int to
 * whatever code takes a drawable id; nothing in this class resolves or loads anything itself.
 * Every value shares the high part 0x7f08, and the values rise strictly in declaration order,
 * which here is also alphabetical order of the names. The fields share no state beyond these
 * values and need no call order, because static initialization assigns them all when the class is
 * first loaded.
 */
package co.belrabex.hypersnapsdk;

/**
 * Being abstract, the class cannot be instantiated with new, so its members are reached through
 * the class name. It declares no constructor and no instance members, so a subclass would gain
 * nothing beyond these same statics.
 */
public abstract class R$drawable {
    /**
     * None of these fields is final, so Java does not treat them as compile-time constants. They
     * cannot be used as case labels in a switch, so code that branches on them needs if/else
     * comparisons. Each read also fetches the current value instead of one inlined at compile
     * time, and any code with access could overwrite it.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080060;
    /**
     * Values here step by one from the previous field: 0x7f080060 plus 1 gives 0x7f080061. The run
     * continues unbroken down to abc_vector_test at 0x7f0800ae, which is 78 steps (0xae minus
     * 0x60) after the first field, covering 79 fields.
     */
    public static int abc_action_bar_item_background_material = 0x7f080061;
    public static int abc_btn_borderless_material = 0x7f080062;
    public static int abc_btn_check_material = 0x7f080063;
    public static int abc_btn_check_material_anim = 0x7f080064;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080065;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f080066;
    public static int abc_btn_colored_material = 0x7f080067;
    public static int abc_btn_default_mtrl_shape = 0x7f080068;
    public static int abc_btn_radio_material = 0x7f080069;
    public static int abc_btn_radio_material_anim = 0x7f08006a;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f08006b;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08006c;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08006d;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08006e;
    public static int abc_cab_background_internal_bg = 0x7f08006f;
    public static int abc_cab_background_top_material = 0x7f080070;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080071;
    public static int abc_control_background_material = 0x7f080072;
    public static int abc_dialog_material_background = 0x7f080073;
    public static int abc_edit_text_material = 0x7f080074;
    public static int abc_ic_ab_back_material = 0x7f080075;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080076;
    public static int abc_ic_clear_material = 0x7f080077;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080078;
    public static int abc_ic_go_search_api_material = 0x7f080079;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08007a;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08007b;
    public static int abc_ic_menu_overflow_material = 0x7f08007c;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08007d;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08007e;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f08007f;
    public static int abc_ic_search_api_material = 0x7f080080;
    public static int abc_ic_voice_search_api_material = 0x7f080081;
    public static int abc_item_background_holo_dark = 0x7f080082;
    public static int abc_item_background_holo_light = 0x7f080083;
    public static int abc_list_divider_material = 0x7f080084;
    public static int abc_list_divider_mtrl_alpha = 0x7f080085;
    public static int abc_list_focused_holo = 0x7f080086;
    public static int abc_list_longpressed_holo = 0x7f080087;
    public static int abc_list_pressed_holo_dark = 0x7f080088;
    public static int abc_list_pressed_holo_light = 0x7f080089;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f08008a;
    public static int abc_list_selector_background_transition_holo_light = 0x7f08008b;
    public static int abc_list_selector_disabled_holo_dark = 0x7f08008c;
    public static int abc_list_selector_disabled_holo_light = 0x7f08008d;
    public static int abc_list_selector_holo_dark = 0x7f08008e;
    public static int abc_list_selector_holo_light = 0x7f08008f;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080090;
    public static int abc_popup_background_mtrl_mult = 0x7f080091;
    public static int abc_ratingbar_indicator_material = 0x7f080092;
    public static int abc_ratingbar_material = 0x7f080093;
    public static int abc_ratingbar_small_material = 0x7f080094;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080095;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080096;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080097;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080098;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080099;
    public static int abc_seekbar_thumb_material = 0x7f08009a;
    public static int abc_seekbar_tick_mark_material = 0x7f08009b;
    public static int abc_seekbar_track_material = 0x7f08009c;
    public static int abc_spinner_mtrl_am_alpha = 0x7f08009d;
    public static int abc_spinner_textfield_background_material = 0x7f08009e;
    public static int abc_star_black_48dp = 0x7f08009f;
    public static int abc_star_half_black_48dp = 0x7f0800a0;
    public static int abc_switch_thumb_material = 0x7f0800a1;
    public static int abc_switch_track_mtrl_alpha = 0x7f0800a2;
    public static int abc_tab_indicator_material = 0x7f0800a3;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f0800a4;
    public static int abc_text_cursor_material = 0x7f0800a5;
    public static int abc_text_select_handle_left_mtrl = 0x7f0800a6;
    public static int abc_text_select_handle_middle_mtrl = 0x7f0800a7;
    public static int abc_text_select_handle_right_mtrl = 0x7f0800a8;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f0800a9;
    public static int abc_textfield_default_mtrl_alpha = 0x7f0800aa;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800ab;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800ac;
    public static int abc_textfield_search_material = 0x7f0800ad;
    public static int abc_vector_test = 0x7f0800ae;
    /**
     * The sequence jumps here from 0x7f0800ae to 0x7f0800b1. Ids are ordered but not contiguous,
     * so code must not derive one id from another by adding an offset. Each id has to be read from
     * its own field by name.
     */
    public static int avd_hide_password = 0x7f0800b1;
    public static int avd_show_password = 0x7f0800b2;
    /**
     * A larger jump lands here, from 0x7f0800b2 to 0x7f08011c. Within this group, 0x7f08011d is
     * followed directly by 0x7f080120. Neighbouring fields can therefore be close or far apart in
     * value, and position in the file says nothing about the size of the step.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f08011c;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08011d;
    public static int btn_checkbox_unchecked_mtrl = 0x7f080120;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080121;
    public static int btn_radio_off_mtrl = 0x7f080122;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f080123;
    public static int btn_radio_on_mtrl = 0x7f080124;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f080125;
    public static int circular_dots = 0x7f08014d;
    /**
     * The values are plain ints, so the compiler accepts one from this class wherever any int is
     * expected. Passing a drawable id where another kind of id, or a count, is wanted compiles
     * without complaint, and the Java type system does not catch the mix-up.
     */
    public static int common_full_open_on_phone = 0x7f080166;
    public static int common_google_signin_btn_icon_dark = 0x7f080167;
    public static int common_google_signin_btn_icon_dark_focused = 0x7f080168;
    public static int common_google_signin_btn_icon_dark_normal = 0x7f080169;
    public static int common_google_signin_btn_icon_dark_normal_background = 0x7f08016a;
    public static int common_google_signin_btn_icon_disabled = 0x7f08016b;
    public static int common_google_signin_btn_icon_light = 0x7f08016c;
    public static int common_google_signin_btn_icon_light_focused = 0x7f08016d;
    public static int common_google_signin_btn_icon_light_normal = 0x7f08016e;
    public static int common_google_signin_btn_icon_light_normal_background = 0x7f08016f;
    public static int common_google_signin_btn_text_dark = 0x7f080170;
    public static int common_google_signin_btn_text_dark_focused = 0x7f080171;
    public static int common_google_signin_btn_text_dark_normal = 0x7f080172;
    public static int common_google_signin_btn_text_dark_normal_background = 0x7f080173;
    public static int common_google_signin_btn_text_disabled = 0x7f080174;
    public static int common_google_signin_btn_text_light = 0x7f080175;
    public static int common_google_signin_btn_text_light_focused = 0x7f080176;
    public static int common_google_signin_btn_text_light_normal = 0x7f080177;
    public static int common_google_signin_btn_text_light_normal_background = 0x7f080178;
    /**
     * No field is initialized to zero, and every value here is above 0x7f000000. A caller can
     * therefore keep 0 as its own marker for no drawable without colliding with any id assigned in
     * this class.
     */
    public static int design_fab_background = 0x7f080183;
    public static int design_ic_visibility = 0x7f080184;
    public static int design_ic_visibility_off = 0x7f080185;
    public static int design_password_eye = 0x7f080186;
    public static int design_snackbar_background = 0x7f080187;
    /**
     * Fields whose names differ only in suffix, like the pair here at 0x7f08018b and 0x7f08018c,
     * are still unrelated ids. Code that chooses between them must name each one, because nothing
     * in the class links related entries.
     */
    public static int drawable_rounded_button_border = 0x7f08018b;
    public static int drawable_rounded_button_solid = 0x7f08018c;
    /**
     * From the previous field at 0x7f08018c to this one at 0x7f0801ad the gap is 33 (0x1ad minus
     * 0x18c), while the field before that differs by one. Since gaps vary, the distance between
     * two ids says nothing about how many fields lie between them.
     */
    public static int googleg_disabled_color_18 = 0x7f0801ad;
    public static int googleg_standard_color_18 = 0x7f0801ae;
    public static int green_dots = 0x7f0801af;
    public static int grey_dots = 0x7f0801b0;
    /**
     * This block, down to hv_warning_filled, is contiguous: 0x7f0801b6 through 0x7f0801c3 gives
     * fourteen values for fourteen fields. That holds for this block alone and is not a pattern to
     * rely on when adding lookups elsewhere.
     */
    public static int hv_alert_text_box_background = 0x7f0801b6;
    public static int hv_bg_rounded_top_white = 0x7f0801b7;
    public static int hv_camera_button_disabled = 0x7f0801b8;
    public static int hv_front_overlay = 0x7f0801b9;
    public static int hv_green_tick = 0x7f0801ba;
    public static int hv_ic_baseline_arrow_forward_18 = 0x7f0801bb;
    public static int hv_ic_camera_qr_status = 0x7f0801bc;
    public static int hv_ic_file_error = 0x7f0801bd;
    public static int hv_processing_loader = 0x7f0801be;
    public static int hv_read_barcode_overlay = 0x7f0801bf;
    public static int hv_rounded_button_white = 0x7f0801c0;
    public static int hv_selfie_overlay = 0x7f0801c1;
    public static int hv_status_text_view = 0x7f0801c2;
    public static int hv_warning_filled = 0x7f0801c3;
    /**
     * Reading any of these fields needs no setup and no particular order of calls. The class
     * itself never writes to them after its static initializers run.
     */
    public static int ic_back_button_32 = 0x7f0801d8;
    public static int ic_baseline_chevron_left_18 = 0x7f0801da;
    public static int ic_baseline_chevron_right_18 = 0x7f0801db;
    public static int ic_baseline_error_red_24 = 0x7f0801dd;
    public static int ic_baseline_flash_off_18 = 0x7f0801de;
    public static int ic_baseline_flash_on_18 = 0x7f0801df;
    public static int ic_camera_button_svg = 0x7f0801ea;
    public static int ic_camera_focus_white_svg = 0x7f0801eb;
    public static int ic_clock_black_24dp = 0x7f0801f4;
    public static int ic_flip_camera_24 = 0x7f08020a;
    public static int ic_keyboard_black_24dp = 0x7f080216;
    public static int ic_m3_chip_check = 0x7f08021c;
    public static int ic_m3_chip_checked_circle = 0x7f08021d;
    public static int ic_m3_chip_close = 0x7f08021e;
    public static int ic_matched_tick = 0x7f08021f;
    public static int ic_mtrl_checked_circle = 0x7f080224;
    public static int ic_mtrl_chip_checked_black = 0x7f080225;
    public static int ic_mtrl_chip_checked_circle = 0x7f080226;
    public static int ic_mtrl_chip_close_circle = 0x7f080227;
    public static int ic_sdk_close = 0x7f080240;
    public static int ic_security_shield_9x11dp = 0x7f080242;
    /**
     * No two fields in the class share a value, so each value maps back to exactly one name. For
     * example, 0x7f08027a belongs only to m3_tabs_background, which makes a reverse lookup from
     * int to field name unambiguous.
     */
    public static int m3_popupmenu_background_overlay = 0x7f080277;
    public static int m3_radiobutton_ripple = 0x7f080278;
    public static int m3_selection_control_ripple = 0x7f080279;
    public static int m3_tabs_background = 0x7f08027a;
    public static int m3_tabs_line_indicator = 0x7f08027b;
    public static int m3_tabs_rounded_line_indicator = 0x7f08027c;
    public static int m3_tabs_transparent_background = 0x7f08027d;
    public static int material_cursor_drawable = 0x7f08027e;
    public static int material_ic_calendar_black_24dp = 0x7f08027f;
    public static int material_ic_clear_black_24dp = 0x7f080280;
    public static int material_ic_edit_black_24dp = 0x7f080281;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080282;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080283;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080284;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080285;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f080286;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f080287;
    public static int mtrl_dialog_background = 0x7f08029f;
    public static int mtrl_dropdown_arrow = 0x7f0802a0;
    public static int mtrl_ic_arrow_drop_down = 0x7f0802a1;
    public static int mtrl_ic_arrow_drop_up = 0x7f0802a2;
    public static int mtrl_ic_cancel = 0x7f0802a3;
    public static int mtrl_ic_error = 0x7f0802a7;
    public static int mtrl_navigation_bar_item_background = 0x7f0802a9;
    public static int mtrl_popupmenu_background = 0x7f0802aa;
    public static int mtrl_popupmenu_background_overlay = 0x7f0802ab;
    public static int mtrl_tabs_default_indicator = 0x7f0802b8;
    public static int navigation_empty_icon = 0x7f0802b9;
    public static int notification_action_background = 0x7f0802bc;
    public static int notification_bg = 0x7f0802be;
    public static int notification_bg_low = 0x7f0802bf;
    public static int notification_bg_low_normal = 0x7f0802c0;
    public static int notification_bg_low_pressed = 0x7f0802c1;
    public static int notification_bg_normal = 0x7f0802c2;
    public static int notification_bg_normal_pressed = 0x7f0802c3;
    public static int notification_icon_background = 0x7f0802c4;
    public static int notification_template_icon_bg = 0x7f0802c6;
    public static int notification_template_icon_low_bg = 0x7f0802c7;
    public static int notification_tile_bg = 0x7f0802c8;
    public static int notify_panel_notification_icon_bg = 0x7f0802c9;
    /**
     * The largest jump in the file is here, from 0x7f0802c9 to 0x7f0803e3, a difference of 0x11a,
     * or 282. It changes nothing about how the ids are used; it only shows again that the value
     * range is sparse.
     */
    public static int sentry_edit_text_border = 0x7f0803e3;
    public static int sentry_logo_dark = 0x7f0803e4;
    public static int sentry_oval_button_ripple_background = 0x7f0803e5;
    public static int sentry_user_feedback_button_logo_24 = 0x7f0803e6;
    public static int test_level_drawable = 0x7f0803f5;
    public static int tooltip_frame_dark = 0x7f0803fa;
    /**
     * This last field also holds the highest value, 0x7f0803fb. With the first field at
     * 0x7f080060, every id assigned in this class lies between those two values inclusive.
     */
    public static int tooltip_frame_light = 0x7f0803fb;
}
