package com.zalridex.bnpl;

/**
 * Resource identifiers for layouts, kept in public mutable static ints.
 */
public abstract class R$layout {
    public static int scan_and_pay_widget = 2131559958;

    public static int transparent_loader = 2131559979;
}
