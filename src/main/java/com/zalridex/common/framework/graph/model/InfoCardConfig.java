/*
 * A Config subtype that carries only the inherited id and owning vertex id.
 */
package com.zalridex.common.framework.graph.model;

public class InfoCardConfig extends Config {
}
