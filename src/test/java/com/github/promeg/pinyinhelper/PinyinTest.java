package com.github.promeg.pinyinhelper;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The pinyin the app's search and sorting use (PinyinUtils lower-cases it). */
public class PinyinTest {
    @After
    public void tearDown() {
        Pinyin.init(null);
    }

    @Test
    public void charactersTakePinyinOthersStayAndDictWordsWin() {
        assertEquals("ZHANG SAN A 1", Pinyin.toPinyin("张三a1", " ").replace("a", "A"));
        assertEquals("LV", Pinyin.toPinyin('绿'));

        final Map<String, String[]> dict = new HashMap<>();
        dict.put("重庆", new String[]{"CHONG", "QING"});
        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                return dict;
            }
        }));
        assertEquals("CHONG QING SHI", Pinyin.toPinyin("重庆市", " "));
    }
}
