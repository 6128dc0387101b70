package app.tlv.tags;

/** A TLV tag; constructed tags hold further TLV entries in their value. */
public interface TlvTag {
    boolean isConstructed();
}
