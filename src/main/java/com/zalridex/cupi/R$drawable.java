/*
 * Holds one public static int per drawable resource of the package, and other code passes these
 * numbers wherever a drawable identifier is expected. Every value shares the upper half 0x7f08,
 * and the values rise strictly in declaration order, which is alphabetical by field name. The
 * class keeps no other state and has no methods, so no call order applies. The values are set by
 * the static initializer when the class first loads, and every reader sees the same shared fields.
 * Because the fields are not final, an assignment anywhere in the process changes the value for
 * every later reader.
 */
package com.zalridex.cupi;

/**
 * Abstract with no constructor body shown, so code reaches it only through its static fields, as
 * in R$drawable.bg_card_default. The fields lack final, so Java does not treat them as
 * compile-time constants. They cannot be switch case labels or annotation arguments, and each use
 * reads the field at run time instead of having the number copied into the caller.
 */
public abstract class R$drawable {
    /**
     * The lowest value in the class, 0x7f080060, is 2131230816 in decimal. The top byte 0x7f is
     * below 0x80, so this and every other value here is a positive int, and comparisons or logging
     * never meet a sign flip.
     */
    public static int abc_ab_share_pack_mtrl_alpha=0x7f080060;
    public static int abc_action_bar_item_background_material=0x7f080061;
    public static int abc_btn_borderless_material=0x7f080062;
    public static int abc_btn_check_material=0x7f080063;
    public static int abc_btn_check_material_anim=0x7f080064;
    /**
     * The _000 and _015 suffixes are only part of the name. Their ids are 0x7f080065 and
     * 0x7f080066, one apart, so nothing here ties the digits in the name to the number.
     */
    public static int abc_btn_check_to_on_mtrl_000=0x7f080065;
    public static int abc_btn_check_to_on_mtrl_015=0x7f080066;
    public static int abc_btn_colored_material=0x7f080067;
    public static int abc_btn_default_mtrl_shape=0x7f080068;
    public static int abc_btn_radio_material=0x7f080069;
    public static int abc_btn_radio_material_anim=0x7f08006a;
    public static int abc_btn_radio_to_on_mtrl_000=0x7f08006b;
    public static int abc_btn_radio_to_on_mtrl_015=0x7f08006c;
    /**
     * Names ending 00001 and 00012 still get consecutive ids 0x7f08006d and 0x7f08006e. Ids follow
     * the name sort, not the digits.
     */
    public static int abc_btn_switch_to_on_mtrl_00001=0x7f08006d;
    public static int abc_btn_switch_to_on_mtrl_00012=0x7f08006e;
    public static int abc_cab_background_internal_bg=0x7f08006f;
    public static int abc_cab_background_top_material=0x7f080070;
    public static int abc_cab_background_top_mtrl_alpha=0x7f080071;
    public static int abc_control_background_material=0x7f080072;
    public static int abc_dialog_material_background=0x7f080073;
    public static int abc_edit_text_material=0x7f080074;
    public static int abc_ic_ab_back_material=0x7f080075;
    public static int abc_ic_arrow_drop_right_black_24dp=0x7f080076;
    public static int abc_ic_clear_material=0x7f080077;
    public static int abc_ic_commit_search_api_mtrl_alpha=0x7f080078;
    public static int abc_ic_go_search_api_material=0x7f080079;
    public static int abc_ic_menu_copy_mtrl_am_alpha=0x7f08007a;
    public static int abc_ic_menu_cut_mtrl_alpha=0x7f08007b;
    public static int abc_ic_menu_overflow_material=0x7f08007c;
    public static int abc_ic_menu_paste_mtrl_am_alpha=0x7f08007d;
    public static int abc_ic_menu_selectall_mtrl_alpha=0x7f08007e;
    public static int abc_ic_menu_share_mtrl_alpha=0x7f08007f;
    public static int abc_ic_search_api_material=0x7f080080;
    public static int abc_ic_voice_search_api_material=0x7f080081;
    public static int abc_item_background_holo_dark=0x7f080082;
    public static int abc_item_background_holo_light=0x7f080083;
    public static int abc_list_divider_material=0x7f080084;
    public static int abc_list_divider_mtrl_alpha=0x7f080085;
    public static int abc_list_focused_holo=0x7f080086;
    public static int abc_list_longpressed_holo=0x7f080087;
    public static int abc_list_pressed_holo_dark=0x7f080088;
    public static int abc_list_pressed_holo_light=0x7f080089;
    public static int abc_list_selector_background_transition_holo_dark=0x7f08008a;
    public static int abc_list_selector_background_transition_holo_light=0x7f08008b;
    public static int abc_list_selector_disabled_holo_dark=0x7f08008c;
    public static int abc_list_selector_disabled_holo_light=0x7f08008d;
    public static int abc_list_selector_holo_dark=0x7f08008e;
    public static int abc_list_selector_holo_light=0x7f08008f;
    public static int abc_menu_hardkey_panel_mtrl_mult=0x7f080090;
    public static int abc_popup_background_mtrl_mult=0x7f080091;
    public static int abc_ratingbar_indicator_material=0x7f080092;
    public static int abc_ratingbar_material=0x7f080093;
    public static int abc_ratingbar_small_material=0x7f080094;
    public static int abc_scrubber_control_off_mtrl_alpha=0x7f080095;
    public static int abc_scrubber_control_to_pressed_mtrl_000=0x7f080096;
    public static int abc_scrubber_control_to_pressed_mtrl_005=0x7f080097;
    public static int abc_scrubber_primary_mtrl_alpha=0x7f080098;
    public static int abc_scrubber_track_mtrl_alpha=0x7f080099;
    public static int abc_seekbar_thumb_material=0x7f08009a;
    public static int abc_seekbar_tick_mark_material=0x7f08009b;
    public static int abc_seekbar_track_material=0x7f08009c;
    public static int abc_spinner_mtrl_am_alpha=0x7f08009d;
    public static int abc_spinner_textfield_background_material=0x7f08009e;
    public static int abc_star_black_48dp=0x7f08009f;
    public static int abc_star_half_black_48dp=0x7f0800a0;
    public static int abc_switch_thumb_material=0x7f0800a1;
    public static int abc_switch_track_mtrl_alpha=0x7f0800a2;
    public static int abc_tab_indicator_material=0x7f0800a3;
    public static int abc_tab_indicator_mtrl_alpha=0x7f0800a4;
    public static int abc_text_cursor_material=0x7f0800a5;
    public static int abc_text_select_handle_left_mtrl=0x7f0800a6;
    public static int abc_text_select_handle_middle_mtrl=0x7f0800a7;
    public static int abc_text_select_handle_right_mtrl=0x7f0800a8;
    public static int abc_textfield_activated_mtrl_alpha=0x7f0800a9;
    public static int abc_textfield_default_mtrl_alpha=0x7f0800aa;
    public static int abc_textfield_search_activated_mtrl_alpha=0x7f0800ab;
    public static int abc_textfield_search_default_mtrl_alpha=0x7f0800ac;
    public static int abc_textfield_search_material=0x7f0800ad;
    /**
     * This field is 0x7f0800ae and the next is 0x7f0800b0, and no field here holds 0x7f0800af.
     * Adding one to an id therefore does not reliably give another field in this class.
     */
    public static int abc_vector_test=0x7f0800ae;
    public static int animated_step_connector=0x7f0800b0;
    public static int avd_hide_password=0x7f0800b1;
    public static int avd_show_password=0x7f0800b2;
    /**
     * The bg_ fields run from 0x7f0800b9 to 0x7f080111 with several gaps, such as 0x7f0800c0
     * followed by 0x7f0800c2. Code should name each field rather than index into the range.
     */
    public static int bg_app_update_info=0x7f0800b9;
    public static int bg_arrow_right_pressed=0x7f0800ba;
    public static int bg_banner=0x7f0800bb;
    public static int bg_banner_moneytap=0x7f0800bc;
    public static int bg_border_round_grey=0x7f0800bd;
    public static int bg_border_rounded_corner_selector_grey=0x7f0800be;
    public static int bg_border_rounded_corners_selector_white=0x7f0800bf;
    public static int bg_border_selector_customer_support=0x7f0800c0;
    public static int bg_bottom_sheet_rounded_corner=0x7f0800c2;
    public static int bg_btn_scan_pay_disabled=0x7f0800c3;
    public static int bg_button_hollow=0x7f0800c4;
    public static int bg_button_hollow_dark=0x7f0800c5;
    public static int bg_button_hollow_light=0x7f0800c6;
    public static int bg_button_hollow_light_rounded=0x7f0800c7;
    public static int bg_button_hollow_rounded_green=0x7f0800c8;
    public static int bg_button_overlay=0x7f0800c9;
    /**
     * Each state variant (default, pressed, and for solid also disabled) is its own field. Picking
     * a variant means naming its field, not adding an offset to the base id.
     */
    public static int bg_button_overlay_default=0x7f0800ca;
    public static int bg_button_overlay_pressed=0x7f0800cb;
    public static int bg_button_solid=0x7f0800cc;
    public static int bg_button_solid_default=0x7f0800cd;
    public static int bg_button_solid_disabled=0x7f0800ce;
    public static int bg_button_solid_pressed=0x7f0800cf;
    public static int bg_card_accent_border_rounded_corners=0x7f0800d0;
    public static int bg_card_default=0x7f0800d1;
    public static int bg_check_button_default_primary=0x7f0800d2;
    public static int bg_check_drawable_with_stroke=0x7f0800d3;
    /**
     * The value jumps from 0x7f0800d3 on the line above to 0x7f0800d5 here, another spot where
     * consecutive fields are not consecutive numbers.
     */
    public static int bg_circle_grey=0x7f0800d5;
    public static int bg_circle_play=0x7f0800d6;
    public static int bg_collect_request_pay_layout=0x7f0800d7;
    public static int bg_collect_request_rounded=0x7f0800d8;
    public static int bg_dialog_button_background=0x7f0800d9;
    public static int bg_dotted_line=0x7f0800da;
    public static int bg_error_bs_btn=0x7f0800db;
    /**
     * The edittext family takes 0x7f0800dc through 0x7f0800e1 in pure name order: base, error,
     * error_focus, error_normal, focus, normal. The order comes from sorting, not from any state
     * ordering.
     */
    public static int bg_field_edittext=0x7f0800dc;
    public static int bg_field_edittext_error=0x7f0800dd;
    public static int bg_field_edittext_error_focus=0x7f0800de;
    public static int bg_field_edittext_error_normal=0x7f0800df;
    public static int bg_field_edittext_focus=0x7f0800e0;
    public static int bg_field_edittext_normal=0x7f0800e1;
    /**
     * Unlike the edittext family, the spinner family has an extra inactive entry. Sorting places
     * it at 0x7f0800e7, between focus at 0x7f0800e6 and normal at 0x7f0800e8. So normal is base
     * plus six here but base plus five for edittext, and no fixed offset maps one family onto the
     * other.
     */
    public static int bg_field_spinner=0x7f0800e2;
    public static int bg_field_spinner_error=0x7f0800e3;
    public static int bg_field_spinner_error_focus=0x7f0800e4;
    public static int bg_field_spinner_error_normal=0x7f0800e5;
    public static int bg_field_spinner_focus=0x7f0800e6;
    public static int bg_field_spinner_inactive=0x7f0800e7;
    public static int bg_field_spinner_normal=0x7f0800e8;
    /**
     * Names starting with "bg_f" after the field fields continue the same ascending run,
     * 0x7f0800e9 to 0x7f0800eb, with no break between prefixes.
     */
    public static int bg_first_txn_offer_rounded_corners=0x7f0800e9;
    public static int bg_freo_pay_limit_card=0x7f0800ea;
    public static int bg_freo_save=0x7f0800eb;
    public static int bg_know_more=0x7f0800ec;
    public static int bg_layout_error=0x7f0800ed;
    public static int bg_media_thumbnail_border=0x7f0800ee;
    public static int bg_mt_crossell_banner=0x7f0800ef;
    /**
     * 0x7f0800ef on the line above is followed by 0x7f0800f1 here, so the two circular progress
     * entries sit right after a one-value gap.
     */
    public static int bg_progress_bar_circular=0x7f0800f1;
    public static int bg_progress_bar_circular_gradient=0x7f0800f2;
    public static int bg_progress_button=0x7f0800f3;
    public static int bg_reedem_bs_btn=0x7f0800f4;
    public static int bg_refer_and_earn=0x7f0800f5;
    public static int bg_repay_freopay_img=0x7f0800f6;
    public static int bg_repayment_card_view=0x7f0800f7;
    public static int bg_repayment_details=0x7f0800f8;
    public static int bg_repayment_pay_layout=0x7f0800f9;
    public static int bg_repayment_rounded=0x7f0800fa;
    public static int bg_rounded_corners_bs_9dp=0x7f0800fb;
    public static int bg_rounded_corners_customer_support=0x7f0800fc;
    public static int bg_rounded_corners_light_white=0x7f0800fd;
    public static int bg_rounded_corners_need_help=0x7f0800fe;
    public static int bg_rounded_corners_pay_in_advance=0x7f0800ff;
    public static int bg_rounded_corners_purple=0x7f080100;
    public static int bg_rounded_corners_scan_n_pay_disabled=0x7f080101;
    /**
     * Due and overdue are adjacent ids, 0x7f080102 and 0x7f080103. Overdue is larger only because
     * it sorts after due.
     */
    public static int bg_rounded_corners_statement_due=0x7f080102;
    public static int bg_rounded_corners_statement_overdue=0x7f080103;
    public static int bg_rounded_fab=0x7f080104;
    public static int bg_rounded_rectangle=0x7f080105;
    public static int bg_rounded_white=0x7f080106;
    public static int bg_setup_step_default=0x7f080107;
    /**
     * The snp entries start at 0x7f080109, two above bg_setup_step_default at 0x7f080107, and then
     * run without gaps to 0x7f08010d.
     */
    public static int bg_snp_active=0x7f080109;
    public static int bg_snp_status_locked=0x7f08010a;
    public static int bg_snp_status_unlocked=0x7f08010b;
    public static int bg_snp_unlocked=0x7f08010c;
    public static int bg_snpay=0x7f08010d;
    public static int bg_top_rounded_corner_shape_bottom_sheet=0x7f08010e;
    public static int bg_top_rounded_rectangle=0x7f08010f;
    public static int bg_update_btn=0x7f080110;
    public static int bg_upi_fund_transfer=0x7f080111;
    /**
     * off gets 0x7f080112 and on gets 0x7f080113. Off comes first purely because "off" sorts
     * before "on", the same pattern as the flash pair further down.
     */
    public static int bitmap_get_cash_off=0x7f080112;
    public static int bitmap_get_cash_on=0x7f080113;
    public static int bnpl_details_intro=0x7f080114;
    public static int bnpl_shop_online=0x7f080115;
    public static int border_rounded_corners_accent=0x7f080116;
    public static int border_rounded_corners_dark_grey=0x7f080117;
    public static int border_rounded_corners_light_grey=0x7f080118;
    public static int border_rounded_corners_white=0x7f080119;
    public static int border_rounded_dark_grey_4dp=0x7f08011a;
    public static int border_rounded_light_grey_4dp=0x7f08011b;
    /**
     * Checked is 0x7f08011c and its animation 0x7f08011d. The unchecked pair then starts at
     * 0x7f080120, skipping two values between the families.
     */
    public static int btn_checkbox_checked_mtrl=0x7f08011c;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f08011d;
    public static int btn_checkbox_unchecked_mtrl=0x7f080120;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080121;
    public static int btn_radio_off_mtrl=0x7f080122;
    public static int btn_radio_off_to_on_mtrl_animation=0x7f080123;
    /**
     * The radio pair mirrors the checkbox pair's naming but has no gap: 0x7f080122 through
     * 0x7f080125.
     */
    public static int btn_radio_on_mtrl=0x7f080124;
    public static int btn_radio_on_to_off_mtrl_animation=0x7f080125;
    /**
     * After 0x7f080129 on the next line, the following field jumps to 0x7f08017e. That is a
     * stretch of 0x55 values with no field in this class, so distance between ids says nothing
     * about how related two names are.
     */
    public static int card_capsule_label=0x7f080128;
    public static int card_elevation=0x7f080129;
    public static int dashboard_tab_get_cash=0x7f08017e;
    /**
     * The design_ entries occupy 0x7f080183 to 0x7f080187 contiguously. The dot and drawable_
     * entries that follow continue at 0x7f080188, except for a gap after 0x7f08018a.
     */
    public static int design_fab_background=0x7f080183;
    public static int design_ic_visibility=0x7f080184;
    public static int design_ic_visibility_off=0x7f080185;
    public static int design_password_eye=0x7f080186;
    public static int design_snackbar_background=0x7f080187;
    public static int dot_background=0x7f080188;
    public static int drawable_animated_step=0x7f080189;
    public static int drawable_flash_toggle=0x7f08018a;
    public static int drawable_start_end_fade=0x7f08018d;
    public static int drawable_term_selection_view_default_state=0x7f08018e;
    public static int drawable_term_selection_view_selected_state=0x7f08018f;
    public static int freo_save_banner=0x7f080196;
    public static int freo_save_banner_2=0x7f080197;
    /**
     * The ic_ fields span 0x7f0801c4 to 0x7f080264, the largest single-prefix block in the class,
     * with frequent gaps between neighbours.
     */
    public static int ic_account_box_black_24dp=0x7f0801c4;
    public static int ic_account_circle_placeholder=0x7f0801c5;
    public static int ic_action_bar_mt_white=0x7f0801c7;
    public static int ic_actionbar_logo_dark=0x7f0801cc;
    public static int ic_alert_icon=0x7f0801ce;
    public static int ic_animated_step_check=0x7f0801cf;
    public static int ic_animated_step_error=0x7f0801d0;
    public static int ic_arrow_back_black_24dp=0x7f0801d3;
    public static int ic_arrow_drop_down=0x7f0801d5;
    public static int ic_arrow_forward_black_24dp=0x7f0801d6;
    public static int ic_arrow_forward_white_24dp=0x7f0801d7;
    public static int ic_backspace_black_24dp=0x7f0801d9;
    public static int ic_baseline_east_24=0x7f0801dc;
    public static int ic_bg_upi=0x7f0801e1;
    public static int ic_calendar=0x7f0801e3;
    public static int ic_camera_outline=0x7f0801ec;
    public static int ic_casual_update=0x7f0801ed;
    public static int ic_check_done=0x7f0801ef;
    public static int ic_check_green=0x7f0801f0;
    public static int ic_chevron_grey=0x7f0801f1;
    public static int ic_chevron_right_black_24dp=0x7f0801f2;
    public static int ic_close=0x7f0801f5;
    public static int ic_close_black_24dp=0x7f0801f6;
    public static int ic_copy=0x7f0801f7;
    public static int ic_cupi_generated=0x7f0801f8;
    public static int ic_daily_limit=0x7f0801f9;
    public static int ic_default_merchant=0x7f0801fb;
    public static int ic_doc_placeholder=0x7f0801fc;
    public static int ic_empty_list=0x7f0801ff;
    public static int ic_error_red=0x7f080203;
    public static int ic_fab_done=0x7f080204;
    public static int ic_failed_error=0x7f080205;
    public static int ic_faq=0x7f080206;
    public static int ic_first_txn=0x7f080207;
    /**
     * Like the get_cash pair, off is 0x7f080208 and on is 0x7f080209, so code toggling between
     * them must pick each field by name and not assume on is the smaller.
     */
    public static int ic_flash_off=0x7f080208;
    public static int ic_flash_on=0x7f080209;
    public static int ic_freo_pay_cash=0x7f08020c;
    public static int ic_hate=0x7f08020f;
    public static int ic_history_baseline=0x7f080210;
    public static int ic_hiw=0x7f080211;
    public static int ic_idfc_logo=0x7f080212;
    public static int ic_info_icon=0x7f080214;
    public static int ic_lock_locked=0x7f08021a;
    public static int ic_love=0x7f08021b;
    public static int ic_mt_banner=0x7f080221;
    public static int ic_mt_logo=0x7f080222;
    public static int ic_mt_logo_grey=0x7f080223;
    /**
     * The three mtrl_chip entries are contiguous at 0x7f080225 to 0x7f080227, though 0x7f080224 on
     * the far side of ic_mt_logo_grey is not used.
     */
    public static int ic_mtrl_chip_checked_black=0x7f080225;
    public static int ic_mtrl_chip_checked_circle=0x7f080226;
    public static int ic_mtrl_chip_close_circle=0x7f080227;
    public static int ic_not_repay_on_time=0x7f080228;
    public static int ic_ondemand_video_black_48dp=0x7f08022a;
    public static int ic_pay_credit_balance=0x7f08022b;
    public static int ic_pay_to_upi=0x7f08022c;
    public static int ic_payment_exceed=0x7f08022d;
    public static int ic_play_arrow_black_48dp=0x7f08022f;
    public static int ic_price_tag=0x7f080230;
    public static int ic_processing=0x7f080231;
    public static int ic_qr_code=0x7f080232;
    public static int ic_qr_code_outline=0x7f080233;
    public static int ic_rbl=0x7f080234;
    public static int ic_rbl_logo=0x7f080235;
    public static int ic_referral=0x7f080237;
    public static int ic_refresh_black_24dp=0x7f080238;
    public static int ic_refund=0x7f080239;
    public static int ic_refund_white_bg=0x7f08023a;
    public static int ic_repaid=0x7f08023b;
    public static int ic_scan_cancel=0x7f08023d;
    public static int ic_scan_n_pay=0x7f08023e;
    public static int ic_sdk_close=0x7f080240;
    public static int ic_share_black_24dp=0x7f080244;
    public static int ic_share_green=0x7f080245;
    public static int ic_shop_online=0x7f080246;
    public static int ic_sim=0x7f080247;
    public static int ic_star_graphic=0x7f080248;
    public static int ic_store_white_bg=0x7f080249;
    public static int ic_storefront_black=0x7f08024a;
    public static int ic_storefront_white=0x7f08024b;
    /**
     * failed, pending and success take 0x7f080250, 0x7f080251 and 0x7f080252 in name order. A
     * status mapping built on these must list each field explicitly rather than add a status index
     * to the first.
     */
    public static int ic_transaction_failed=0x7f080250;
    public static int ic_transaction_pending=0x7f080251;
    public static int ic_transaction_success=0x7f080252;
    /**
     * The txn trio, 0x7f080253 to 0x7f080255, follows the transaction trio directly, but its names
     * and order differ: done, failed, processing.
     */
    public static int ic_txn_done=0x7f080253;
    public static int ic_txn_failed=0x7f080254;
    public static int ic_txn_processing=0x7f080255;
    public static int ic_unlock_lock=0x7f080256;
    public static int ic_update_arrow=0x7f080257;
    public static int ic_upi_fund_transfer=0x7f080258;
    public static int ic_upi_menu=0x7f080259;
    public static int ic_upi_send_sms=0x7f08025b;
    public static int ic_upi_setup=0x7f08025c;
    public static int ic_upi_setup_complete=0x7f08025d;
    public static int ic_user=0x7f08025e;
    public static int ic_zero_percent=0x7f080264;
    /**
     * The mt_ fields jump from 0x7f080264 to 0x7f080291, and mtrl_tabs_default_indicator then
     * jumps again to 0x7f0802b8.
     */
    public static int mt_10k_banner=0x7f080291;
    public static int mt_logo_grey=0x7f080292;
    public static int mt_splash=0x7f080293;
    public static int mtrl_tabs_default_indicator=0x7f0802b8;
    public static int navigation_empty_icon=0x7f0802b9;
    /**
     * The notification entries run from 0x7f0802bc to 0x7f0802c9, skipping 0x7f0802bd and
     * 0x7f0802c5.
     */
    public static int notification_action_background=0x7f0802bc;
    public static int notification_bg=0x7f0802be;
    public static int notification_bg_low=0x7f0802bf;
    public static int notification_bg_low_normal=0x7f0802c0;
    public static int notification_bg_low_pressed=0x7f0802c1;
    public static int notification_bg_normal=0x7f0802c2;
    public static int notification_bg_normal_pressed=0x7f0802c3;
    public static int notification_icon_background=0x7f0802c4;
    public static int notification_template_icon_bg=0x7f0802c6;
    public static int notification_template_icon_low_bg=0x7f0802c7;
    public static int notification_tile_bg=0x7f0802c8;
    public static int notify_panel_notification_icon_bg=0x7f0802c9;
    /**
     * After 0x7f0802c9 the value leaps to 0x7f0803ca, the widest jump in the class. Active and
     * inactive follow at 0x7f0803cb and 0x7f0803cc.
     */
    public static int pin_indicator=0x7f0803ca;
    public static int pin_indicator_active=0x7f0803cb;
    public static int pin_indicator_inactive=0x7f0803cc;
    /**
     * The rzp_ fields are a contiguous run, 0x7f0803d5 to 0x7f0803dd, nine consecutive values.
     */
    public static int rzp_border=0x7f0803d5;
    public static int rzp_border_bottom=0x7f0803d6;
    public static int rzp_green_button=0x7f0803d7;
    public static int rzp_loader_circle=0x7f0803d8;
    public static int rzp_logo=0x7f0803d9;
    public static int rzp_name_logo=0x7f0803da;
    public static int rzp_poweredby=0x7f0803db;
    public static int rzp_secured_by_bg=0x7f0803dc;
    public static int rzp_white_border_black_bg=0x7f0803dd;
    /**
     * The selector_ and shape_ entries keep the ascending order but are scattered: 0x7f0803e1,
     * 0x7f0803e2, then 0x7f0803ea and 0x7f0803ec.
     */
    public static int selector_check_rado_button=0x7f0803e1;
    public static int selector_emi_terms_bg=0x7f0803e2;
    public static int shape_button_rectangular=0x7f0803ea;
    public static int shape_rounded_corners=0x7f0803ec;
    public static int spring_dot_background=0x7f0803f1;
    public static int spring_dot_stroke_background=0x7f0803f2;
    public static int text_button_hollow=0x7f0803f6;
    public static int text_button_solid=0x7f0803f7;
    public static int text_primary_link=0x7f0803f8;
    public static int tooltip_frame_dark=0x7f0803fa;
    public static int tooltip_frame_light=0x7f0803fb;
    /**
     * The upi_ fields are 0x7f080402, 0x7f080404 and 0x7f080405. 0x7f080403 is held by no field
     * here.
     */
    public static int upi_details_intro=0x7f080402;
    public static int upi_scan_n_pay=0x7f080404;
    public static int upi_shop_online=0x7f080405;
    /**
     * worm_dot_stroke_background on the next line, 0x7f080409, is the highest value in the class.
     * Every value lies between 0x7f080060 and 0x7f080409.
     */
    public static int worm_dot_background=0x7f080408;
    public static int worm_dot_stroke_background=0x7f080409;
}
