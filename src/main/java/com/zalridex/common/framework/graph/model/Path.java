/*
 * Records one step of a walk through the graph: the id of the edge taken, when it was taken and
 * which graph version it belonged to. PathInfo keeps these in order to form a chain.
 */
package com.zalridex.common.framework.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalridex.common.framework.graph.utils.PathInfoDateDeserializer;
import com.zalridex.common.framework.graph.utils.PathInfoDateSerializer;

import java.util.Date;

public class Path implements GraphEntity {

    private String edgeId;
    
    @JsonSerialize(using = PathInfoDateSerializer.class)
    @JsonDeserialize(using = PathInfoDateDeserializer.class)      
    private Date created;
    
    private int graphVersionCode;
    
    /**
     * Only edgeId survives serialization, so after reading from JSON this is null until a caller
     * attaches the edge again. PathInfo's chain checks read it directly.
     */
    @JsonIgnore
    private transient Edge edge;

    public String getEdgeId() {
        return edgeId;
    }

    public void setEdgeId(String edgeId) {
        this.edgeId = edgeId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

	public int getGraphVersionCode() {
		return graphVersionCode;
	}

	public void setGraphVersionCode(int graphVersionCode) {
		this.graphVersionCode = graphVersionCode;
	}

	public Edge getEdge() {
		return edge;
	}

	public void setEdge(Edge edge) {
		this.edge = edge;
	}
    
}
