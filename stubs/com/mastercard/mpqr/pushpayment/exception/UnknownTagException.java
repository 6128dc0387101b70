/*
 * Stand-in for the Mastercard MPQR parser's exception (see parser.Parser): a tag id is reserved for future use.
 */
package com.mastercard.mpqr.pushpayment.exception;

public class UnknownTagException extends FormatException {
    public UnknownTagException(String message) {
        super(message);
    }
}
