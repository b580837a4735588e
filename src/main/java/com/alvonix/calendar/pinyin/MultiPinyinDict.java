/*
 * Loads a word-to-pinyin table from an asset file into a map and hands it to the pinyin library's
 * dictionary mechanism. The constructor fills the map at once, so the dictionary is complete when
 * construction returns. Each line holds apostrophe-separated syllables, whitespace, then the word.
 */
package com.alvonix.calendar.pinyin;

import android.content.Context;
import android.util.Log;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MultiPinyinDict extends PinyinMapDict {
    final Map<String, String[]> mDict;
    final Context mContext;

    public MultiPinyinDict(Context context) {
        // Keeps the application context rather than the caller's, since the dictionary may be held
        // long after the caller is gone.
        this.mContext = context.getApplicationContext();
        this.mDict = new HashMap<>();
        this.init();
    }

    @Override
    public Map<String, String[]> mapping() {
        return this.mDict;
    }

    /**
     * Called from the constructor through init, so an override runs before any subclass fields are
     * set.
     */
    protected String assetFileName() {
        return "multi_pinyin.dict";
    }

    private void init() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(this.mContext.getAssets().open(this.assetFileName())));

            String line;
            while((line = reader.readLine()) != null) {
                // Only lines that split into exactly two tokens are used; blank or malformed lines
                // are skipped. For "chong'qing 重庆" the key is "重庆" and the value is ["chong",
                // "qing"].
                String[] keyAndValue = line.split("\\s+");
                if (keyAndValue != null && keyAndValue.length == 2) {
                    String[] pinyinStrs = keyAndValue[0].split("'");
                    // A word that appears again overwrites its earlier readings.
                    this.mDict.put(keyAndValue[1], pinyinStrs);
                }
            }
        } catch (IOException readError) {
            // On a read failure the map keeps whatever lines were loaded before the error, and
            // construction still succeeds.
            Log.w("Pinyin", readError.getMessage(), readError);
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    Log.w("Pinyin", closeError.getMessage(), closeError);
                }
            }

        }

    }
}
