/*
 * An empty abstract class with no fields or methods, usable only as a supertype or as a reference
 * type.
 */
package com.zalridex.cupi.api.model;

public abstract class RestBuilder {
}
