/*
 * Converts between byte arrays and strings with UTF-8 in both directions, whatever the platform
 * default charset is.
 */
package okio;

import kotlin.text.Charsets;

public abstract class _JvmPlatformKt {
    public static final String toUtf8String(byte[] bytes) {
        return new String(bytes, Charsets.UTF_8);
    }
    
    public static final byte[] asUtf8ToByteArray(String str) {
        return str.getBytes(Charsets.UTF_8);
    }
}
