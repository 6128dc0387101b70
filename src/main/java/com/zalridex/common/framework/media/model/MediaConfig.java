/*
 * Holds the media section of a video configuration: content url, a cacheable flag, three
 * display-style strings and an orientation. VideoMediaActivity reads the url and orientation. The
 * display getters never return null, substituting center, auto and auto when unset, while
 * getOrientation returns null when unset and callers supply their own default.
 */
package com.zalridex.common.framework.media.model;

import java.io.Serializable;

public class MediaConfig implements Serializable {
    /**
     * Values matched by VideoMediaActivity.requestOrientation; "any" leaves the screen orientation
     * alone.
     */
    public static final String ORIENTATION_PORTRAIT = "portrait";
    public static final String ORIENTATION_LANDSCAPE = "landscape";
    public static final String ORIENTATION_ANY = "any";
    private static final long serialVersionUID = 1L;
    private String url;
    private boolean cacheable;
    private String displayType;
    private String titleDisplayType;
    private String controlsDisplayType;
    private String orientation;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public String getDisplayType() {
        // Falls back to DISPLAY_TYPE_CENTER when unset; the constant is declared further down,
        // which Java allows for static fields used inside methods.
        return this.displayType == null ? DISPLAY_TYPE_CENTER : this.displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getTitleDisplayType() {
        return this.titleDisplayType == null ? TITLE_DISPLAY_TYPE_AUTO : this.titleDisplayType;
    }

    public void setTitleDisplayType(String titleDisplayType) {
        this.titleDisplayType = titleDisplayType;
    }

    public String getControlsDisplayType() {
        return this.controlsDisplayType == null ? CONTROL_DISPLAY_TYPE_AUTO : this.controlsDisplayType;
    }

    public void setControlsDisplayType(String controlsDisplayType) {
        this.controlsDisplayType = controlsDisplayType;
    }

    public String getOrientation() {
        // No default here, unlike the other getters: null means unset, and VideoMediaActivity
        // treats null or empty as "any".
        return this.orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    // Display Type
    public static final String DISPLAY_TYPE_CENTER = "center";
    public static final String DISPLAY_TYPE_CENTER_INSIDE = "center_inside";
    public static final String DISPLAY_TYPE_CENTER_CROP = "center_crop";
    public static final String DISPLAY_TYPE_CENTER_FIT = "center_fit";
    // Title Display Type
    public static final String TITLE_DISPLAY_TYPE_SHOW = "show";
    public static final String TITLE_DISPLAY_TYPE_AUTO = "auto";
    public static final String TITLE_DISPLAY_TYPE_HIDE = "hide";
    // Control Display Type
    public static final String CONTROL_DISPLAY_TYPE_SHOW = "show";
    public static final String CONTROL_DISPLAY_TYPE_AUTO = "auto";
    public static final String CONTROL_DISPLAY_TYPE_HIDE = "hide";
}
