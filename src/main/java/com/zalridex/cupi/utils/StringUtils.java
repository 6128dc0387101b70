/*
 * Formats amounts with Indian digit grouping and a rupee sign, raises the rupee sign of a text,
 * and parses HTML into a Spanned.
 */
package com.zalridex.cupi.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import java.text.DecimalFormat;

public abstract class StringUtils {

    /**
     * Builds a new DecimalFormat on each call, using the default locale's symbols.
     */
    public static String format(String pattern, Object value) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String getFormattedAmountWithSymbol(double amount, boolean withSpace) {
        return "₹" + (withSpace ? " " : "") + getFormattedIndianNumberWithDecimal(amount);
    }

    /**
     * Splits off the last three digits and groups the rest in pairs, since ",##" sets a grouping
     * size of two. For 1234567.5, 1234 becomes "12,34" and 567.5 stays "567.5", giving
     * "12,34,567.5". For 1005 the parts are "1" and "005", giving "1,005". Amounts below 1000 get
     * at most two decimals.
     */
    public static String getFormattedIndianNumberWithDecimal(double amount) {
        if (amount < 1000) {
            return format("##0.##", amount);
        } else {
            double last3 = amount % 1000;
            return format(",##", (int) (amount / 1000)) + "," +
                    format("000.##", last3);
        }
    }

    /**
     * Return format currency for Indian number
     *
     * @param amount Amount to be formatted
     * @return Amount formatted with comma separator
     */
    public static String getFormattedIndianNumber(double amount) {
        if (amount < 1000) {
            return format("##0.##",amount);
        } else {
            double last3 = amount % 1000;
            return format (",##", (int) (amount / 1000))
                    + "," + format("000.##", last3);
        }
    }

    /**
     * Puts a space after the symbol, as in "₹ 1,005".
     */
    public static String getFormattedIndianCurrencyWithSymbol(double amount) {
        return getFormattedIndianCurrencyWithSymbol(amount, true);
    }

    public static String getFormattedIndianCurrencyWithSymbol(double amount, boolean withSpace) {
        return "₹" + (withSpace ? " " : "") + getFormattedIndianNumber(amount);
    }

    /**
     * Shows each rupee sign of the text raised and smaller, as in a price.
     */
    public static CharSequence addSuperScriptSymbol(String text) {
        SpannableString spannable = new SpannableString(text);
        for (int i = text.indexOf('₹'); i >= 0; i = text.indexOf('₹', i + 1)) {
            spannable.setSpan(new SuperscriptSpan(), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static Spanned fromHtml(String source) {
        // This two-argument form of fromHtml exists from API 24.
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }
}
