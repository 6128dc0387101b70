/*
 * Text helpers: emptiness and HTML-formatted display text.
 */
package co.belrabex.hypersnapsdk.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Tests text for blankness and turns HTML markup into styled display text.
 */
public class StringUtils {
    public static boolean isEmptyOrNull(String text) {
        // trim makes whitespace-only text count as empty, so "   " gives true.
        return text == null || text.trim().isEmpty();
    }

    public static Spanned getHTML(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
