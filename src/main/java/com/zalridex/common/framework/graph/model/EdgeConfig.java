/*
 * A Config kind that holds only the inherited id and owning vertex id.
 */
package com.zalridex.common.framework.graph.model;

public class EdgeConfig extends Config {
}
