package com.zalridex.common.framework.graph.model;

/**
 * A vertex or an edge of a flow, as Graph.getFlow lists them.
 */
public interface GraphEntity {
}
