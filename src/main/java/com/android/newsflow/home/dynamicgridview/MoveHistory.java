/*
 * Records grid moves as old/new position pairs in the order they happen and hands them back in
 * reverse.
 */
package com.android.newsflow.home.dynamicgridview;

import android.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

class MoveHistory {

    private List<Pair<Integer, Integer>> moves = new Stack<Pair<Integer, Integer>>();

    public boolean hasMoves() {
        return !moves.isEmpty();
    }

    public void recordMove(int oldPos, int newPos) {
        moves.add(new Pair<Integer, Integer>(oldPos, newPos));
    }

    /**
     * Reverses the stored list in place and returns that same list. Each call therefore flips the
     * order again: the first call gives the newest move first.
     */
    public List<Pair<Integer, Integer>> getMoves() {
        Collections.reverse(moves);
        return moves;
    }
}
