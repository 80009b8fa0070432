package com.sollevik.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /**
     * Lets Robolectric's MediaPlayer open the file, with the length ffprobe reads.
     */
    public static File playable(File file) throws Exception {
        int ms = (int) Math.round(Double.parseDouble(probe(file).split(",")[2]) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file;
    }

    /**
     * The max_volume (dB) ffmpeg's volumedetect reads, e.g. maxVolume(f, "-t", "0.5") for the first half second.
     */
    public static double maxVolume(File file, String... inputOptions) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostats"));
        cmd.addAll(Arrays.asList(inputOptions));
        cmd.addAll(Arrays.asList("-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        String out = run(cmd.toArray(new String[0]));
        return Double.parseDouble(out.replaceAll("(?s).*max_volume: (-?[0-9.]+) dB.*", "$1"));
    }

    /**
     * Lets Robolectric's MediaPlayer open any file, also those the code under test makes, with the
     * length ffprobe reads (unreadable files stay unknown to it).
     */
    public static void playableAll() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                String[] info = probe(new File((String) path.get(source))).split(",");
                return new ShadowMediaPlayer.MediaInfo((int) Math.round(Double.parseDouble(info[2]) * 1000), 0);
            } catch (Throwable e) {
                return null;
            }
        });
    }

    /**
     * Runs the main looper until done holds (background work posts its results there), at most 20 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
