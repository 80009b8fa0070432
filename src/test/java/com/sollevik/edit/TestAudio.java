package com.sollevik.edit;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes and measures audio files with Debian's ffmpeg for the tests.
 */
public final class TestAudio {

    /**
     * Writes out from a lavfi source such as "sine=frequency=440:duration=2".
     */
    public static File make(File out, String lavfi, String... outputArgs) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", lavfi));
        cmd.addAll(Arrays.asList(outputArgs));
        cmd.add(out.getPath());
        run(cmd.toArray(new String[0]));
        return out;
    }

    /**
     * "sample_rate,channels,duration" of the first audio stream, as ffprobe reads the file.
     */
    public static String probe(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=sample_rate,channels,duration",
                "-of", "csv=p=0", file.getPath()).trim();
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
