/*
 * Turns a tagged string such as "@IMAGE_LOCAL(@src=icon_home)" into a typed Resource that carries
 * its scheme, the raw text in the brackets and a ResourceData parsed from that text. parse matches
 * the whole string against the pattern, and createResource then picks the subclass by scheme. Any
 * other string is kept as a plain StringResource. ResourceData reads a list of "@key=value" pairs
 * split by "|", and Jackson maps the pairs onto its fields through their property names.
 */
package com.zalridex.common.framework.media.model.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalridex.common.framework.model.BaseAppCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    private Context context;
    private String scheme;
    private String resource;
    private ResourceData data;

    public static final String SCHEME_IMAGE_LOCAL = "IMAGE_LOCAL";

    public static final String SCHEME_IMAGE_REMOTE = "IMAGE_REMOTE";

    // matches "@scheme(resource)"
    private static final String REGEX_RESOURCE = "@([a-zA-Z_]+)\\((.+)\\)";
    /**
     * The fallback scheme that parse uses for any string that does not match the tag pattern.
     */
    public static final String SCHEME_STRING = "STRING";

    /////////////////////////////////////////////////////////////////////////
    // Public Constructors
    /////////////////////////////////////////////////////////////////////////

    public Resource(@NonNull Context context) {
        // Leaves the scheme, resource and data null, so a caller has to use the setters before
        // this object can be used.
        this(context, null, null, null);
    }

    public Resource(Context context, String scheme, String resource, ResourceData data) {
        this.context = context;
        this.scheme = scheme;
        this.resource = resource;
        this.data = data;
    }

    public static Resource parse(Context context, String sRes) {
        if (context == null || sRes == null) {
            return null;
        }

        // The pattern must cover the whole string because matches() is used. The second group is
        // greedy, so "@A(x)(y)" gives scheme "A" and resource "x)(y".
        Pattern p = Pattern.compile(Resource.REGEX_RESOURCE);
        Matcher m = p.matcher(sRes);
        if (m.matches()) {
            String scheme = m.group(1);
            String resource = m.group(2);
            // Both groups always take part in a successful match, so this null check never sends
            // control to the else branch.
            if (scheme != null && resource != null) {
                ResourceData data = ResourceData.parse(resource);
                return createResource(context, scheme, resource, data);
            }
            else {
                return null;
            }
        }
        else {
            // default as plain string
            return new StringResource(context, SCHEME_STRING, sRes, ResourceData.parse(sRes));
        }
    }

    /**
     * IMAGE_LOCAL and IMAGE_REMOTE share ImageResource. A scheme that matches the pattern but is
     * not known, such as "VIDEO", gets a base Resource, which has no load method.
     */
    private static Resource createResource(Context context, String scheme, String resource, ResourceData data) {
        if (scheme == null) {
            return null;
        }

        Resource res;
        switch (scheme) {
            case Resource.SCHEME_IMAGE_LOCAL:
            case Resource.SCHEME_IMAGE_REMOTE:
                res = new ImageResource(context, scheme, resource, data);
                break;

            case Resource.SCHEME_STRING:
                res = new StringResource(context, scheme, resource, data);
                break;

            default:
                res = new Resource(context, scheme, resource, data);
        }
        return res;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public ResourceData getData() {
        return data;
    }

    public void setData(ResourceData data) {
        this.data = data;
    }

    /////////////////////////////////////////////////////////////////////////
    // Inner Classes Definition
    /////////////////////////////////////////////////////////////////////////
    public static abstract class ResourceCallback implements BaseAppCallback<Void, Exception> {

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceData {
        // Controls
        @JsonProperty("@cache")
        private boolean cache;
        @JsonProperty("@template")
        private boolean template;
        @JsonProperty("@src")
        private String source;
        @JsonProperty("@text")
        private String text;

        /**
         * Jackson's convertValue needs this no-argument constructor to build the object before it
         * sets the fields.
         */
        public ResourceData() {

        }

        public ResourceData(String resource) {
            this.source = resource;
            this.text = resource;
        }

        // "@key=value|@key=value" is mapped onto the fields, anything else is taken as source and text
        private static ResourceData parse(String resource) {
            if (resource == null) {
                return null;
            }

            // Only text that begins with "@" and contains "=" is read as a property list, so "hello"
            // becomes source = text = "hello".
            if (resource.startsWith("@") && resource.contains("=")) {
                Map<String, String> map = new HashMap<>();
                // "@src=icon_home|@cache=true" splits into two entries with the keys "@src" and
                // "@cache". A part with no "=" makes indexOf return -1, and substring(0, -1) then
                // throws StringIndexOutOfBoundsException.
                String[] props = resource.split("\\|");
                for (String prop : props) {
                    int splitPos = prop.indexOf("=");
                    String key = prop.substring(0, splitPos).trim();
                    String value = prop.substring(splitPos + 1).trim();
                    map.put(key, value);
                }

                // The map holds only strings, so Jackson converts "true" to the boolean fields. A
                // key that is not among the four @JsonProperty names is ignored.
                return new ObjectMapper().convertValue(map, ResourceData.class);
            }
            else {
                return new ResourceData(resource);
            }
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isCache() {
            return cache;
        }

        public void setCache(boolean cache) {
            this.cache = cache;
        }

        public boolean isTemplate() {
            return template;
        }

        public void setTemplate(boolean template) {
            this.template = template;
        }
    }
}
