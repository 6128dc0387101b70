/*
 * Gives tag bytes content equality through Arrays, since a bare byte[] key matches only the same
 * array. Changing bytes after insertion breaks lookups.
 */
package app.tlv.tags;

import java.util.Arrays;

/** Tag bytes as a map key. */
public class TlvTagKey {
    public final byte[] bytes;

    public TlvTagKey(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TlvTagKey && Arrays.equals(bytes, ((TlvTagKey) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
