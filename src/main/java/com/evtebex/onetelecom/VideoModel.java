package com.evtebex.onetelecom;

/**
 * A support video: its title, the link the player opens and the thumbnail URL.
 */
public class VideoModel {
    private final String title;
    private final String videoLink;
    private final String thumbnailUrl;

    public VideoModel(String title, String videoLink, String thumbnailUrl) {
        this.title = title;
        this.videoLink = videoLink;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
