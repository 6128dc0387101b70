/*
 * Resource identifiers for view ids, kept in public mutable static ints.
 */
package com.zalridex.bnpl;

public abstract class R$id {
    public static int image_scan = 2131362527;

    public static int scan_and_pay_home_widget = 2131363186;

    public static int widget_text = 2131363891;
}
