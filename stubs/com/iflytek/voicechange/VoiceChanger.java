package com.iflytek.voicechange;

/**
 * Stand-in for iFlytek's native voice changer. The native library is not here: effects leave the
 * sound as it is, the average frequency is unknown (0), and changing a file answers -1 (failed).
 */
public class VoiceChanger {
    public static void addEffect(byte[] buffer, int length, int effect) {
    }

    public static void addEcho(String inPath, String outPath) {
    }

    public static float getAvgFreqParamOnFile(String path) {
        return 0f;
    }

    public static int voiceChangeOnFile(String inPath, String outPath, int pitch, int rate) {
        return -1;
    }
}
