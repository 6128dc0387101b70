/*
 * Stand-in for the Mastercard MPQR parser's exception (see parser.Parser): a mandatory tag is absent.
 */
package com.mastercard.mpqr.pushpayment.exception;

public class MissingTagException extends FormatException {
    public MissingTagException(String message) {
        super(message);
    }
}
