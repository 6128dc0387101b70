/*
 * Describes one node of the graph: an id, a type from the TYPE_ constants, a ref string, a root
 * flag and optional configuration payloads. Identity comes from equals and hashCode, which look
 * only at id, type, ref and root. Two vertices with different configs or message flags therefore
 * still compare equal.
 */
package com.zalridex.common.framework.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Vertex implements GraphEntity {
	
		public static final String TYPE_INFO_CARD = "TYPE_INFO_CARD";
		public static final String TYPE_ACTION = "TYPE_ACTION";		
		public static final String TYPE_FORM = "TYPE_FORM";
		public static final String TYPE_LOAN_STATUS = "TYPE_LOAN_STATUS";
		public static final String TYPE_INLINE = "TYPE_INLINE";
		public static final String TYPE_GENERIC_FORM = "TYPE_GENERIC_FORM";
		  
		private String id;
		private String type; //Can be TYPE_INFO_CARD, TYPE_ACTION, TYPE_FORM
		private String ref;
		private boolean root;
		
		//Extra payload
		private Config refConfig;

		private ProgressConfig progressConfig;
		
		@JsonIgnore
		private boolean hidePreMessages;
		@JsonIgnore
		private boolean hidePostMessages;
		
		/**
		 * The empty constructor lets Jackson create the object before filling its fields through
		 * the setters.
		 */
		public Vertex() {
		}

		
		/**
		 * root stays false here; set it afterwards with setRoot.
		 */
		public Vertex(String id, String type, String ref) {
			super();
			this.id = id;
			this.type = type;
			this.ref = ref;
		}

		@Override
		public String toString() {
			return "Vertex["+id+"]  {" + "ref:" + ref + ", type:" + type + ", root:" + root + ", refConfig:" + refConfig + " }";
		}
		
		/**
		 * Only exact class equality passes, so a subclass instance never equals a Vertex. A null
		 * field matches only a null field.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Vertex vertex = (Vertex) o;

			if (root != vertex.root) return false;
			if (id != null ? !id.equals(vertex.id) : vertex.id != null) return false;
			if (type != null ? !type.equals(vertex.type) : vertex.type != null) return false;
			return ref != null ? ref.equals(vertex.ref) : vertex.ref == null;

		}
		
		/**
		 * Mixes the same four fields as equals with the usual multiply-by-31 step, so equal
		 * vertices always hash equally.
		 */
		@Override
		public int hashCode() {
			int result = id != null ? id.hashCode() : 0;
			result = 31 * result + (type != null ? type.hashCode() : 0);
			result = 31 * result + (ref != null ? ref.hashCode() : 0);
			result = 31 * result + (root ? 1 : 0);
			return result;
		}

		public String getId() {
			return id;
		}
	
		public void setId(String id) {
			this.id = id;
		}
	
		public String getType() {
			return type;
		}
	
		public void setType(String type) {
			this.type = type;
		}
	
		public String getRef() {
			return ref;
		}
	
		public void setRef(String ref) {
			this.ref = ref;
		}
		
	    public boolean isRoot() {
			return root;
		}
	
		public void setRoot(boolean root) {
			this.root = root;
		}


	public Config getRefConfig() {
		return refConfig;
	}

	public void setRefConfig(Config refConfig) {
		this.refConfig = refConfig;
	}

	public ProgressConfig getProgressConfig() {
		return progressConfig;
	}

	public void setProgressConfig(ProgressConfig progressConfig) {
		this.progressConfig = progressConfig;
	}

	public boolean isHidePreMessages() {
		return hidePreMessages;
	}

	public void setHidePreMessages(boolean hidePreMessages) {
		this.hidePreMessages = hidePreMessages;
	}

	public boolean isHidePostMessages() {
		return hidePostMessages;
	}

	public void setHidePostMessages(boolean hidePostMessages) {
		this.hidePostMessages = hidePostMessages;
	}
}
