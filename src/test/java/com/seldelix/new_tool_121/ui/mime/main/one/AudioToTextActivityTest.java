/*
 * Exercises the hold-to-talk speech-to-text screen against the helper server started in setUp.
 * setUp builds the activity, then runs the main looper until its private token field is non-null,
 * so every test starts recording only after that field is set. record() sets the microphone
 * amplitude through AppHelper, holds the record button for 500 ms, and waits until a .pcm file
 * appears in the save folder and the latest dialog is hidden. It then returns the recognised text
 * from the edit field. tearDown stops the server and removes the AudioRecord source, so no test
 * inherits the previous one's microphone.
 */
package com.seldelix.new_tool_121.ui.mime.main.one;

import static com.sollevik.edit.TestAudio.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelix.new_tool_121.AppHelper;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.widget.view.recorder.util.StorageUtils;
import com.sollevik.edit.TestAudio;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.zldashi.ttc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AudioToTextActivityTest {
    private ApiServer server;
    private AudioToTextActivity activity;
    private File pcm;

    @Before
    public void setUp() throws Exception {
        server = AppHelper.startServer();
        AppHelper.grantPermissions();
        activity = Robolectric.buildActivity(AudioToTextActivity.class).setup().get();
        // The field is private, so it is read by reflection. The lambda rethrows
        // IllegalAccessException as an AssertionError because BooleanSupplier cannot throw checked
        // exceptions.
        Field token = AudioToTextActivity.class.getDeclaredField("token");
        token.setAccessible(true);
        idleUntil(() -> {
            try {
                return token.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() {
        AppHelper.stopServer(server);
        // Without this, the square-wave source set for one test would keep feeding AudioRecord in
        // the next test.
        ShadowAudioRecord.clearSource();
    }

    /** Hold to talk, let go: the text the server recognised in the 16 kHz PCM and its count. */
    @Test
    public void recordedSpeechBecomesText() throws Exception {
        String text = record(8000);
        // The expected text embeds the recording's length in seconds at 16 kHz, 16-bit mono, which
        // is 32000 bytes a second. For example, a 48000-byte PCM gives 1.5. Locale.ROOT keeps the
        // decimal point a dot.
        assertEquals(String.format(Locale.ROOT, "这段语音长%.1f秒", pcm.length() / 32000.0), text);
        // The count label is the text's character count followed by 字.
        assertEquals(text.length() + "字", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        // More than 32000 bytes means more than one second of PCM was kept from the 500 ms hold.
        assertTrue(pcm.length() > 32000);
        File[] mp3 = new File(StorageUtils.getAudioDirectory()).listFiles((d, n) -> n.endsWith(".mp3"));
        // The MP3 in the audio directory must be 44100 Hz and one channel, the first two fields of
        // probe().
        assertTrue(TestAudio.probe(mp3[0]).startsWith("44100,1,"));

        activity.findViewById(R.id.iv_clear).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.viterbi.common.R.id.tv_dialog_confirm).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_context)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
    }

    /** The server hears nothing in silence and gives no result: the text stays. */
    @Test
    public void silenceLeavesTheText() throws Exception {
        ((EditText) activity.findViewById(R.id.et_context)).setText("之前的文字");
        // Amplitude 0 feeds pure silence. The expected text is the one set beforehand, so a
        // recording with no result must not overwrite it.
        assertEquals("之前的文字", record(0));
    }

    /** Letting go within a second records nothing and sends nothing. */
    @Test
    public void tooShortIsDropped() {
        AppHelper.microphone(8000);
        // A 50 ms hold is under the one-second minimum, so the hint reports that the speech was
        // too short.
        AppHelper.hold(activity.findViewById(R.id.iv_record), 50);
        assertEquals("说话时间太短", ((TextView) activity.findViewById(R.id.tv_record_hint)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper is idled, no .pcm file exists in the save folder.
        assertEquals(null, newestPcm());
    }

    /** BACK is swallowed; only the title bar's back leaves. */
    @Test
    public void onlyTheTitleBackLeaves() {
        // onKeyDown returning true for BACK means the key is consumed without finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private String record(int amplitude) throws InterruptedException {
        AppHelper.microphone(amplitude);
        AppHelper.hold(activity.findViewById(R.id.iv_record), 500);
        // The lambda also stores the found file in pcm as a side effect, so the tests can measure
        // it after record() returns.
        idleUntil(() -> (pcm = newestPcm()) != null && !ShadowDialog.getLatestDialog().isShowing());
        return ((EditText) activity.findViewById(R.id.et_context)).getText().toString();
    }

    private File newestPcm() {
        File[] files = new File(FileUtils.getSavePath(activity)).listFiles((d, n) -> n.endsWith(".pcm"));
        // Returns the first .pcm file that listFiles yields, or null when the folder is missing or
        // holds no .pcm file.
        return files == null || files.length == 0 ? null : files[0];
    }
}
