/*
 * Stand-in for the Mastercard MPQR parser's tags (see parser.Parser): the ones the app reads.
 */
package com.mastercard.mpqr.pushpayment.enums;

public enum PPTag {
    TAG_26_MAI_TEMPLATE("26");

    public final String id;

    PPTag(String id) {
        this.id = id;
    }
}
