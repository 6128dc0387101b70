/*
 * Stand-in for the Mastercard MPQR parser (not served by any registry): parses an EMV merchant
 * presented QR payload, a list of tags written as two-digit id, two-digit length and value. The
 * payload format indicator (00, value 01) comes first and the CRC (63, CRC-16/CCITT of everything
 * before its value, four hex digits) last; the merchant category code (52), currency (53),
 * country (58), name (59) and city (60) must be present. Templates 26-51 hold sub-tags.
 */
package com.mastercard.mpqr.pushpayment.parser;

import com.mastercard.mpqr.pushpayment.exception.ConflictiveTagException;
import com.mastercard.mpqr.pushpayment.exception.FormatException;
import com.mastercard.mpqr.pushpayment.exception.InvalidTagValueException;
import com.mastercard.mpqr.pushpayment.exception.MissingTagException;
import com.mastercard.mpqr.pushpayment.exception.UnknownTagException;
import com.mastercard.mpqr.pushpayment.model.MAIData;
import com.mastercard.mpqr.pushpayment.model.PushPaymentData;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Parser {
    private static final String[] MANDATORY = {"52", "53", "58", "59", "60"};

    private Parser() {
    }

    public static PushPaymentData parse(String payload) throws FormatException {
        Map<String, String> tags = tags(payload);
        if (!tags.containsKey("00") || !payload.startsWith("00")) {
            throw new MissingTagException("tag 00 (payload format indicator) must come first");
        }
        if (!"01".equals(tags.get("00"))) {
            throw new InvalidTagValueException("tag 00 must be 01");
        }
        if (!tags.containsKey("63") || !payload.endsWith(tags.get("63")) || payload.length() - 8 != payload.lastIndexOf("6304")) {
            throw new MissingTagException("tag 63 (CRC) must come last");
        }
        String crc = String.format("%04X", crc16(payload.substring(0, payload.length() - 4)));
        if (!crc.equalsIgnoreCase(tags.get("63"))) {
            throw new InvalidTagValueException("CRC " + tags.get("63") + " does not match " + crc);
        }
        for (String id : MANDATORY) {
            if (!tags.containsKey(id)) {
                throw new MissingTagException("tag " + id + " is missing");
            }
        }
        PushPaymentData data = new PushPaymentData();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            int id = Integer.parseInt(tag.getKey());
            if (id >= 65 && id <= 79) {
                throw new UnknownTagException("tag " + tag.getKey() + " is reserved");
            }
            // Only ids 26-51 become sub-tag maps here, so the additional data template (62) and
            // the language template (64) stay plain strings, whereas the Mastercard library parses
            // both into their own objects.
            if (id >= 26 && id <= 51) {
                MAIData template = new MAIData();
                template.values.putAll(tags(tag.getValue()));
                data.values.put(tag.getKey(), template);
            } else {
                data.values.put(tag.getKey(), tag.getValue());
            }
        }
        return data;
    }

    private static Map<String, String> tags(String text) throws FormatException {
        Map<String, String> tags = new LinkedHashMap<>();
        int at = 0;
        while (at < text.length()) {
            if (at + 4 > text.length() || !text.substring(at, at + 4).matches("[0-9]{4}")) {
                throw new FormatException("no tag id and length at " + at);
            }
            String id = text.substring(at, at + 2);
            int length = Integer.parseInt(text.substring(at + 2, at + 4));
            if (at + 4 + length > text.length()) {
                throw new FormatException("tag " + id + " runs past the end");
            }
            if (tags.put(id, text.substring(at + 4, at + 4 + length)) != null) {
                throw new ConflictiveTagException("tag " + id + " appears twice");
            }
            at += 4 + length;
        }
        return tags;
    }

    /** CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF), as EMV QR codes use. */
    public static int crc16(String text) {
        int crc = 0xFFFF;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
