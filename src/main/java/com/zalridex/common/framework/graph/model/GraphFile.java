/*
 * Serves as the Jackson target for a JSON graph file: top-level metadata, the vertex and edge
 * lists, and several configuration lists whose entries are found by id. parseGraph reads the whole
 * stream into one instance, copies the metadata into a new Graph, adds vertices and then edges,
 * and finally attachConfigRefs joins each edge and vertex to its configuration through its ref.
 * The config lists stay here and reach the Graph only through those attachments. Every find method
 * is a linear scan returning the first entry with a matching id, or null when the list or id is
 * null or nothing matches.
 */
package com.zalridex.common.framework.graph.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalridex.common.framework.graph.Graph;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Temporary class to represent the source graph json file as one
 * Used during the parsing process
 */
public class GraphFile {
  private String name;
  private String version;
  private int versionCode;
  private List<Integer> compatibleVersionCodes;
  private GraphOptions options;
  private List<Vertex> vertices;
  private List<Edge> edges;
  /**
   * Lookup tables only; each entry is attached to the vertex or edge whose ref names its id.
   */
  private List<ActionConfig> actionConfigList;
  private List<FormConfig> formConfigList;
  private List<GenericFormConfig> genericFormConfigList;
  private List<InfoCardConfig> infoCardConfigList;
  private List<InlineConfig> inlineConfigList;
  private List<EdgeConfig> edgeConfigList;
  private List<ProgressConfig> progressConfigList;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public List<Integer> getCompatibleVersionCodes() {
    return compatibleVersionCodes;
  }

  public void setCompatibleVersionCodes(List<Integer> compatibleVersionCodes) {
    this.compatibleVersionCodes = compatibleVersionCodes;
  }

  public GraphOptions getOptions() {
    return options;
  }

  public void setOptions(GraphOptions options) {
    this.options = options;
  }

  public List<Vertex> getVertices() {
    return vertices;
  }

  public void setVertices(List<Vertex> vertices) {
    this.vertices = vertices;
  }

  public List<Edge> getEdges() {
    return edges;
  }

  public void setEdges(List<Edge> edges) {
    this.edges = edges;
  }

  public List<ActionConfig> getActionConfigList() {
    return actionConfigList;
  }

  public void setActionConfigList(List<ActionConfig> actionConfigList) {
    this.actionConfigList = actionConfigList;
  }

  public List<FormConfig> getFormConfigList() {
    return formConfigList;
  }

  public void setFormConfigList(List<FormConfig> formConfigList) {
    this.formConfigList = formConfigList;
  }

  public List<GenericFormConfig> getGenericFormConfigList() {
    return genericFormConfigList;
  }

  public void setGenericFormConfigList(List<GenericFormConfig> genericFormConfigList) {
    this.genericFormConfigList = genericFormConfigList;
  }

  public List<InfoCardConfig> getInfoCardConfigList() {
    return infoCardConfigList;
  }

  public void setInfoCardConfigList(List<InfoCardConfig> infoCardConfigList) {
    this.infoCardConfigList = infoCardConfigList;
  }

  public List<InlineConfig> getInlineConfigList() {
    return inlineConfigList;
  }

  public void setInlineConfigList(List<InlineConfig> inlineConfigList) {
    this.inlineConfigList = inlineConfigList;
  }

  public List<EdgeConfig> getEdgeConfigList() {
    return edgeConfigList;
  }

  public void setEdgeConfigList(List<EdgeConfig> edgeConfigList) {
    this.edgeConfigList = edgeConfigList;
  }

  public List<ProgressConfig> getProgressConfigList() {
    return progressConfigList;
  }

  public void setProgressConfigList(List<ProgressConfig> progressConfigList) {
    this.progressConfigList = progressConfigList;
  }

  /**
   * Matched against a vertex's own id rather than its ref, as attachConfigRefs calls it.
   */
  public synchronized ProgressConfig findProgressConfigById(String id) {
    if (progressConfigList == null || id == null) {
      return null;
    }
    for(ProgressConfig item : progressConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }


  /**
   * Edge.getRef can be null, in which case this returns null and the edge gets no config.
   */
  public synchronized EdgeConfig findEdgeConfigById(String id) {
    if (edgeConfigList == null || id == null) {
      return null;
    }
    for(EdgeConfig item : edgeConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }

  public synchronized ActionConfig findActionConfigById(String id) {
    if (actionConfigList == null || id == null) {
      return null;
    }
    for(ActionConfig item : actionConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }

  public synchronized FormConfig findFormConfigById(String id) {
    if (formConfigList == null || id == null) {
      return null;
    }
    for(FormConfig item : formConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }


  public synchronized GenericFormConfig findGenericFormConfigById(String id) {
    if (genericFormConfigList == null || id == null) {
      return null;
    }
    for(GenericFormConfig item : genericFormConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }

  public synchronized InlineConfig findInlineConfigById(String id) {
    if (inlineConfigList == null || id == null) {
      return null;
    }
    for(InlineConfig item : inlineConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }

  public synchronized InfoCardConfig findInfoCardConfigById(String id) {
    if (infoCardConfigList == null || id == null) {
      return null;
    }
    for(InfoCardConfig item : infoCardConfigList) {
      if (id.equals(item.getId())) {
        return item;
      }
    }
    return null;
  }


  /**
   * Static synchronized, so concurrent parses are serialized on the class even though each uses
   * its own ObjectMapper.
   */
  public static synchronized Graph parseGraph(InputStream is) throws IOException {
    Graph graph = new Graph();
    ObjectMapper mapper = new ObjectMapper();
    // JSON fields with no matching property are ignored instead of failing the read, and comments
    // in the file are accepted.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);

    GraphFile graphFile = mapper.readValue(is, GraphFile.class);
    graph.setName(graphFile.getName());
    graph.setVersion(graphFile.getVersion());
    graph.setVersionCode(graphFile.getVersionCode());
    graph.setCompatibleVersionCodes(graphFile.getCompatibleVersionCodes());
    graph.setOptions(graphFile.getOptions());
    // Vertices must go in before edges, because addEdge resolves each edge's vertex ids against
    // them and drops edges it cannot resolve.
    graph.addVertices(graphFile.getVertices());
    graph.addEdges(graphFile.getEdges());

    attachConfigRefs(graph, graphFile);
    return graph;
  }

  /**
   * Attaches the configuration referenced by each edge and vertex.
   */
  private static synchronized void attachConfigRefs(Graph graph, GraphFile graphFile) {



    //EDGE REFS
    List<EdgeConfig> edgeConfigs = graphFile.getEdgeConfigList();
    // Reads the Graph's edge list rather than the file's, so edges that addEdge rejected never get
    // a config.
    List<Edge>  edges = graph.getEdges();
    if (edges != null) {
      for(Edge edge : edges) {
        // Overwrites any config the parsed edge had; an unknown or null ref leaves it null.
        edge.setEdgeConfig(graphFile.findEdgeConfigById(edge.getRef()));
      }
    }

    List<Vertex> vertices = graph.getVertices();
    if (vertices != null) {
      for(Vertex vertex : vertices) {
        // Action vertices get their config attached as found, null if the ref matches nothing.
        if ("TYPE_ACTION".equals(vertex.getType())) {
          vertex.setRefConfig(graphFile.findActionConfigById(vertex.getRef()));
        }
        if("TYPE_FORM".equals(vertex.getType())) {
          String ref = vertex.getRef();
          FormConfig formConfig = graphFile.findFormConfigById(ref);
          // Form, generic form, info card and inline configs also record the owning vertex's id,
          // so if several vertices share a ref the shared config ends up with the id of the last
          // of them in vertex order.
          if (formConfig != null) formConfig.setVertexId(vertex.getId());
          vertex.setRefConfig(formConfig);
        }
        if ("TYPE_GENERIC_FORM".equals(vertex.getType())) {
          GenericFormConfig config = graphFile.findGenericFormConfigById(vertex.getRef());
          if (config != null) config.setVertexId(vertex.getId());
          vertex.setRefConfig(config);
        }
        if ("TYPE_INFO_CARD".equals(vertex.getType())) {
          InfoCardConfig config = graphFile.findInfoCardConfigById(vertex.getRef());
          if (config != null) config.setVertexId(vertex.getId());
          vertex.setRefConfig(config);
        }
        if ("TYPE_INLINE".equals(vertex.getType())) {
          InlineConfig config = graphFile.findInlineConfigById(vertex.getRef());
          if (config != null) config.setVertexId(vertex.getId());
          vertex.setRefConfig(config);
        }
        // Every vertex, whatever its type, gets the progress config whose id equals the vertex id,
        // or null.
        vertex.setProgressConfig(graphFile.findProgressConfigById(vertex.getId()));
      }
    }
  }
}
