/*
 * Keeps an ordered walk through the graph as a list of Path steps, the last step being the current
 * position. addEdge and addPath only accept an edge that continues from the current step. healPath
 * and isValidChain recheck the whole list through the attached Edge objects, so every step needs
 * its edge set first.
 */
package com.zalridex.common.framework.graph.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalridex.common.framework.graph.utils.PathInfoDateDeserializer;
import com.zalridex.common.framework.graph.utils.PathInfoDateSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PathInfo implements GraphEntity {

	private static final String TAG = "GRAPH PATH INFO";

	public static final String MODE_DEFAULT = "MODE_DEFAULT";
	public static final String MODE_FORCE_SERVER_INITIAL = "MODE_FORCE_SERVER_INITIAL";

	public static final String SOURCE_APP_ANDROID = "SOURCE_APP_ANDROID";
	public static final String SOURCE_WEB_QUAL = "SOURCE_WEB_QUAL";

	/**
	 * Insertion order is walk order: index 0 is the first step and the last index is the current
	 * one.
	 */
	List<Path> pathList = new ArrayList<>();

	@JsonSerialize(using = PathInfoDateSerializer.class)
	@JsonDeserialize(using = PathInfoDateDeserializer.class)
	private Date created;

	private int graphVersionCode;

	private String mode;

	private String source;

	/**
	 * Ignored so Jackson does not treat it as a property; a null list counts as 0.
	 */
	@JsonIgnore
	public int getSize() {
		return pathList == null ? 0 : pathList.size();
	}

	public boolean containsEdge(String id){
		if(getSize() > 0) {
			for (Path p : pathList){
				if(p.getEdgeId().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Indices are reversed so each removal leaves the rest in place. For example, ids [A,B,A] with
	 * id A give [0,2], reversed to [2,0], which leaves [B]. The unboxed int makes remove act on a
	 * position.
	 */
	public void removeEdge(String id) {
		if(getSize() > 0) {
			List<Integer> indices = new ArrayList<>();
			for (int i = 0; i < pathList.size(); i++) {
				Path p = pathList.get(i);
				if (p.getEdgeId().equals(id)) {
					indices.add(i);
				}
			}
			Collections.reverse(indices);
			for (int i = 0; i < indices.size(); i++) {
				int idx = indices.get(i);
				pathList.remove(idx);
			}
		}
	}

	@JsonIgnore
	public Path getCurrentItem() {
		if (pathList != null && pathList.size() > 0) {
			return pathList.get(pathList.size() - 1);
		}
		else {
			return null;
		}
	}

	public boolean addPath(Path path) {
		if (path == null || path.getEdge() == null) {
			return false;
		}
		Edge e = path.getEdge();
		// An empty list accepts any edge. Otherwise the new edge's source id must equal the
		// current step's target id.
		if (safeToAddEdge(e)) {
			path.setEdgeId(e.getId());
			pathList.add(path);
			return true;
		}
		return false;
	}

	public boolean addEdge(Edge edge) {
		if (edge == null) {
			return false;
		}
		Path path = new Path();
		path.setEdgeId(edge.getId());
		path.setEdge(edge);
		path.setGraphVersionCode(this.getGraphVersionCode());
		path.setCreated(new Date());
		return addPath(path);
	}

	public boolean safeToAddEdge(Edge e) {
		if (e == null) {
			return false;
		}
		if (getCurrentItem() == null) {
			return true;
		}
		if (e.getVrtSourceId().equals(getCurrentItem().getEdge().getVrtTargetId())) {
			return true;
		}
		return false;
	}

	/**
	 * Cuts the list at the first break. Edges A→B, B→C, D→E, E→F break at index 2, so indices
	 * [2,3] go and two steps remain, even though E→F joins D→E.
	 */
	public void healPath() {
		if(getSize() <= 0) {
			return;
		}
		boolean broken = false;
		List<Integer> indices = new ArrayList<>();
		Edge prev = null;
		for (int i = 0; i < pathList.size(); i++) {
			Edge e = pathList.get(i).getEdge();
			if(prev != null) {
				if(!broken && !prev.getVrtTarget().equals(e.getVrtSource())) {
					broken = true;
				}
				if(broken) {
					//Drop every entry from the first break onwards
					indices.add(i);
				}
			}
			prev = e;
		}
		Collections.reverse(indices);
		for (int idx : indices) {
			pathList.remove(idx);
		}
	}

	/**
	 * Same test as healPath but read-only: it logs the first mismatched pair and stops.
	 */
	@JsonIgnore
	public boolean isValidChain(){
		if(getSize() <= 0) {
			return true;
		}
		Edge prev = null;
		for (Path p: pathList) {
			Edge e = p.getEdge();
			if(prev != null) {
				if (!prev.getVrtTarget().equals(e.getVrtSource())) {
					Log.i(TAG,"Error in chain : \n" + prev + "\n" + e);
					return false;
				}
			}
			prev = e;
		}
		return true;
	}

	/**
	 * This is the live list, so changes made through it skip the check in addPath.
	 */
	public List<Path> getPathList() {
		return pathList;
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

	/**
	 * A missing mode reads as MODE_DEFAULT, and a missing source reads as SOURCE_APP_ANDROID
	 * below.
	 */
	public String getMode() {
		if (mode == null){
			return MODE_DEFAULT;
		}
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSource() {
		if (source == null) {
			return SOURCE_APP_ANDROID;
		}
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
