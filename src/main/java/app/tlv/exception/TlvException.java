/*
 * Unchecked, so TLV parsing code can throw it without declaring it.
 */
package app.tlv.exception;

/** Malformed TLV data. */
public class TlvException extends RuntimeException {
    public TlvException(String message) {
        super(message);
    }
}
