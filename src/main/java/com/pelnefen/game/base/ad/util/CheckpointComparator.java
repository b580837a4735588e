/*
 * Compares checkpoints numerically in ascending order; a null Double throws when it is unboxed.
 */
package com.pelnefen.game.base.ad.util;

import java.util.Comparator;

/**
 * Orders video checkpoints from the start (0) to the end (1).
 */
public class CheckpointComparator implements Comparator<Double> {
    @Override
    public int compare(Double a, Double b) {
        return Double.compare(a, b);
    }
}
