/*
 * Stand-in for the Mastercard MPQR parser's exception (see parser.Parser): a tag's value is not allowed.
 */
package com.mastercard.mpqr.pushpayment.exception;

public class InvalidTagValueException extends FormatException {
    public InvalidTagValueException(String message) {
        super(message);
    }
}
