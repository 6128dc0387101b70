package com.zalridex.cupi.model;

/**
 * Empty abstract class that implements no interface and has no members.
 */
public abstract class PayLaterModel {

}
