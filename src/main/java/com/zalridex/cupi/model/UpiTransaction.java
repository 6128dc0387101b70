/*
 * Empty abstract subtype of Transaction with no members of its own.
 */
package com.zalridex.cupi.model;

public abstract class UpiTransaction extends Transaction {

}
