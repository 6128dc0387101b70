package app.tlv.model.keys;

/** An enum constant looked up by its numeric value (EnumLookup). */
public interface TlvTagType {
    int getValue();
}
