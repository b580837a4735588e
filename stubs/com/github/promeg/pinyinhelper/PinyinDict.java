package com.github.promeg.pinyinhelper;

import java.util.Set;

/** Stand-in for TinyPinyin's word dictionary: words and the pinyin of each of their characters. */
public interface PinyinDict {
    Set<String> words();

    String[] toPinyin(String word);
}
