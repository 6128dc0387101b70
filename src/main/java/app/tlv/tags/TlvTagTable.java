package app.tlv.tags;

import java.util.HashMap;
import java.util.Map;

/** Known tags by their bytes; a tag not listed here is read as an UnknownTlvTag. */
public class TlvTagTable {
    public static final Map<TlvTagKey, TlvTag> TAG_MAP = new HashMap<>();
}
