/*
 * Keeps the vertices and edges of a flow graph, normally built by GraphFile.parseGraph, together
 * with a PathInfo that records the edges already taken. Vertices must be added before edges,
 * because addEdge resolves an edge's source and target ids against the vertex list and by default
 * drops edges it cannot resolve. getFlow turns the recorded path into a flat list that alternates
 * vertex and edge, starting at the first source or the root vertex. addFlow returns only the edge
 * and target appended for one new step. The synchronized path methods share pathInfo, which
 * getFlow and setPathInfo create on demand.
 */
package com.zalridex.common.framework.graph;

import android.util.Log;

import com.zalridex.common.framework.graph.model.Edge;
import com.zalridex.common.framework.graph.model.GraphEntity;
import com.zalridex.common.framework.graph.model.GraphFile;
import com.zalridex.common.framework.graph.model.GraphOptions;
import com.zalridex.common.framework.graph.model.Path;
import com.zalridex.common.framework.graph.model.PathInfo;
import com.zalridex.common.framework.graph.model.Vertex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Graph {

  private static final String TAG = "GRAPH";

  private String name;
  private String version;
  private int versionCode;
  private List<Integer> compatibleVersionCodes;
  private GraphOptions options;
  /**
   * Set by addVertex whenever a newly added vertex reports isRoot, so a later root vertex replaces
   * an earlier one; getFlow falls back to it when the path yields nothing.
   */
  private Vertex rootVertex;
  private List<Vertex> vertices = new ArrayList<>();
  private List<Edge> edges = new ArrayList<>();
  /**
   * Null until getFlow or setPathInfo creates it; until then addFlow only logs and returns an
   * empty list.
   */
  private PathInfo pathInfo;


  public boolean addVertex(Vertex vertex) {
    boolean status = false;
    // Duplicates, as judged by Vertex.equals, are logged and skipped, so the method returns false
    // and the root check is not repeated.
    if (!vertices.contains(vertex)) {
      Log.i(TAG, "Added vertex - " + vertex);
      status = vertices.add(vertex);
      if (vertex.isRoot()) {
        setRootVertex(vertex);
      }
    } else {
      Log.w(TAG, "--- Vertex already exists - " + vertex);
    }
    return status;
  }

  public void addVertices(List<Vertex> vertices) {
    if (vertices == null) {
      return;
    }
    for (Vertex v : vertices) {
      addVertex(v);
    }
  }


  /**
   * Ids with no matching vertex are skipped, so the result can be shorter than the array; order
   * follows the array.
   */
  public List<Vertex> getVerticesForIds(String[] verticesIds) {
    List<Vertex> list = new ArrayList<>();
    for (String id : verticesIds) {
      Vertex v = findVertexById(id);
      if (v != null) {
        list.add(v);
      }
    }
    return list;
  }

  public List<Vertex> getAllFormVertex() {
    List<Vertex> list = new ArrayList<>();
    for (Vertex v : vertices) {
      // Keeps only form vertices, in insertion order, leaving out the one whose id is
      // vf_aadhaar_extra.
      if ("TYPE_FORM".equals(v.getType()) && !"vf_aadhaar_extra"
          .equals(v.getId())) {
        list.add(v);
      }
    }
    return list;
  }

  public void addEdges(List<Edge> edges) {
    if (edges == null) {
      return;
    }
    for (Edge e : edges) {
      addEdge(e);
    }
  }

  public boolean addEdge(Edge edge) {
    return addEdge(edge, true);
  }

  /**
   * With validate true an edge is stored only when both ids resolve to vertices here; with
   * validate false an unresolved edge is stored too, keeping whatever vertex references it already
   * had. Returns true only when the edge was newly added, and false for a null edge or blank ids.
   */
  public synchronized boolean addEdge(Edge edge, boolean validate) {

    if (edge == null || !edge.hasVerticesIds()) {
      return false;
    }

    Vertex srcVertex = findVertexById(edge.getVrtSourceId());
    Vertex targetVertex = findVertexById(edge.getVrtTargetId());

    boolean status = (srcVertex != null && targetVertex != null);
    if (status) {
      // Binding the graph's own vertex instances means getVrtSourceId and getVrtTargetId now read
      // their ids from these vertices.
      edge.setVrtSource(srcVertex);
      edge.setVrtTarget(targetVertex);
    } else {
      Log.i(TAG, "Unable to find vertex source or target for the given edge : " + edge);
    }

    boolean added = false;
    if (status || !validate) {
      // Edge.equals compares every field, so an edge with the same id but a different ref, type or
      // config counts as new.
      if (!edges.contains(edge)) {
        Log.i(TAG, "Added edge with id : " + edge);
        added = edges.add(edge);
      } else {
        Log.w(TAG, "--- Edge already exists - " + edge);
      }
    }

    return added;
  }

  /**
   * Linear scan; if ids repeat, the first vertex added wins.
   */
  public Vertex findVertexById(String vrtId) {
    if (vrtId == null) {
      return null;
    }
    for (Vertex vrt : vertices) {
      if (vrtId.equals(vrt.getId())) {
        return vrt;
      }
    }
    return null;
  }

  public Edge findEdgeById(String edgeId) {
    if (edgeId == null) {
      return null;
    }
    for (Edge edge : edges) {
      if (edgeId.equals(edge.getId())) {
        return edge;
      }
    }
    return null;
  }

  public boolean isEmpty() {
    return vertices.size() == 0;
  }

  public boolean pathContainsEdge(String edgeId) {
    if (pathInfo != null) {
      return pathInfo.containsEdge(edgeId);
    }
    return false;
  }

  /**
   * Rebinds a stored Path to this graph's Edge by id and skips paths whose edge id is unknown;
   * pathInfo must already exist, which setPathInfo ensures by creating it first.
   */
  public synchronized void addToPath(Path path) {
    if (path != null) {
      Edge edge = findEdgeById(path.getEdgeId());
      if (edge != null) {
        path.setEdge(edge);
        pathInfo.addPath(path);
        Log.i(TAG, "Edge " + path.getEdgeId() + " add to the path");
      }
    }
  }

  public synchronized boolean addToPath(Edge edge) {
    boolean status = false;
    if (edge != null) {
      status = pathInfo.addEdge(edge);
    }
    return status;
  }

  private void createEmptyPathInfo() {
    pathInfo = new PathInfo();
    pathInfo.setCreated(new Date());
    pathInfo.setGraphVersionCode(getVersionCode());
  }

  public List<GraphEntity> addFlow(String edgeId) {
    return addFlow(findEdgeById(edgeId));
  }

  /**
   * Returns only the fragment for this step, [edge, target vertex], or an empty list when pathInfo
   * is missing or safeToAddEdge rejects the edge; the fragment is built before the edge is
   * recorded in pathInfo.
   */
  public synchronized List<GraphEntity> addFlow(Edge edge) {
    List<GraphEntity> path = new ArrayList<>();
    if (pathInfo == null) {
      Log.w(TAG, "Unable to add edge, pathInfo is empty");
    } else {
      if (pathInfo.safeToAddEdge(edge)) {
        addFlowInt(edge, path);
        pathInfo.addEdge(edge);
      }
    }
    return path;
  }


  /**
   * Rebuilds the whole flow from the recorded path: with edges e1 from A to B and e2 from B to C
   * it returns [A, e1, B, e2, C]. Only the first path's source vertex is emitted, so each later
   * edge is taken to start where the previous one ended.
   */
  public synchronized List<GraphEntity> getFlow() {
    List<GraphEntity> entities = new ArrayList<>();
    if (pathInfo == null) {
      createEmptyPathInfo();
    }
    int size = pathInfo.getSize();
    if (size <= 0) {
      /**
       * No edges , add First node if exists
       */
      if (rootVertex != null) {
        entities.add(rootVertex);
      }
    } else {
      /**
       * Edges exists, follow the edges and build path
       */
      pathInfo.healPath();
      boolean addVertex = true;
      for (Path p : pathInfo.getPathList()) {
        Edge edge = p.getEdge();
        if (addVertex) {
          entities.add(edge.getVrtSource());
          addVertex = false;
        }
        addFlowInt(edge, entities);
      }
    }
    // check again
    if (entities.size() == 0 && rootVertex != null) {
      entities.add(rootVertex);
    }
    return entities;
  }

  /**
   * Appends edge then target and sets the target's message flags from the edge type: DOC_FLOW
   * hides pre and post messages, any other type shows them. Vertices are shared, so the last edge
   * processed into a vertex decides its flags.
   */
  private synchronized void addFlowInt(Edge edge, List<GraphEntity> entities) {
    Vertex vrtTarget = edge.getVrtTarget();
    if (Edge.TYPE_DOC_FLOW.equals(edge.getType())) {
      vrtTarget.setHidePreMessages(true);
      vrtTarget.setHidePostMessages(true);
    } else {
      vrtTarget.setHidePreMessages(false);
      vrtTarget.setHidePostMessages(false);
    }
    entities.add(edge);
    entities.add(vrtTarget);
  }

  /**
   * The current item is the last entity of a flow list; null or empty input gives null.
   */
  public static GraphEntity getCurrentItem(List<GraphEntity> entities) {
    GraphEntity entity = null;
    if (entities != null && entities.size() > 0) {
      entity = entities.get(entities.size() - 1);
    }
    return entity;
  }

  public static Graph parseGraph(InputStream is) throws IOException {
    return GraphFile.parseGraph(is);
  }

  //Getters & Setters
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

  public Vertex getRootVertex() {
    return rootVertex;
  }

  public void setRootVertex(Vertex rootVertex) {
    this.rootVertex = rootVertex;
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

  public PathInfo getPathInfo() {
    return pathInfo;
  }

  /**
   * The given PathInfo is not kept: a fresh one is created and each path is replayed through
   * addToPath, so edges bind to this graph's Edge objects and unknown edge ids are dropped.
   * Version code, creation date and source are copied only when a path list exists; otherwise the
   * fresh PathInfo keeps the current date and this graph's version code.
   */
  public void setPathInfo(PathInfo pInfo) {
    createEmptyPathInfo();
    if (pInfo != null && pInfo.getPathList() != null) {
      for (Path path : pInfo.getPathList()) {
        addToPath(path);
      }
      pathInfo.setGraphVersionCode(pInfo.getGraphVersionCode());
      pathInfo.setCreated(pInfo.getCreated());
      pathInfo.setSource(pInfo.getSource());
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("NAME         : " + getName());
    sb.append("\nVERSION      : " + getVersion());
    sb.append("\nVERSION CODE : " + getVersionCode());
    sb.append("\nROOT VERTEX  : " + getRootVertex());

    sb.append("\nVERTICES\n");
    sb.append("---------\n");
    Iterator<Vertex> vertexIterator = vertices.iterator();
    while (vertexIterator.hasNext()) {
      Vertex v = vertexIterator.next();
      sb.append(v);
      sb.append("\n");
    }

    sb.append("\nEDGES\n");
    sb.append("--------\n");
    Iterator<Edge> edgeIterator = edges.iterator();
    while (edgeIterator.hasNext()) {
      Edge e = edgeIterator.next();
      sb.append(e);
      sb.append("\n");
    }

    return sb.toString();
  }

}
