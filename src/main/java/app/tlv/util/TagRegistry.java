/*
 * Holds one process-wide multi-valued map and a logger; the map stores a list per key, so one key
 * can hold several values, duplicates included, in the order they were added.
 */
package app.tlv.util;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TagRegistry {

  public static final Logger logger = LoggerFactory.getLogger(TagRegistry.class);

  public static final MultiValuedMap tagRegistry = new ArrayListValuedHashMap();

}
