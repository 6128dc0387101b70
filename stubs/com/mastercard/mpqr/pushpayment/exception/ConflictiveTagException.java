/*
 * Stand-in for the Mastercard MPQR parser's exception (see parser.Parser): a tag appears twice.
 */
package com.mastercard.mpqr.pushpayment.exception;

public class ConflictiveTagException extends FormatException {
    public ConflictiveTagException(String message) {
        super(message);
    }
}
