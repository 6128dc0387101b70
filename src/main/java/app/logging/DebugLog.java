/*
 * Debug text builders of the SDK. log starts a debug line that callers complete with append; the
 * line is only built, not written anywhere. The append helpers build toString texts.
 */
package app.logging;

public final class DebugLog {

    public static StringBuilder log(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder append(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder append(StringBuilder builder, Object value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }

    public static String append(StringBuilder builder, Object value, char quote, char end) {
        return builder.append(value).append(quote).append(end).toString();
    }
}
