/*
 * A Config subtype with no fields beyond the inherited id and vertexId.
 */
package com.zalridex.common.framework.graph.model;

public class FormConfig extends Config {
}
