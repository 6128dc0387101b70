/*
 * Holds a tag read from data but absent from the table, keeping its bytes along with a format,
 * name and description. Equality and hashing use only the tag bytes, through TlvTagKey.
 */
package app.tlv.tags.impl;

import app.tlv.enums.DataFormat;
import app.tlv.tags.TlvTag;
import app.tlv.tags.TlvTagKey;

/** A tag missing from TlvTagTable; bit 6 of its first byte tells whether it is constructed. */
public class UnknownTlvTag implements TlvTag {
    public final byte[] tagBytes;
    public final DataFormat format;
    public final String name;
    public final String description;

    public UnknownTlvTag(byte[] tagBytes, DataFormat format, String name, String description) {
        this.tagBytes = tagBytes;
        this.format = format;
        this.name = name;
        this.description = description;
    }

    @Override
    public boolean isConstructed() {
        // Masks 0x20: a first byte 0x6F gives constructed, 0x5A does not. An empty tagBytes throws
        // ArrayIndexOutOfBoundsException.
        return (tagBytes[0] & 0x20) != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnknownTlvTag && new TlvTagKey(tagBytes).equals(new TlvTagKey(((UnknownTlvTag) o).tagBytes));
    }

    @Override
    public int hashCode() {
        return new TlvTagKey(tagBytes).hashCode();
    }
}
