/*
 * Describes a video ad's media and trackers. MgcAdBean holds it, and it holds PlayPercentage
 * checkpoints and a VideoExt, all of them Serializable.
 */
package com.pelnefen.game.base.ad.bean.mgc;

import java.io.Serializable;
import java.util.List;

/**
 * The video of a video ad: its url (or VAST xml when xmltype is 1), size and length, end card,
 * and the trackers of load, play progress and monitoring.
 */
public class VideoBean implements Serializable {
    /** 1 the video is described by vastxml, 2 by videourl */
    public int xmltype;
    public String vastxml;
    public String videourl;
    public String iconurl;
    public String title;
    public String desc;
    public long duration;
    public int width;
    public int height;
    public String endhtml;
    public String endimg;
    public String endurl;
    public List<String> loadedtrackers;
    /**
     * Not sorted here; CheckpointComparator can order the checkpoint values from 0 to 1.
     */
    public List<PlayPercentage> playPercentage;
    public List<String> playmonurls;
    public VideoExt ext;
}
