/*
 * A Config subtype that adds nothing to the inherited id and vertex id.
 */
package com.zalridex.common.framework.graph.model;

public class ActionConfig extends Config {
}
