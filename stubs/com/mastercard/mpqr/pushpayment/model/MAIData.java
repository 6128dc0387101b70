/*
 * Stand-in for the Mastercard MPQR parser's merchant account information (see parser.Parser): the
 * sub-tags of a template tag (26-51), such as 00 (globally unique id) and 01 (the payee address).
 */
package com.mastercard.mpqr.pushpayment.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MAIData {
    public final Map<String, String> values = new LinkedHashMap<>();

    public Object getValue(String subTag) {
        return values.get(subTag);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
