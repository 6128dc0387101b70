/*
 * Stand-in for the Mastercard MPQR parser's payload (see parser.Parser): the tags of a push
 * payment QR by id, templates (26-51) as MAIData.
 */
package com.mastercard.mpqr.pushpayment.model;

import com.mastercard.mpqr.pushpayment.enums.PPTag;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushPaymentData {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public Object getValue(PPTag tag) {
        return values.get(tag.id);
    }

    public String getMerchantCategoryCode() {
        return (String) values.get("52");
    }

    public String getMerchantName() {
        return (String) values.get("59");
    }

    public String getTransactionAmount() {
        return (String) values.get("54");
    }

    public String dumpData() {
        StringBuilder dump = new StringBuilder();
        for (Map.Entry<String, Object> tag : values.entrySet()) {
            dump.append(tag.getKey()).append(": ").append(tag.getValue()).append('\n');
        }
        return dump.toString();
    }
}
