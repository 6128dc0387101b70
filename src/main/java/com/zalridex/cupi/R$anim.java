/*
 * Holds one public static int per animation resource name, so code can write a name such as
 * R$anim.fade_in wherever an animation resource ID is expected instead of a bare number. The class
 * is abstract and has nothing but these fields, so it is never instantiated and every value is
 * read through the class name.
 */
package com.zalridex.cupi;

public abstract class R$anim {
    /**
     * Every value here shares the upper bits 0x7f01, and the values rise in the order the fields
     * appear, so each name has one distinct ID. The fields are not final, so they are not
     * compile-time constants and cannot serve as switch case labels; matching an ID against them
     * takes if/else comparisons.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    public static int action_in = 0x7f01000c;
    public static int action_in_reverse = 0x7f01000d;
    public static int action_out = 0x7f01000e;
    public static int action_out_reverse = 0x7f01000f;
    public static int bounce_translate_bottom_top = 0x7f010010;
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010011;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010012;
    public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010013;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010014;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010015;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010016;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010017;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010018;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010019;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001a;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001b;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001c;
    /**
     * The run jumps here from 0x7f01001c to 0x7f01001f, and later from 0x7f010029 to 0x7f010045.
     * IDs are therefore not contiguous, and no ID may be found by adding an offset to another one.
     */
    public static int design_bottom_sheet_slide_in = 0x7f01001f;
    public static int design_bottom_sheet_slide_out = 0x7f010020;
    public static int design_snackbar_in = 0x7f010021;
    public static int design_snackbar_out = 0x7f010022;
    public static int fade_in = 0x7f010023;
    public static int fade_in_image = 0x7f010024;
    public static int fade_out = 0x7f010025;
    public static int fade_out_image = 0x7f010026;
    public static int fragment_fast_out_extra_slow_in = 0x7f010029;
    /**
     * no_animation is an ordinary entry with a nonzero ID (0x7f010045), so passing this field is
     * not the same as passing 0.
     */
    public static int no_animation = 0x7f010045;
    public static int slide_in_bottom = 0x7f010050;
    public static int slide_out_bottom = 0x7f010053;
    public static int wobble = 0x7f010059;
}
