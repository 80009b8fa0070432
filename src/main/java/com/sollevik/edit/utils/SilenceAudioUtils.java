/*
 * Builds silent WAV files: a 44-byte 16-bit PCM header for 44.1 kHz stereo, then zero bytes for
 * the requested duration, written through a buffered stream in blocks of one second.
 */
package com.sollevik.edit.utils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SilenceAudioUtils {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BYTES_PER_FRAME = CHANNELS * 2;

    /**
     * Writes a silent 16-bit PCM WAV (44.1 kHz, stereo) of the given length.
     */
    public static void makeSilenceWav(String path, long mills) throws IOException {
        // Frames for the duration times four bytes per frame. Multiplying before dividing by 1000
        // keeps fractions of a second: 1500 ms gives 66150 frames and 264600 bytes.
        long dataSize = SAMPLE_RATE * mills / 1000 * BYTES_PER_FRAME;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            out.write(wavHeader(dataSize, SAMPLE_RATE, CHANNELS));
            byte[] zeros = new byte[SAMPLE_RATE * BYTES_PER_FRAME];
            // Writes whole one-second blocks of zeros plus a shorter last block, so exactly
            // dataSize bytes follow the header.
            for (long left = dataSize; left > 0; left -= zeros.length) {
                out.write(zeros, 0, (int) Math.min(left, zeros.length));
            }
        }
    }

    /**
     * The 44-byte RIFF header of a 16-bit PCM WAV holding dataSize bytes.
     */
    private static byte[] wavHeader(long dataSize, int sampleRate, int channels) {
        int byteRate = sampleRate * channels * 2;
        byte[] h = new byte[44];
        writeString(h, 0, "RIFF");
        writeInt(h, 4, (int) (36 + dataSize));
        writeString(h, 8, "WAVEfmt ");
        writeInt(h, 16, 16);
        h[20] = 1;//PCM
        h[22] = (byte) channels;
        writeInt(h, 24, sampleRate);
        writeInt(h, 28, byteRate);
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        writeString(h, 36, "data");
        writeInt(h, 40, (int) dataSize);
        return h;
    }

    private static void writeString(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int at, int v) {
        // Little-endian, lowest byte first, as RIFF stores its integers.
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
