package com.sollevik.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.utils.DurationFormatter;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
     * Lets Robolectric's MediaPlayer open any file ffprobe reads (also files the code under test
     * writes), with its real length.
     */
    public static void playAnyFile() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                File file = new File((String) ReflectionHelpers.getField(source, "dataSource"));
                return new ShadowMediaPlayer.MediaInfo((int) Math.round(Double.parseDouble(probe(file).split(",")[2]) * 1000), 0);
            } catch (Throwable unreadable) {
                return null;
            }
        });
    }

    /**
     * Mean volume in dB (ffmpeg volumedetect); inputArgs go before -i, e.g. "-t", "0.3" for the start.
     */
    public static double meanVolume(File file, String... inputArgs) throws Exception {
        return detect(file, "volumedetect", inputArgs);
    }

    /**
     * The same for one channel (0 left, 1 right).
     */
    public static double meanVolume(File file, int channel, String... inputArgs) throws Exception {
        return detect(file, "pan=mono|c0=c" + channel + ",volumedetect", inputArgs);
    }

    private static double detect(File file, String filter, String... inputArgs) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostats"));
        cmd.addAll(Arrays.asList(inputArgs));
        cmd.addAll(Arrays.asList("-i", file.getPath(), "-af", filter, "-f", "null", "-"));
        Matcher m = Pattern.compile("mean_volume: (\\S+) dB").matcher(run(cmd.toArray(new String[0])));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /**
     * The container as ffprobe names it, e.g. "mp3", "wav", "flac", "aac" (ADTS).
     */
    public static String format(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "format=format_name", "-of", "csv=p=0", file.getPath()).trim();
    }

    /**
     * Runs the main looper until done holds (work posted from Rx io threads), for up to 30 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Answers the picker (AudioListActivity) the screen started last with file as its "audio" result.
     */
    public static void pick(Activity activity, File file) throws Exception {
        ShadowActivity screen = shadowOf(activity);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        assertEquals(AudioListActivity.class.getName(), picker.getComponent().getClassName());
        AudioEntity audio = new AudioEntity();
        audio.setPath(file.getPath());
        audio.setName(file.getName());
        audio.setDuration(DurationFormatter.format(Math.round(Double.parseDouble(probe(file).split(",")[2]) * 1000)));
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("audio", audio));
        shadowOf(Looper.getMainLooper()).idle();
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
