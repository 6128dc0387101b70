/*
 * Walks TLV-encoded byte arrays with TLVInputStream: readTlv pulls one tag-length-value entry and
 * resolves its tag through getTagType, while findTlvValue and findAllTlv loop over entries and
 * recurse into constructed values to search nested data. parseTlvHeaders reads only tag and length
 * pairs, for input that holds headers without values. An IOException is logged and ends the walk,
 * and whatever was found up to that point is returned.
 */
package app.tlv.util;

import app.tlv.enums.DataFormat;
import app.tlv.exception.TlvException;
import app.tlv.tags.TlvEntry;
import app.tlv.tags.TlvHeader;
import app.tlv.tags.TlvTag;
import app.tlv.tags.TlvTagKey;
import app.tlv.tags.TlvTagTable;
import app.tlv.tags.impl.UnknownTlvTag;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVUtil;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** TLV Parser main operations utility class. */
public abstract class TlvParser {

  public static final Logger logger = LoggerFactory.getLogger(TlvParser.class);

  /**
   * Parses byte array data to extract the value associated with the specified TLV tag(s).
   *
   * @param data the byte array containing the TLV formatted data
   * @param tags the TLV tag(s) to find
   * @return the byte array containing the value associated with the specified tag(s), or null if
   *     the tag is not found
   */
  public static byte[] findTlvValue(byte[] data, TlvTag... tags) {
    // Stays null unless a nested search finds the tag, so null is returned both for null data and
    // for no match.
    byte[] tlvValue = null;
    if (data != null) {
      TLVInputStream tlvInputStream = new TLVInputStream(new ByteArrayInputStream(data));
      try {
        while (tlvInputStream.available() > 0) {
          TlvEntry entry = readTlv(tlvInputStream);
          // readTlv returns null when fewer than three bytes remain or the declared length
          // overruns the data, so trailing padding or truncated input ends the loop instead of
          // throwing.
          if (entry == null) {
            break;
          }
          // Check if current tag is in the desired tags
          if (ArrayUtils.contains(tags, entry.tag)) {
            return entry.value;
          }
          // Only go deeper if the value is a constructed TLV
          if (entry.tag.isConstructed()) {
            tlvValue = findTlvValue(entry.value, tags);
            if (tlvValue != null) {
              return tlvValue;
            }
          }
        }
      } catch (IOException e) {
        logger.error(e.getMessage(), e);
      } finally {
        IOUtils.closeQuietly(tlvInputStream);
      }
    }
    return tlvValue;
  }

  /**
   * Finds all TLV objects in the byte array data that match any of the given tags.
   *
   * @param data the byte array containing the TLV encoded data
   * @param tags the array of tags to search for within the TLV data
   * @return a list of Tlv objects matching any of the given tags
   */
  public static List<TlvEntry> findAllTlv(byte[] data, TlvTag... tags) {
    List<TlvEntry> result = new ArrayList<>();
    // Unlike findTlvValue there is no null check here, so data must be non-null.
    TLVInputStream tlvInputStream = new TLVInputStream(new ByteArrayInputStream(data));
    try {
      while (tlvInputStream.available() > 0) {
        TlvEntry entry = readTlv(tlvInputStream);
        if (entry == null) {
          break;
        }
        // Check if current tag is in the desired tags
        if (ArrayUtils.contains(tags, entry.tag)) {
          result.add(entry);
        } else if (entry.tag.isConstructed()) {
          // If it's TLV - keep on looking deeper
          result.addAll(findAllTlv(entry.value, tags));
        }
      }
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    } finally {
      IOUtils.closeQuietly(tlvInputStream);
    }
    return result;
  }

  /** Returns the known {@link TlvTag} for the given tag, or a generic unknown tag. */
  public static TlvTag getTagType(int tag) {
    // The int tag is turned back into its encoded bytes for the TlvTagKey lookup in TAG_MAP; a
    // miss yields a new UnknownTlvTag in binary format, so the result is never null.
    byte[] tagAsBytes = TLVUtil.getTagAsBytes(tag);
    TlvTag tlvTag = (TlvTag) TlvTagTable.TAG_MAP.get(new TlvTagKey(tagAsBytes));
    return (tlvTag != null
        ? tlvTag
        : new UnknownTlvTag(tagAsBytes, DataFormat.BINARY, "[UNKNOWN TAG]", ""));
  }

  /**
   * Reads entry from the given inputStream
   *
   * @param inputStream the inputStream to read entry from
   * @return the Tlv entry included in the inputStream or null if no valid entry was read.
   */
  public static TlvEntry readTlv(TLVInputStream inputStream) {
    try {
      // Check if more than two bytes are left in the stream
      if (inputStream.available() > 2) {
        int tag = inputStream.readTag();
        TlvTag tlvTag = getTagType(tag);
        int length = inputStream.readLength();
        // When the declared length exceeds the bytes left, the entry is dropped and null is
        // returned; otherwise readValue consumes exactly that many bytes.
        if (inputStream.available() >= length) {
          // The length is kept both as an int and re-encoded in its byte form through
          // TLVUtil.getLengthAsBytes.
          return new TlvEntry(tlvTag, length, TLVUtil.getLengthAsBytes(length), inputStream.readValue());
        }
      }
    } catch (EOFException e) {
      // Running out of bytes partway through a tag or length is logged at debug level only and
      // also yields null.
      logger.debug(e.getMessage(), e);
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    } finally {
      IOUtils.closeQuietly(inputStream);
    }
    return null;
  }

  /**
   * Parses a byte array of TLV and returns the tag and length of each entry found.
   *
   * @param data byte array of TLV
   * @return List of tag and length found
   */
  public static List<TlvHeader> parseTlvHeaders(byte[] data) {
    List<TlvHeader> result = new ArrayList<>();
    if (data != null) {
      TLVInputStream tlvInputStream = new TLVInputStream(new ByteArrayInputStream(data));
      try {
        // Get the tag
        while (tlvInputStream.available() > 0) {
          // A single leftover byte cannot hold both a tag and a length, so it is rejected with
          // TlvException.
          if (tlvInputStream.available() < 2) {
            throw new TlvException(
                "Data length < 2 : "
                    + tlvInputStream.available());
          }
          TlvTag tlvTag = getTagType(tlvInputStream.readTag());
          // Get the length
          int len = tlvInputStream.readLength();
          result.add(new TlvHeader(tlvTag, len));
        }
      } catch (IOException e) {
        logger.error(e.getMessage(), e);
      } finally {
        IOUtils.closeQuietly(tlvInputStream);
      }
    }
    return result;
  }
}
