/*
 * Holds one Linear creative: its raw duration text plus the media file, tracking and click
 * containers. The parser creates each container when its tag opens, then fetches it through the
 * getters to add entries to it.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class Linear {
    /**
     * Kept as the raw text of the Duration tag, without parsing.
     */
    private String duration;
    private MediaFiles mediaFiles;
    /**
     * Null until a TrackingEvents tag appears; Tracking entries can only be added after that.
     */
    private TrackingEvents trackingEvents;
    private VideoClicks videoClicks;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(TrackingEvents trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public void setVideoClicks(VideoClicks videoClicks) {
        this.videoClicks = videoClicks;
    }

    public MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(MediaFiles mediaFiles) {
        this.mediaFiles = mediaFiles;
    }
}
