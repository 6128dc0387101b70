/*
 * Empty abstract class that implements no interface and has no members.
 */
package com.zalridex.cupi.model;

public abstract class UpiConfig {

}
