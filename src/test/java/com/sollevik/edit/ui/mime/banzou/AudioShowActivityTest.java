/*
 * Drives the audio preview screen the way the lists reach it. A plain activity calls
 * AudioShowActivity.start, and the intent that call fires is replayed to build the screen, so each
 * test sees exactly the extras start writes. Helpers read a TextView's text, or click a view and
 * return the activity that click started. The tests check the shown name, length and size, that
 * playback moves the wave, which editor each button opens with which duration extra, the
 * write-settings gate before a system sound is set through a fake MediaStore, and the refusals for
 * preview mode, sub-second audio and a missing file.
 */
package com.sollevik.edit.ui.mime.banzou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestMediaStore;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        TestAudio.playAnyFile();
    }

    /**
     * Started through AudioShowActivity.start, as the lists start it.
     */
    static AudioShowActivity open(File file, boolean isEdit) {
        // Robolectric only records activities started from here, so the intent fired by start can
        // be taken from this activity's shadow below.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AudioShowActivity.start(list, file.getPath(), isEdit);
        AudioShowActivity activity = Robolectric.buildActivity(AudioShowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Runs the work the screen posted to the main looper during setup, so its views are filled
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing, which the short-audio case relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playsTheFileWithItsWaveAndOpensTheEditors() throws Exception {
        File song = TestAudio.make(new File(tmp.getRoot(), "song.wav"), "sine=duration=3");
        AudioShowActivity activity = open(song, true);
        assertEquals("song.wav", text(activity, R.id.tv_audio));
        // The header shows hours, minutes and seconds, so 3 s reads 00:00:03; the editors below
        // get other forms of the same length.
        assertEquals("00:00:03", text(activity, R.id.tv_duration));
        assertTrue(text(activity, R.id.tv_audio_size).matches("258\\.\\d\\dKB"));
        // Advancing the clock 1.5 s should move the wave's progress to about 1500; the 1000 to
        // 1600 window leaves room for the progress to trail the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        float played = ((com.dalvoza.audiowave.AudioWaveView) activity.findViewById(R.id.sound_wave)).getProgress();
        assertTrue(String.valueOf(played), played >= 1000 && played <= 1600);

        Intent crop = click(activity, R.id.tv_01);
        assertEquals(CroppingActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(song.getPath(), crop.getStringExtra("path"));
        // Cropping takes the length in milliseconds (3000), while splicing and conversion take it
        // as minutes and seconds (00:03).
        assertEquals("3000", crop.getStringExtra("duration"));
        Intent splice = click(activity, R.id.tv_02);
        assertEquals(SplicingActivity.class.getName(), splice.getComponent().getClassName());
        assertEquals("00:03", splice.getStringExtra("duration"));
        assertEquals(BlendActivity.class.getName(), click(activity, R.id.tv_03).getComponent().getClassName());
        Intent convert = click(activity, R.id.tv_05);
        assertEquals(TransformationActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals("00:03", convert.getStringExtra("duration"));
        assertEquals(AudioListActivity.class.getName(), click(activity, R.id.tv_bt).getComponent().getClassName());
    }

    @Test
    public void setsTheFileAsAlarmSoundOnceWritingSettingsIsAllowed() throws Exception {
        // The provider keeps the inserted rows per content URI path, and the assertions below read
        // them back from its tables map.
        TestMediaStore media = Robolectric.setupContentProvider(TestMediaStore.OneRowPerFile.class, MediaStore.AUTHORITY);
        File song = TestAudio.make(new File(tmp.getRoot(), "song.wav"), "sine=duration=3");
        AudioShowActivity activity = open(song, true);
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // With write-settings denied, the button sends the user to the system page that grants it
        // instead of opening the chooser.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, click(activity, R.id.tv_04).getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the permission is allowed, the same button opens a popup; rb_03 picks the alarm
        // slot, as the TYPE_ALARM check below shows.
        activity.findViewById(R.id.tv_04).performClick();
        View popup = shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.rb_03).performClick();
        popup.findViewById(R.id.tv_save).performClick();
        // The file had no row yet, so saving inserted one for its path, flagged as a ringtone;
        // being the first row, its URI ends in /audio/media/1.
        ContentValues row = media.tables.get(MediaStore.Audio.Media.getContentUriForPath(song.getPath()).getPath()).get(0);
        assertEquals(song.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertTrue(String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)).endsWith("/audio/media/1"));

        // Now listed, the file gets no second row: its own row becomes the ringtone.
        activity.findViewById(R.id.tv_04).performClick();
        popup = shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView();
        // rb_01 picks the ringtone slot this time, and that slot then points at the same row id 1.
        popup.findViewById(R.id.rb_01).performClick();
        popup.findViewById(R.id.tv_save).performClick();
        assertTrue(String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)).endsWith("/audio/media/1"));
    }

    @Test
    public void withoutEditShortOrMissingFilesTheEditorsStayClosed() throws Exception {
        // With isEdit false the screen only previews: the crop and convert buttons keep their
        // place in the layout but are invisible.
        AudioShowActivity preview = open(TestAudio.make(new File(tmp.getRoot(), "song.wav"), "sine=duration=3"), false);
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.tv_01).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.tv_05).getVisibility());

        // Half a second is under the one-second minimum, so the crop click starts nothing and only
        // shows a toast.
        AudioShowActivity shortOne = open(TestAudio.make(new File(tmp.getRoot(), "blip.wav"), "sine=duration=0.5"), true);
        assertEquals(null, click(shortOne, R.id.tv_01));
        assertEquals("音频时长不能少于1秒", ShadowToast.getTextOfLatestToast());

        // A path with no file behind it is refused at startup: a toast, then the screen finishes.
        AudioShowActivity missing = open(new File(tmp.getRoot(), "gone.wav"), true);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
