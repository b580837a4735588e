/*
 * Joins almanac word lists into space-separated display strings. It also keeps the user's fortune
 * profile both in a static field and in SharedPrefs under one key.
 */
package com.alvonix.calendar.module.calendar.almanac;

import com.alvonix.calendar.util.SharedPrefs;

import java.util.List;

public class AlmanacUtil {

    private static final String FORTUNE_INFO_KEY = "fortune_info";
    private static FortuneInfo cachedFortuneInfo;

    /**
     * An empty list gives an empty string. trim drops the final space and also any outer
     * whitespace of the first and last words.
     */
    public static String joinWords(List<String> words) {
        StringBuilder builder = new StringBuilder();
        for (String w : words) {
            builder.append(w).append(" ");
        }
        return builder.toString().trim();
    }

    public static String joinFirstWords(List<String>words,int nums){
        StringBuilder builder=new StringBuilder();
        // A nums of zero or less gives an empty string.
        int cnt=Math.min(words.size(),nums);
        for(int i=0;i<cnt;i++){
            builder.append(words.get(i)).append(" ");
        }
        return builder.toString().trim();
    }

    public static String joinAlternatingWords(List<String> words, int nums) {
        StringBuilder builder = new StringBuilder();
        int cnt = Math.min(words.size(), nums);
        for (int i = 0; i < cnt; i++) {
            builder.append(words.get(i));
            // A space follows only odd indices, so words join in pairs: [a, b, c] with nums 3
            // gives "ab c".
            if (i % 2 != 0) {
                builder.append(" ");
            }
        }
        return builder.toString().trim();
    }

    public static String joinPairsUpToFour(List<String> pairs) {
        StringBuilder builder = new StringBuilder();
        int cnt = Math.min(pairs.size(), 4);
        for (int i = 0; i < cnt; i++) {
            builder.append(pairs.get(i));
            // A space follows even indices, so the first word stands alone and the next two are
            // glued together.
            if (i % 2 == 0) {
                builder.append(" ");
            }
        }
        return builder.toString().trim();
    }

    public static void saveFortuneInfo(FortuneInfo fortuneInfo){
        // The cache is set before the write, so later getFortuneInfo calls return this object
        // without reading prefs.
        cachedFortuneInfo = fortuneInfo;
        SharedPrefs.putObject(FORTUNE_INFO_KEY, fortuneInfo);
    }

    public static FortuneInfo getFortuneInfo(){
        // Prefs are read only while the cache is null. When nothing is stored, each call reads
        // again and returns null.
        if(cachedFortuneInfo==null){
            cachedFortuneInfo = (FortuneInfo) SharedPrefs.getObject(FORTUNE_INFO_KEY);
        }
        return cachedFortuneInfo;
    }

}
