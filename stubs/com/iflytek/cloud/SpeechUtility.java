package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek's SDK setup; it keeps the parameters and nothing more. */
public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
