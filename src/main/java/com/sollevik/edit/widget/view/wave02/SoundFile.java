/*
 * Computes a coarse loudness envelope of an audio file: the largest absolute sample in each block
 * of 1024 sample frames, taken over all channels. create first parses the file itself as 16-bit
 * PCM WAV. If that fails, it runs an external ffmpeg process that writes such a WAV to its output
 * and parses that stream instead. readWav walks the RIFF chunks to fmt and data, and readData
 * reads the sound block by block, growing frameGains as needed and reporting progress against the
 * file length.
 */
package com.sollevik.edit.widget.view.wave02;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The peak levels of an audio file, one per frame of 1024 samples. A 16-bit PCM WAV is read
 * directly; any other file is first decoded to such a WAV by ffmpeg.
 */
public class SoundFile {
    private static final int SAMPLES_PER_FRAME = 1024;

    private ProgressListener progressListener;
    private int sampleRate;
    private int channels;
    private int numSamples;
    private int numFrames;
    /**
     * Starts at 64 entries and doubles when full, so it is usually longer than numFrames. Only the
     * first numFrames entries are filled, and getFrameGains returns the whole array.
     */
    private int[] frameGains = new int[64];

    public interface ProgressListener {
        /**
         * Reports the share of the file read so far; returning false stops reading there.
         */
        boolean reportProgress(double fractionComplete);
    }

    public static class InvalidFileException extends Exception {
        public InvalidFileException(String message) {
            super(message);
        }
    }

    public static SoundFile create(String path, ProgressListener progressListener) throws IOException, InvalidFileException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        SoundFile soundFile = new SoundFile();
        soundFile.progressListener = progressListener;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            // A failed parse returns false before any sound is read, so fields it set are simply
            // overwritten by the ffmpeg pass.
            if (soundFile.readWav(in, file.length())) {
                return soundFile;
            }
        }
        // Decodes to 16-bit little-endian PCM WAV on standard output and drops any video stream.
        // The error stream is discarded, so its output cannot pile up and stall the process.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-vn", "-f", "wav", "-acodec", "pcm_s16le", "-")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (InputStream in = new BufferedInputStream(process.getInputStream())) {
            // Length 0 because a pipe has no known size, which turns progress reports off.
            if (!soundFile.readWav(in, 0)) {
                throw new InvalidFileException("cannot decode " + path);
            }
        } finally {
            // Also runs when reading stopped early or failed, so the process never outlives this
            // call.
            process.destroy();
        }
        return soundFile;
    }

    /**
     * Reads a RIFF WAV stream; false, before reading any sound, when it is no 16-bit PCM WAV.
     * A data size of 0 or 0xFFFFFFFF (a piped WAV) means the data runs to the end.
     */
    private boolean readWav(InputStream in, long fileLength) throws IOException {
        byte[] head = new byte[12];
        if (fill(in, head, 12) < 12 || !"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
            return false;
        }
        boolean pcm16 = false;
        while (true) {
            byte[] chunk = new byte[8];
            if (fill(in, chunk, 8) < 8) {
                return false;
            }
            String id = new String(chunk, 0, 4, "US-ASCII");
            // Masked to an unsigned value, so 0xFFFFFFFF stays 4294967295 instead of becoming -1.
            long size = readInt(chunk, 4) & 0xffffffffL;
            if (id.equals("fmt ")) {
                // At least 16 bytes, so the fixed fields can be read even from a short chunk. The
                // subformat at offset 24 is read only when the chunk holds 26 bytes or more.
                byte[] fmt = new byte[(int) Math.max(size, 16)];
                fill(in, fmt, (int) size);
                // RIFF pads a chunk of odd size with one byte.
                skip(in, size & 1);
                int tag = readShort(fmt, 0);
                channels = readShort(fmt, 2);
                sampleRate = readInt(fmt, 4);
                int bits = readShort(fmt, 14);
                // Tag 1 is plain PCM. Tag 0xFFFE is the extensible format, whose subformat's first
                // two bytes give the real type, 1 for PCM.
                boolean isPcm = tag == 1 || (tag == 0xFFFE && fmt.length >= 26 && readShort(fmt, 24) == 1);
                pcm16 = isPcm && bits == 16 && channels > 0 && sampleRate > 0;
            } else if (id.equals("data")) {
                // A data chunk that comes before a usable fmt chunk rejects the file.
                if (!pcm16) {
                    return false;
                }
                readData(in, size == 0 || size == 0xffffffffL ? Long.MAX_VALUE : size, fileLength);
                return true;
            } else {
                skip(in, size + (size & 1));
            }
        }
    }

    private void readData(InputStream in, long size, long fileLength) throws IOException {
        // One block holds 1024 frames across all channels: 4096 bytes for stereo.
        int frameBytes = SAMPLES_PER_FRAME * channels * 2;
        byte[] buffer = new byte[frameBytes];
        long done = 0;
        while (done < size) {
            int n = fill(in, buffer, (int) Math.min(frameBytes, size - done));
            // Drops a trailing partial frame so samples stay aligned. A final read shorter than
            // one frame leaves 0 and ends the loop.
            n -= n % (channels * 2);
            if (n <= 0) {
                break;
            }
            done += n;
            int peak = 0;
            for (int i = 0; i < n; i += 2) {
                // Each byte pair is a little-endian signed 16-bit sample. Every channel's samples
                // feed the same peak.
                peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
            }
            if (numFrames == frameGains.length) {
                frameGains = Arrays.copyOf(frameGains, numFrames * 2);
            }
            // Capped because abs(-32768) is 32768, one above Short.MAX_VALUE.
            frameGains[numFrames++] = Math.min(peak, Short.MAX_VALUE);
            numSamples += n / (channels * 2);
            // done counts only sound bytes, so the fraction for a whole file stays slightly below
            // 1. A false return stops reading, and the frames read so far are kept.
            if (progressListener != null && fileLength > 0 && !progressListener.reportProgress((double) done / fileLength)) {
                break;
            }
        }
    }

    private static int fill(InputStream in, byte[] b, int length) throws IOException {
        int n = 0;
        while (n < length) {
            int r = in.read(b, n, length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    private static void skip(InputStream in, long n) throws IOException {
        // Reads one byte first to detect the end of the stream, since skip can return 0 without
        // reaching it. It then skips the rest and subtracts what both steps consumed.
        while (n > 0 && in.read() >= 0) {
            n -= 1 + in.skip(n - 1);
        }
    }

    private static int readShort(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static int readInt(byte[] b, int at) {
        // Both halves are little-endian, and the high half shifts into the sign bit, so values
        // above 0x7FFFFFFF come out negative unless masked, as the chunk size is.
        return readShort(b, at) | readShort(b, at + 2) << 16;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * Peak of each frame, 0..32767.
     */
    public int[] getFrameGains() {
        return frameGains;
    }
}
