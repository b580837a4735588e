/*
 * Copies a PCM file into a new WAV file: it writes a 44-byte RIFF header built from the sample
 * rate, channel count and sample size fixed at construction, then the raw samples unchanged. The
 * data length is read from the input's size before the copy starts, so the input must not grow
 * during the conversion. Errors are only logged, and a failure can leave a partial output file.
 */
package com.eldeno.clock.starclock.utils;

import android.media.AudioFormat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps raw PCM recordings in a WAV header.
 */
public class PcmToWavConverter {
    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample;

    /**
     * @param channelConfig an AudioFormat.CHANNEL_IN_* value
     * @param encoding      an AudioFormat.ENCODING_PCM_* value
     */
    public PcmToWavConverter(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        // Any channel config other than CHANNEL_IN_MONO counts as two channels, and any encoding
        // other than 8-bit counts as 16-bit.
        this.channels = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        this.bitsPerSample = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    public void convertToWav(String pcmPath, String wavPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(pcmPath);
            out = new FileOutputStream(wavPath);
            // The header comes before the samples, so the data length has to be known up front;
            // the input file's size is used.
            long dataLength = in.getChannel().size();
            writeHeader(out, dataLength);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e("PcmToWavConverter", "convert failed: " + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void writeHeader(FileOutputStream out, long dataLength) throws IOException {
        // For example, 16000 Hz mono at 16 bits gives 16000 * 1 * 16 / 8 = 32000 bytes per second.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        putInt(h, 4, riffLength);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        // 16 is the size of the fmt chunk for plain PCM.
        putInt(h, 16, 16);
        // Format code 1 means uncompressed PCM.
        h[20] = 1; h[21] = 0;
        h[22] = (byte) channels; h[23] = 0;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align is the bytes per frame; 2 channels of 16 bits gives 4.
        h[32] = (byte) (channels * bitsPerSample / 8); h[33] = 0;
        // Only the low byte of each 16-bit field is set, since the channel count and bits per
        // sample fit in one byte.
        h[34] = (byte) bitsPerSample; h[35] = 0;
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        putInt(h, 40, dataLength);
        out.write(h, 0, 44);
    }

    /**
     * Writes the low 32 bits of v little-endian, as WAV requires; 32000 (0x7D00) becomes 00 7D 00
     * 00.
     */
    private static void putInt(byte[] b, int at, long v) {
        b[at] = (byte) (v & 0xff);
        b[at + 1] = (byte) ((v >> 8) & 0xff);
        b[at + 2] = (byte) ((v >> 16) & 0xff);
        b[at + 3] = (byte) ((v >> 24) & 0xff);
    }
}
