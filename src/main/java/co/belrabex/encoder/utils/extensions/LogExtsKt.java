/*
 * Holds a regex that matches trailing numeric anonymous-class suffixes.
 */
package co.belrabex.encoder.utils.extensions;

import java.util.regex.Pattern;

public abstract class LogExtsKt {
    /**
     * Matches one or more trailing "$digits" groups, e.g. "$1$2" in "Outer$1$2".
     */
    public static final Pattern ANON_CLASS_PATTERN = Pattern.compile("(\\$\\d+)+$");
}
