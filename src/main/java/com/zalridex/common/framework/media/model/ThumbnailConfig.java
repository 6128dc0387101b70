/*
 * Holds the thumbnail section of a video configuration: an image url, a cacheable flag and three
 * display-style strings, with no orientation. Its getters default differently from MediaConfig's,
 * giving center_crop, show and hide when unset. VideoMediaActivity uses only the url, loading it
 * as the preview image shown before and after playback.
 */
package com.zalridex.common.framework.media.model;

import java.io.Serializable;

public class ThumbnailConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private boolean cacheable;
    private String displayType;
    private String titleDisplayType;
    private String controlsDisplayType;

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
        // Defaults to center_crop, where MediaConfig defaults to center.
        return this.displayType == null ? DISPLAY_TYPE_CENTER_CROP : this.displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getTitleDisplayType() {
        return this.titleDisplayType == null ? TITLE_DISPLAY_TYPE_SHOW : this.titleDisplayType;
    }

    public void setTitleDisplayType(String titleDisplayType) {
        this.titleDisplayType = titleDisplayType;
    }

    public String getControlsDisplayType() {
        // Controls default to hidden for thumbnails; unlike MediaConfig there is no "auto" value
        // for title or controls here.
        return this.controlsDisplayType == null ? CONTROL_DISPLAY_TYPE_HIDE : this.controlsDisplayType;
    }

    public void setControlsDisplayType(String controlsDisplayType) {
        this.controlsDisplayType = controlsDisplayType;
    }

    // Display Type
    public static final String DISPLAY_TYPE_CENTER = "center";
    public static final String DISPLAY_TYPE_CENTER_INSIDE = "center_inside";
    public static final String DISPLAY_TYPE_CENTER_CROP = "center_crop";
    public static final String DISPLAY_TYPE_CENTER_FIT = "center_fit";
    // Title Display Type
    public static final String TITLE_DISPLAY_TYPE_SHOW = "show";
    public static final String TITLE_DISPLAY_TYPE_HIDE = "hide";
    // Control Display Type
    public static final String CONTROL_DISPLAY_TYPE_SHOW = "show";
    public static final String CONTROL_DISPLAY_TYPE_HIDE = "hide";
}
