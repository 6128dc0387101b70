/*
 * A Config subtype that adds nothing beyond the inherited id and vertex id.
 */
package com.zalridex.common.framework.graph.model;

public class ProgressConfig extends Config {
}
