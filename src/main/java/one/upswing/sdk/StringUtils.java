/*
 * Wraps a string in a new StringBuilder for further appending. A null input becomes the text
 * "null".
 */
package one.upswing.sdk;

public abstract class StringUtils {
    public static StringBuilder createStringBuilder(String input) {
        return new StringBuilder().append(input);
    }
}
