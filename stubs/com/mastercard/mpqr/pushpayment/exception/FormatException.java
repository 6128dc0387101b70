/*
 * Stand-in for the Mastercard MPQR parser's exception (see parser.Parser): the payload is not a
 * well-formed list of tags; the parser's other exceptions are kinds of it.
 */
package com.mastercard.mpqr.pushpayment.exception;

public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }
}
