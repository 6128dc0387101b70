/*
 * A Config kind that adds no state to the inherited id and vertex id.
 */
package com.zalridex.common.framework.graph.model;

public class GenericFormConfig extends Config {
}
