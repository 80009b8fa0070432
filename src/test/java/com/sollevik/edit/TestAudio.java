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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms(file), 0));
        return file;
    }

    /**
     * Lets Robolectric's MediaPlayer open every file ffprobe reads, also those the app writes.
     */
    public static void playAll() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                return new ShadowMediaPlayer.MediaInfo(ms(new File((String) path.get(source))), 0);
            } catch (Throwable e) {
                return null;
            }
        });
    }

    /**
     * Runs the main looper until done holds, while other threads work (60 s at most).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * mean_volume in dB of the part from ss seconds, t seconds long.
     */
    public static double meanVolume(File file, double ss, double t) throws Exception {
        String out = run("ffmpeg", "-ss", "" + ss, "-t", "" + t, "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        return Double.parseDouble(out.replaceAll("(?s).*mean_volume: (-?[0-9.inf]+) dB.*", "$1"));
    }

    private static int ms(File file) throws Exception {
        return (int) Math.round(Double.parseDouble(probe(file).split(",")[2]) * 1000);
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
