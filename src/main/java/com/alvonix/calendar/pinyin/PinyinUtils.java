/*
 * Converts text to lowercase, space-separated pinyin after registering the multi-reading
 * dictionary once when the class loads.
 */
package com.alvonix.calendar.pinyin;

import com.github.promeg.pinyinhelper.Pinyin;
import com.alvonix.calendar.App;

public class PinyinUtils {

    static {
        // Runs once on first use of this class, so App.sContext must already be set by then.
        Pinyin.init(Pinyin.newConfig().with(new MultiPinyinDict(App.sContext)));
    }

    public static String convertToPinyin(String content) {
        return Pinyin.toPinyin(content, " ").toLowerCase();
    }
}
