/*
 * A term of a credit balance that a UPI payment can be drawn on.
 */
package com.zalridex.cupi.model.creditline;

public class CreditBalanceTerm extends Term {
}
