/*
 * Resource identifiers for drawables, kept in public static fields that are not final and so can
 * be reassigned; other code passes these ints to resource lookups rather than using the values
 * directly.
 */
package com.zalridex.bnpl;

public abstract class R$drawable {
    public static int ic_check_balance = 2131231214;

    public static int ic_launcher = 2131231255;

    public static int ic_launcher_background = 2131231256;

    public static int ic_launcher_foreground = 2131231257;

    public static int ic_notification_icon = 2131231273;

    public static int ic_refer_earn = 2131231286;

    public static int ic_scan_pay = 2131231295;

    public static int ic_settle_bill = 2131231299;

    public static int launch_background = 2131231342;

    public static int scan = 2131231711;
}
