/*
 * Stores integer pairs in push order and hands them back reversed, so the most recently pushed
 * pair comes first.
 */
package com.letv.shared.widget.LeListView;

import android.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * 整数对的栈
 */
class PairStack {

    private List<Pair<Integer, Integer>> pairs;


    public PairStack(){
        this.pairs = new Stack<>();
    }

    /**
     * 压入
     */
    public void push(int left, int right){
        this.pairs.add(new Pair<Integer, Integer>(left, right));
    }

    /**
     * 获取反序后的list
     */
    public List<Pair<Integer, Integer>> getPairs(){
        // Reverses the stored list in place and returns that same list, so every call flips the
        // order again rather than returning a fresh reversed copy.
        Collections.reverse(pairs);
        return pairs;
    }

}
