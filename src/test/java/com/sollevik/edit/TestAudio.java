package com.sollevik.edit;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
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
        return probe(file, "stream=sample_rate,channels,duration");
    }

    /**
     * The asked entries ("stream=codec_name,bit_rate", "format_tags=title"...) of the first audio
     * stream, comma-separated as ffprobe gives them.
     */
    public static String probe(File file, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entries,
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
     * Lets Robolectric's MediaPlayer open every file ffprobe can read, the app's outputs too.
     */
    public static void playAll() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                String[] probe = probe(new File((String) path.get(source))).split(",");
                return new ShadowMediaPlayer.MediaInfo((int) Math.round(Double.parseDouble(probe[2]) * 1000), 0);
            } catch (Throwable e) {
                return null;
            }
        });
    }

    /**
     * The loudest sample in dB, as ffmpeg's volumedetect measures it.
     */
    public static double maxVolume(File file) throws Exception {
        String log = run("ffmpeg", "-nostdin", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        return Double.parseDouble(log.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1"));
    }

    /**
     * Feeds Robolectric's AudioRecord a square wave of the amplitude (16-bit little endian), a
     * read of 100 ms taking 2 ms; ShadowAudioRecord.clearSource() ends it.
     */
    public static void feedMicrophone(int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i < sizeInBytes; i += 2) {
                    short v = (short) (i % 64 < 32 ? amplitude : -amplitude);
                    audioData[offsetInBytes + i] = (byte) v;
                    audioData[offsetInBytes + i + 1] = (byte) (v >> 8);
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
