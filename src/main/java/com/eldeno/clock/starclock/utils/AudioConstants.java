/*
 * Lists the audio sample rates, in hertz, and the bit rates, in bits per second.
 */
package com.eldeno.clock.starclock.utils;

public class AudioConstants {
    public static final int[] SAMPLE_RATES = {8000, 11025, 22050, 44100, 48000};
    public static final int[] BIT_RATES = {64000, 96000, 128000};
}
