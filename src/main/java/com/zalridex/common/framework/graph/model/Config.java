package com.zalridex.common.framework.graph.model;

import java.io.Serializable;

/**
 * Configuration that a vertex refers to by id; GraphFile records the owning vertex's id on it.
 */
public abstract class Config implements Serializable {
    private String id;
    private String vertexId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVertexId() {
        return vertexId;
    }

    public void setVertexId(String vertexId) {
        this.vertexId = vertexId;
    }
}
