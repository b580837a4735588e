/*
 * Pairs a checkpoint with its trackers; CheckpointComparator orders checkpoint values ascending.
 */
package com.pelnefen.game.base.ad.bean.mgc;

import java.io.Serializable;
import java.util.List;

/**
 * The trackers to call when a video reaches a point (0 start .. 1 end).
 */
public class PlayPercentage implements Serializable {
    public double checkpoint;
    public List<String> trackers;
}
