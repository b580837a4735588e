package com.iflytek.voicechange;

/** Stand-in for iFlytek's voice change parameters (name as the SDK spells it). */
public class SoundParamter {
    public int mPitch;
    public int mRate;
    public int mTempo;
}
