package app.tlv.tags;

/** Tag and length of a TLV entry, without its value. */
public class TlvHeader {
    public final TlvTag tag;
    public final int length;

    public TlvHeader(TlvTag tag, int length) {
        this.tag = tag;
        this.length = length;
    }
}
