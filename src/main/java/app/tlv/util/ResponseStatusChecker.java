/*
 * Decides whether a card response ends in one of the expected status words by matching its last
 * two bytes against the StatusWord table, and logs the observed status at debug level; isSuccess
 * is the common case of expecting SW_9000 alone.
 */
package app.tlv.util;

import app.tlv.enums.StatusWord;

import fr.devnied.bitlib.BytesUtils;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Utility class providing common verification methods. */
public abstract class ResponseStatusChecker {

  public static final Logger logger = LoggerFactory.getLogger(ResponseStatusChecker.class);

  /**
   * Checks if the response data ends with any of the specified {@link StatusWord} codes.
   *
   * @param responseData The response data to check.
   * @param expectedStatusWords The list of expected {@link StatusWord} codes to compare with.
   * @return {@code true} if the first known {@link StatusWord} found at the end of the response
   *     data is one of the provided values, {@code false} otherwise.
   */
  public static boolean isStatusIn(byte[] responseData, StatusWord... expectedStatusWords) {
    StatusWord receivedStatus = null;
    // A null response or one shorter than two bytes leaves receivedStatus null, so the method
    // returns false.
    if (responseData != null && responseData.length >= 2) {
      // The first entry in declaration order that matches wins, so a one-byte entry, which
      // compares only the second-to-last byte, takes precedence over any later two-byte entry with
      // the same first byte.
      for (StatusWord status : StatusWord.values()) {
        if ((status.bytes.length == 1
                && responseData[responseData.length - 2] == status.bytes[0])
            || (responseData[responseData.length - 2] == status.bytes[0]
                && responseData[responseData.length - 1] == status.bytes[1])) {
          receivedStatus = status;
          break;
        }
      }
    }
    if (logger.isDebugEnabled() && responseData != null) {
      logger.debug(
          "Response Status <"
              + BytesUtils.bytesToStringNoSpace(
                  Arrays.copyOfRange(
                      responseData, Math.max(responseData.length - 2, 0), responseData.length))
              + "> : "
              + (receivedStatus != null ? receivedStatus.description : "Unknow"));
    }
    // An unrecognised status always gives false, and so does an empty list of expected status
    // words.
    return receivedStatus != null && ArrayUtils.contains(expectedStatusWords, receivedStatus);
  }

  public static boolean isSuccess(byte[] responseData) {
    return isStatusIn(responseData, StatusWord.SW_9000);
  }
}
