/*
 * Models a directed link between two vertices, known either by Vertex references or, as read from
 * JSON, by source and target id strings that Graph.addEdge later resolves to vertices. The id
 * getters prefer a bound vertex's id over the raw string, and type decides whether Graph shows a
 * target vertex's messages. equals and hashCode cover every field, including the bound vertices.
 */
package com.zalridex.common.framework.graph.model;

public class Edge implements GraphEntity {

  /**
   * Edges of this type make Graph.addFlowInt hide the target vertex's pre and post messages.
   */
  public static final String TYPE_DOC_FLOW = "DOC_FLOW";
  public static final String TYPE_DEFAULT = "DEFAULT";
  private String id;
  private Vertex vrtSource;
  private Vertex vrtTarget;
  /**
   * Raw ids from the graph file; the getters ignore them once the matching vertex is bound.
   */
  private String vrtSourceId;
  private String vrtTargetId;
  private String ref;
  private EdgeConfig edgeConfig;
  private String type;

  public Edge() {

  }

  public Edge(String id, Vertex source, Vertex target) {
    this.id = id;
    this.vrtSource = source;
    this.vrtTarget = target;
  }

  public Edge(String id, String srcVertexId, String targetVertexId) {
    this.id = id;
    this.vrtSourceId = srcVertexId;
    this.vrtTargetId = targetVertexId;
  }

  /**
   * Reads the raw id fields, not the getters, so an edge built only with Vertex references returns
   * false and Graph.addEdge rejects it; blank ids such as a single space also fail.
   */
  public boolean hasVerticesIds() {
    return (vrtSourceId != null && !"".equals(vrtSourceId.trim()) && vrtTargetId != null && !""
        .equals(vrtTargetId.trim()));
  }

  /**
   * Checks the bound vertices only, not the ids.
   */
  public boolean isValid() {
    return vrtSource != null && vrtTarget != null;
  }

  public String toString() {
    return "Edge[" + id + "] " + vrtSourceId + "-->" + vrtTargetId + " {ref: " + ref
        + " ,vrtSource: " + vrtSource + " ,vrtTarget: " + vrtTarget + " ,edgeConfig: "
        + edgeConfig + "}";
  }

  /**
   * Vertex references are compared with Vertex.equals and ids through the getters, so binding
   * vertices in Graph.addEdge can change the result of equals and hashCode; an edge should not be
   * changed while it sits in a hashed collection.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Edge edge = (Edge) o;

    if (getId() != null ? !getId().equals(edge.getId()) : edge.getId() != null) {
      return false;
    }
    if (getVrtSource() != null ?
        !getVrtSource().equals(edge.getVrtSource()) :
        edge.getVrtSource() != null) {
      return false;
    }
    if (getVrtTarget() != null ?
        !getVrtTarget().equals(edge.getVrtTarget()) :
        edge.getVrtTarget() != null) {
      return false;
    }

    if (getVrtSourceId() != null ?
        !getVrtSourceId().equals(edge.getVrtSourceId()) :
        edge.getVrtSourceId() != null) {
      return false;
    }
    if (getVrtTargetId() != null ?
        !getVrtTargetId().equals(edge.getVrtTargetId()) :
        edge.getVrtTargetId() != null) {
      return false;
    }

    if (getRef() != null ? !getRef().equals(edge.getRef()) : edge.getRef() != null) {
      return false;
    }
    if (getType() != null ? !getType().equals(edge.getType()) : edge.getType() != null) {
      return false;
    }
    return getEdgeConfig() != null ?
        getEdgeConfig().equals(edge.getEdgeConfig()) :
        edge.getEdgeConfig() == null;
  }

  @Override
  public int hashCode() {
    // Combines the same fields as equals in the same order, multiplying by 31 at each step, so
    // equal edges share a hash.
    int result = getId() != null ? getId().hashCode() : 0;
    result = 31 * result + (getVrtSource() != null ? getVrtSource().hashCode() : 0);
    result = 31 * result + (getVrtTarget() != null ? getVrtTarget().hashCode() : 0);
    result = 31 * result + (getVrtSourceId() != null ? getVrtSourceId().hashCode() : 0);
    result = 31 * result + (getVrtTargetId() != null ? getVrtTargetId().hashCode() : 0);
    result = 31 * result + (getRef() != null ? getRef().hashCode() : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getEdgeConfig() != null ? getEdgeConfig().hashCode() : 0);
    return result;
  }


  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Vertex getVrtSource() {
    return vrtSource;
  }

  public void setVrtSource(Vertex vrtSource) {
    this.vrtSource = vrtSource;
  }

  public Vertex getVrtTarget() {
    return vrtTarget;
  }

  public void setVrtTarget(Vertex vrtTarget) {
    this.vrtTarget = vrtTarget;
  }

  public String getVrtSourceId() {
    // A bound vertex's id takes precedence, so after binding the stored source id no longer
    // matters.
    if (vrtSource != null) {
      return vrtSource.getId();
    }
    return vrtSourceId;
  }

  public void setVrtSourceId(String sourceId) {
    this.vrtSourceId = sourceId;
  }

  public String getVrtTargetId() {
    if (vrtTarget != null) {
      return vrtTarget.getId();
    }
    return vrtTargetId;
  }

  public void setVrtTargetId(String targetId) {
    this.vrtTargetId = targetId;
  }

  public String getRef() {
    return ref;
  }

  public void setRef(String ref) {
    this.ref = ref;
  }

  public EdgeConfig getEdgeConfig() {
    return edgeConfig;
  }

  public void setEdgeConfig(EdgeConfig edgeConfig) {
    this.edgeConfig = edgeConfig;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
