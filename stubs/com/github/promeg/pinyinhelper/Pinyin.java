package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TinyPinyin, over pinyin4j: the upper-case, toneless pinyin of each Chinese
 * character ("V" for ü), other characters as they are, joined by the separator. Words of the
 * configured dictionaries (longest match first) take the dictionary's pinyin, which settles
 * characters with several readings; elsewhere a character takes its first reading.
 */
public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static volatile List<PinyinDict> sDicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static void init(Config config) {
        sDicts = config == null ? new ArrayList<PinyinDict>() : new ArrayList<>(config.dicts);
    }

    public static Config newConfig() {
        return new Config();
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        List<String> tokens = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] wordPinyin = null;
            int wordLength = 0;
            for (PinyinDict dict : sDicts) {
                if (dict.words() == null) {
                    continue;
                }
                for (String word : dict.words()) {
                    if (word.length() > wordLength && str.startsWith(word, i)) {
                        String[] pinyin = dict.toPinyin(word);
                        if (pinyin != null && pinyin.length == word.length()) {
                            wordPinyin = pinyin;
                            wordLength = word.length();
                        }
                    }
                }
            }
            if (wordPinyin != null) {
                for (String p : wordPinyin) {
                    tokens.add(p.toUpperCase());
                }
                i += wordLength;
            } else {
                tokens.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        StringBuilder result = new StringBuilder();
        for (int t = 0; t < tokens.size(); t++) {
            if (t > 0) {
                result.append(separator);
            }
            result.append(tokens.get(t));
        }
        return result.toString();
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            // pinyin4j lists every reading of a character, so taking its first one need not match
            // the single reading TinyPinyin's own tables give.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return String.valueOf(c);
        }
    }

    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) || c == 0x3007;
    }

    /** Stand-in for TinyPinyin's config: the dictionaries to use. */
    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
