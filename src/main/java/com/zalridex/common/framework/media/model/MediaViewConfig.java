package com.zalridex.common.framework.media.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one media item for MediaView and the full-screen media screens: its type ("gif",
 * "ae_json", "video" or "image"), title and description, whether it plays by itself, its controls,
 * and the thumbnail and media parts.
 */
public class MediaViewConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String description;
    private boolean autoPlay;
    private List<String> controls;
    private ThumbnailConfig thumbnail;
    private MediaConfig media;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public List<String> getControls() {
        return controls;
    }

    public void setControls(List<String> controls) {
        this.controls = controls;
    }

    public ThumbnailConfig getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ThumbnailConfig thumbnail) {
        this.thumbnail = thumbnail;
    }

    public MediaConfig getMedia() {
        return media;
    }

    public void setMedia(MediaConfig media) {
        this.media = media;
    }
}
