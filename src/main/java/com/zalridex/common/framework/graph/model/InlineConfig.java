/*
 * A Config kind with no members of its own beyond id and vertexId.
 */
package com.zalridex.common.framework.graph.model;

public class InlineConfig extends Config {
}
