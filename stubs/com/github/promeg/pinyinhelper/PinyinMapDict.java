package com.github.promeg.pinyinhelper;

import java.util.Map;
import java.util.Set;

/** Stand-in for TinyPinyin's map-backed dictionary: a subclass gives the word to pinyin map. */
public abstract class PinyinMapDict implements PinyinDict {
    public abstract Map<String, String[]> mapping();

    @Override
    public Set<String> words() {
        return mapping() != null ? mapping().keySet() : null;
    }

    @Override
    public String[] toPinyin(String word) {
        return mapping() != null ? mapping().get(word) : null;
    }
}
