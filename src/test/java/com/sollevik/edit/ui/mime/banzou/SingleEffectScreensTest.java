/*
 * Each test opens one effect screen on the tone, sets its control, fills the export sheet with a
 * name and a format button, then waits until the record DAO holds a row for the screen's function
 * key. It then checks the file that row names through TestAudio's probe and volume readings. The
 * database is emptied before each test, so findByFunction sees only that test's rows. Some tests
 * rewrite the tone file before the screen opens, because the screens read it on start. Further
 * tests cover unreadable input, the refusals shown before a save, and the Blank screen's timers
 * stopping when it is destroyed.
 */
package com.sollevik.edit.ui.mime.banzou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;
import com.sollevik.edit.widget.view.PickerView;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

/**
 * The single-effect screens started as the tools tab starts them ("path" and a formatted "duration"),
 * on a 4 s tone made for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleEffectScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One DAO serves the whole class; setUp clears the same database, so each test starts with no
     * records.
     */
    private final RecordDao dao = DatabaseManager.getInstance(ApplicationProvider.getApplicationContext()).getRecordDao();
    private File tone;

    @Before
    public void setUp() throws Exception {
        DatabaseManager.getInstance(ApplicationProvider.getApplicationContext()).clearAllTables();
        TestAudio.playAnyFile();
        // A fresh 4 s 440 Hz tone for each test, in the temporary folder that the rule removes
        // afterwards.
        tone = TestAudio.make(tmp.newFile("tone.wav"), "sine=frequency=440:duration=4");
    }

    /** Starts the screen and runs its first binding pass (click listeners). */
    private <T extends Activity> T open(Class<T> screen, boolean withAudio) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        if (withAudio) {
            intent.putExtra("path", tone.getPath());
            intent.putExtra("duration", "00:04");
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs what setup posted, including the binding pass; without it the clicks below would
        // reach views with no listeners.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, true);
    }

    /** Fills the export sheet the screen shows and confirms it. */
    private static void export(String name, int formatId) {
        // Lets the sheet opened by the save click be shown before it is looked up as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_content)).setText(name);
        sheet.findViewById(formatId).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
    }

    /** Waits for the record of the job and checks it names the file saved under name. */
    private File saved(Activity screen, String function, String name) throws Exception {
        // The record appears only once the job has finished, so this waits for it rather than
        // asserting at once.
        TestAudio.idleUntil(() -> !dao.findByFunction(function).isEmpty());
        File out = new File(FileUtils.getSavePath(screen), name);
        // get(0) is the newest record; with one save per function it is also the only one.
        assertEquals(out.getPath(), dao.findByFunction(function).get(0).getPath());
        assertTrue(out.isFile());
        return out;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void noiseReductionSavesTheCleanedAudioAsMp3() throws Exception {
        TestAudio.make(tone, "anoisesrc=amplitude=0.005:duration=4");
        AudioNoiseActivity screen = open(AudioNoiseActivity.class);
        TextView result = screen.findViewById(R.id.tv_name02);
        TestAudio.idleUntil(() -> result.getText().toString().endsWith(".wav"));
        click(screen, R.id.tv_save);
        export("降噪", R.id.tv_mp3);
        File out = saved(screen, "type_noise", "降噪.mp3");
        assertEquals("mp3", TestAudio.format(out));
        // Noise at amplitude 0.005 goes in, and the result must average at least 6 dB quieter than
        // the source.
        assertTrue(TestAudio.meanVolume(out) < TestAudio.meanVolume(tone) - 6);
        // Field 2 of the probe line is the length in seconds: 4 s in, about 4 s out.
        assertEquals(4.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stereoSavesTwoChannels() throws Exception {
        // Made with -ac 2, so the source already has two channels; field 1 of the probe line is
        // the channel count.
        TestAudio.make(tone, "sine=frequency=440:duration=4", "-ac", "2");
        StereoActivity screen = open(StereoActivity.class);
        TextView result = screen.findViewById(R.id.tv_name02);
        TestAudio.idleUntil(() -> result.getText().toString().endsWith(".wav"));
        click(screen, R.id.btn_save);
        export("立体声", R.id.tv_wav);
        File out = saved(screen, "type_stereo", "立体声.wav");
        assertEquals("2", TestAudio.probe(out).split(",")[1]);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fadeInAndOutSavesQuietEndsAsFlac() throws Exception {
        TestAudio.make(tone, "sine=frequency=440:duration=4.5");
        FadeInActivity screen = open(FadeInActivity.class);
        // One press on the end plus raises the fade-out to 2 s, shown as 2秒.
        click(screen, R.id.iv_end_add);
        assertEquals("2秒", ((TextView) screen.findViewById(R.id.tv_out)).getText().toString());
        click(screen, R.id.tv_save);
        export("淡入淡出", R.id.tv_flac);
        File out = saved(screen, "type_fadein", "淡入淡出.flac");
        assertEquals("flac", TestAudio.format(out));
        double whole = TestAudio.meanVolume(out);
        // The first 0.5 s lies inside the fade-in, so it averages at least 6 dB under the whole
        // file.
        assertTrue(TestAudio.meanVolume(out, "-t", "0.5") < whole - 6);
        // From 3.8 s the audio is near the end of the 2 s fade-out that closes the 4.5 s file,
        // hence the larger 10 dB margin.
        assertTrue(TestAudio.meanVolume(out, "-ss", "3.8") < whole - 10);
        // the fade-out ends at the end, not a silent half second before it
        assertTrue(TestAudio.meanVolume(out, "-ss", "4.1") > -70);
        assertEquals("淡入淡出处理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doubleSpeedSavesHalfTheLengthAsM4a() throws Exception {
        VariableSpeedActivity screen = open(VariableSpeedActivity.class);
        // a touch lifted past the end of the bar sets the top speed, 2x
        screen.findViewById(R.id.seek_speed).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100000, 0, 0));
        click(screen, R.id.tv_save);
        export("变速", R.id.tv_m4a);
        File out = saved(screen, "type_speed", "变速.m4a");
        // Twice the speed halves the length: the 4 s tone becomes about 2.0 s.
        assertEquals(2.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeSavesTheGainAsAacAndANameInUseGetsATimestamp() throws Exception {
        VolumeAdjustActivity screen = open(VolumeAdjustActivity.class);
        // Each press raises the gain by one dB, so six presses reach +6分贝.
        for (int i = 0; i < 6; i++) {
            click(screen, R.id.iv_start_add);
        }
        assertEquals("+6分贝", ((TextView) screen.findViewById(R.id.tv_size)).getText().toString());
        click(screen, R.id.tv_save);
        export("音量", R.id.tv_aac);
        File out = saved(screen, "type_volume", "音量.aac");
        assertEquals("aac", TestAudio.format(out));
        // Against the source, the mean level must rise by 6 dB, within half a dB.
        assertEquals(6, TestAudio.meanVolume(out) - TestAudio.meanVolume(tone), 0.5);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Saving again under the same name must not overwrite the first file.
        click(screen, R.id.btn_save);
        export("音量", R.id.tv_aac);
        TestAudio.idleUntil(() -> dao.findByFunction("type_volume").size() == 2);
        // The DAO lists the newest record first, so get(0) is the second save; its name carries
        // digits between the name and the extension.
        String second = new File(dao.findByFunction("type_volume").get(0).getPath()).getName();
        assertTrue(second, second.matches("音量\\d+\\.aac"));
    }

    @Test
    public void accompanimentShowsTheLengthAndConfirmsTheSave() {
        AccompanimentActivity screen = open(AccompanimentActivity.class);
        assertEquals("00:00:04", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());
        click(screen, R.id.tv_save);
        // This screen confirms through a plain dialog rather than the export sheet, and finishes
        // once saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankSavesSilenceOfThePickedLengthAsMp3() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The storage permissions are granted before this screen opens; the refusal test grants
        // them later, just before saving.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opened with no audio extras, since Blank makes its audio rather than reading a file.
        BlankActivity screen = open(BlankActivity.class, false);
        ((PickerView) screen.findViewById(R.id.minute_pv)).setSelected(0);
        ((PickerView) screen.findViewById(R.id.second_pv)).setSelected(3);
        ((PickerView) screen.findViewById(R.id.second_mill)).setSelected(500);
        // The pickers above give 0 min, 3 s and 500 ms, so the output should last 3.5 s, read as
        // field 2 of the probe line.
        click(screen, R.id.tv_save);
        export("空白", R.id.tv_mp3);
        File out = saved(screen, "type_blank", "空白.mp3");
        assertEquals("mp3", TestAudio.format(out));
        assertEquals(3.5, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        // A mean below -90 dB shows the file holds silence.
        assertTrue(TestAudio.meanVolume(out) < -90);
        assertEquals("生成空白音频成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFileThatIsNotAudioIsReportedAsFailedAndNothingIsSaved() throws Exception {
        // The tone file now holds text, so decoding fails on every screen below.
        Files.write(tone.toPath(), "not audio".getBytes());
        // a device's MediaPlayer gives such a file length 0
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
        // errors no subscriber takes, which crash the app on a device
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach the plugin are collected instead of thrown, so the final check can
        // show that none arose.
        RxJavaPlugins.setErrorHandler(crashes::add);
        StereoActivity stereo = open(StereoActivity.class);
        // Stereo converts on open and fails; a save after that is refused because no result is
        // ready.
        TestAudio.idleUntil(() -> ShadowToast.showedToast("立体声转化失败"));
        click(stereo, R.id.btn_save);
        assertEquals("音频还未准备好，请稍候", ShadowToast.getTextOfLatestToast());
        AudioNoiseActivity noise = open(AudioNoiseActivity.class);
        TestAudio.idleUntil(() -> ShadowToast.showedToast("音频降噪失败"));
        click(noise, R.id.tv_save);
        assertEquals("音频还未准备好，请稍候", ShadowToast.getTextOfLatestToast());

        // Fade and volume process only on export, so their failures show after the sheet is
        // confirmed.
        click(open(FadeInActivity.class), R.id.tv_save);
        export("淡入淡出", R.id.tv_mp3);
        TestAudio.idleUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        VolumeAdjustActivity volume = open(VolumeAdjustActivity.class);
        click(volume, R.id.iv_start_add);
        click(volume, R.id.tv_save);
        export("音量", R.id.tv_mp3);
        TestAudio.idleUntil(() -> "音量调整失败".equals(ShadowToast.getTextOfLatestToast()));
        // Failed jobs leave no record for either function.
        assertTrue(dao.findByFunction("type_fadein").isEmpty() && dao.findByFunction("type_volume").isEmpty());
        // Reset before the assertion, so a failure there does not leave the handler installed for
        // later tests.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void closingBlankEndsItsPickersTimers() throws Exception {
        // java.util.Timer threads are named Timer- followed by a number, so counting those names
        // counts live timers.
        LongSupplier timers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
        long before = timers.getAsLong();
        // Built without extras and destroyed at once; the count must drop back to the value it had
        // before the screen existed.
        Robolectric.buildActivity(BlankActivity.class).setup().destroy();
        TestAudio.idleUntil(() -> timers.getAsLong() == before);
    }

    @Test
    public void savingIsRefusedUntilThereIsSomethingToSave() {
        FadeInActivity fade = open(FadeInActivity.class);
        // One press each brings both the fade-in and the fade-out to 0, which the save refuses.
        click(fade, R.id.iv_start_reduce);
        click(fade, R.id.iv_end_reduce);
        click(fade, R.id.tv_save);
        assertEquals("淡入和淡出不能同时为0", ShadowToast.getTextOfLatestToast());

        VolumeAdjustActivity volume = open(VolumeAdjustActivity.class);
        // An unchanged gain of 0 dB is refused before the sheet opens.
        click(volume, R.id.tv_save);
        assertEquals("请先调整分贝数值", ShadowToast.getTextOfLatestToast());
        // a blank name is refused and the sheet stays open
        click(volume, R.id.iv_start_add);
        click(volume, R.id.tv_save);
        // A name made only of spaces counts as blank.
        export("  ", R.id.tv_wav);
        assertEquals("请输入导出名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A speed left at its start value is refused.
        click(open(VariableSpeedActivity.class), R.id.tv_save);
        assertEquals("请先调整音调音速在保存", ShadowToast.getTextOfLatestToast());

        BlankActivity blank = open(BlankActivity.class, false);
        ((PickerView) blank.findViewById(R.id.minute_pv)).setSelected(0);
        // Only the minute picker was set, and the seconds pickers were left as they started, so
        // the save below is refused with a request to choose a time.
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(blank, R.id.btn_save);
        export("空白", R.id.tv_wav);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Runs anything the refusal posted; the screen must still be open afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(blank.isFinishing());
    }
}
