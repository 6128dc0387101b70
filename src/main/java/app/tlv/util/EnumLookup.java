/*
 * Scans the enum constants of the given class in declaration order and returns the first whose
 * getValue equals the given int; when none matches it logs an error and returns null.
 */
package app.tlv.util;

import app.tlv.model.keys.TlvTagType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EnumLookup {

  public static final Logger logger = LoggerFactory.getLogger(EnumLookup.class);

  public static TlvTagType findByValue(int value, Class enumClass) {

    // The cast assumes the class's constants are TlvTagType values; any other enum type fails here
    // with a ClassCastException.
    for (TlvTagType type : (TlvTagType[]) enumClass.getEnumConstants()) {
      if (type.getValue() == value) {
        return type;
      }
    }
    logger.error("Unknow value:" + value + " for Enum:" + enumClass.getName());
    return null;
  }

}
