/*
 * Plain holder with final fields. The arrays are kept as passed in, not copied, so later changes
 * to them show through the entry.
 */
package app.tlv.tags;

/** One TLV entry read from card data. */
public class TlvEntry {
    public final TlvTag tag;
    public final int length;
    public final byte[] rawLength;
    public final byte[] value;

    public TlvEntry(TlvTag tag, int length, byte[] rawLength, byte[] value) {
        this.tag = tag;
        this.length = length;
        this.rawLength = rawLength;
        this.value = value;
    }
}
