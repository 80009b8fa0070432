/* Stand-in for the FFmpeg wrapper com.frank.ffmpeg (a JNI library no registry serves). */
package com.frank.ffmpeg.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Stand-in for the FFmpeg wrapper's command helper (a JNI library no registry serves), with the
 * equalizer command the app uses and a duration probe (ffprobe) for the other stand-ins.
 */
public class FFmpegUtil {

    /** bandList: the 18 gains of ffmpeg's superequalizer, in band order. */
    public static String[] audioEqualizer(String inputPath, List<String> bandList, String outputPath) {
        return new String[]{"ffmpeg", "-i", inputPath, "-af", "superequalizer=" + String.join(":", bandList), "-y", outputPath};
    }

    /** The duration of a media file in ms, read with ffprobe. */
    public static long getDuration(String path) throws IOException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).redirectErrorStream(true).start();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = in.readLine();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (RuntimeException e) {
            throw new IOException("no duration: " + path, e);
        } finally {
            process.destroy();
        }
    }
}
