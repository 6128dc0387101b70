package app.tlv.enums;

/** Format of a TLV value. */
public enum DataFormat {
    BINARY
}
