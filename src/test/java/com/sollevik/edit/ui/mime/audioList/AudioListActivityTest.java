/*
 * Runs AudioListActivity against provider rows the tests add and records written into a cleared
 * database, using one mode per test through the "type" extra. Helpers select a tab, wait until its
 * fragment's list holds the expected count and lay that list out. A test then taps a row, presses
 * confirm or save, answers the confirmation dialog and reads the returned AudioEntity. The cases
 * cover the audio tab's filtering, video-to-WAV extraction, the two records tabs, confirming with
 * no pick, and reversal success and failure.
 */
package com.sollevik.edit.ui.mime.audioList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.google.android.material.tabs.TabLayout;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestMediaStore;
import com.sollevik.edit.dao.DatabaseManager;
import com.viterbi.common.entity.AudioEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker as the tools tab starts it (extra "type"), on MediaStore rows and records made for
 * the run.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The provider for the current test. setUp registers a fresh one each time, so rows and handed
     * cursors never carry over between tests.
     */
    private Cursors media;

    /** The MediaStore stand-in, keeping the cursors it hands out. */
    public static class Cursors extends TestMediaStore {
        /**
         * Keeps every cursor that query returns, in order, so a test can check the activity closed
         * each one.
         */
        final List<Cursor> handed = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            handed.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(Cursors.class, MediaStore.AUTHORITY);
        TestAudio.playAnyFile();
        // The database instance outlives each test, so records left by earlier tests are cleared
        // first.
        DatabaseManager.getInstance(context).clearAllTables();
    }

    /**
     * The "type" extra selects the picker's mode. setup takes the activity through create, start
     * and resume, so its tabs exist before the test touches them.
     */
    private AudioListActivity open(String type) {
        Intent intent = new Intent(context, AudioListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
    }

    /**
     * The list of tab page (0 音频, 1 视频, 2 录音, 3 剪辑) once the user chose the tab and its rows loaded.
     */
    static RecyclerView list(AudioListActivity activity, int page, int rows) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(page).select();
        // A one-element array carries the found list out of the lambda, which cannot assign a
        // local variable.
        RecyclerView[] found = new RecyclerView[1];
        TestAudio.idleUntil(() -> {
            // Finds the page's fragment by the tag "f" plus the page number, for example "f2" for
            // the 录音 tab. While it is not attached or has no view yet, the poll just tries again.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
            found[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler);
            // Requires the exact count, so a list with more or fewer rows never satisfies the
            // poll.
            return found[0] != null && found[0].getAdapter().getItemCount() == rows;
        });
        // The list is laid out before it is returned, so callers can fetch bound view holders.
        return layout(found[0]);
    }

    static RecyclerView layout(RecyclerView rows) {
        // Gives the list a fixed 1080 by 1920 size and lays it out so its rows are bound. Callers
        // run it again after the data changes so the shown rows rebind.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the message before clicking, so tapping confirm on the wrong dialog fails the
        // test rather than going on.
        assertEquals(message, ((TextView) dialog.findViewById(com.viterbi.common.R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(com.viterbi.common.R.id.tv_dialog_confirm).performClick();
    }

    private static AudioEntity picked(Activity activity) {
        // A pick comes back as RESULT_OK from a finishing activity, with the AudioEntity as the
        // serializable extra "audio".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return (AudioEntity) shadowOf(activity).getResultIntent().getSerializableExtra("audio");
    }

    @Test
    public void audioTabListsDeviceAudioInTheTimeWindowAndReturnsThePick() throws Exception {
        File song = (TestAudio.make(new File(tmp.getRoot(), "song.mp3"), "sine=duration=3"));
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 3000);
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TestAudio.make(new File(tmp.getRoot(), "short.wav"), "sine=duration=1"), 1000);
        // gone.mp3 is never created, so its row has size 0 and points to no file. The tab must
        // list exactly one row, so both the 1000 ms clip and the missing file have to be left out.
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(tmp.getRoot(), "gone.mp3"), 3000);
        AudioListActivity activity = open("type_cropping");
        assertEquals("选择音频", activity.getTopicTitle().getText().toString());

        // Tapping the row only selects it and shows its name in tv_se_name. Nothing is returned
        // until confirm.
        list(activity, 0, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.tv_se_name)).getText().toString());
        activity.findViewById(R.id.tv_confirm).performClick();
        confirm("是否选择 :song.mp3");
        AudioEntity audio = picked(activity);
        assertEquals(song.getPath(), audio.getPath());
        assertEquals("mp3", audio.getType());
        // The stored 3000 ms shows as "00:03".
        assertEquals("00:03", audio.getDuration());
        // the audio and the (empty) video scans close their cursors
        TestAudio.idleUntil(() -> media.handed.size() == 2 && media.handed.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void aPickedVideoIsFirstTurnedIntoA16kMonoWav() throws Exception {
        File clip = TestAudio.make(new File(tmp.getRoot(), "clip.mp4"), "testsrc=s=64x64:r=10:d=3[out0];sine=d=3[out1]");
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, 3000);
        AudioListActivity activity = open("type_splicing");

        // Page 1 is the video tab. There tv_save, not tv_confirm, starts the extraction, and the
        // test waits for the dialog with a message view that follows it.
        list(activity, 1, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_save).performClick();
        TestAudio.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.viterbi.common.R.id.tv_dialog_message) != null);
        // The extracted file lands in the save folder with a "音频提取_" prefix and a .wav suffix.
        // Exactly one must exist, and its name appears in the confirm message.
        File[] saved = new File(FileUtils.getSavePath(context)).listFiles((d, n) -> n.startsWith("音频提取_") && n.endsWith(".wav"));
        assertEquals(1, saved.length);
        confirm("是否选择 :" + saved[0].getName());
        AudioEntity audio = picked(activity);
        assertEquals(saved[0].getPath(), audio.getPath());
        assertEquals("wav", audio.getType());
        // The probe result of the saved file must start with 16000,1,3.0, in line with the 16k
        // mono conversion the test's name states and the 3 s source clip.
        assertTrue(TestAudio.probe(saved[0]).startsWith("16000,1,3.0"));
    }

    @Test
    public void recordsTabsListTheirOwnExistingRecords() throws Exception {
        File clip = (TestAudio.make(new File(tmp.getRoot(), "cut.wav"), "sine=duration=2"));
        File recording = (TestAudio.make(new File(tmp.getRoot(), "rec.m4a"), "sine=duration=2"));
        VTBStringUtils.insert(context, clip.getPath(), "type_cropping");
        VTBStringUtils.insert(context, recording.getPath(), "type_establish");
        File gone = (TestAudio.make(new File(tmp.getRoot(), "gone.wav"), "sine=duration=2"));
        VTBStringUtils.insert(context, gone.getPath(), "type_cropping");
        // The file is removed after its record is written, so the record points to a missing file
        // when the activity opens.
        assertTrue(gone.delete());
        AudioListActivity activity = open("type_transformation");

        // The 录音 tab must list only rec.m4a, the "type_establish" record. The 剪辑 tab must list
        // only cut.wav, because gone.wav no longer exists.
        list(activity, 2, 1);
        list(activity, 3, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("cut.wav", ((TextView) activity.findViewById(R.id.tv_se_name)).getText().toString());
        // the missing file stays recorded, only hidden
        assertEquals(2, DatabaseManager.getInstance(context).getRecordDao().findByFunction("type_cropping").size());
    }

    @Test
    public void confirmingWithoutAPickOnlyWarns() {
        AudioListActivity activity = open("type_cropping");
        activity.findViewById(R.id.tv_confirm).performClick();
        // With no row chosen, confirm only shows a toast and the activity stays open.
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void reverseModeReversesThePickIntoTheSaveFolder() throws Exception {
        File song = (TestAudio.make(new File(tmp.getRoot(), "up.wav"), "aevalsrc=t/3:d=3"));
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 3000);
        AudioListActivity activity = open("type_inverted");
        // The "type_inverted" mode changes the title, and confirm then asks to start reversing
        // instead of returning the pick.
        assertEquals("音频倒放", activity.getTopicTitle().getText().toString());
        list(activity, 0, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        confirm("点击确定开始音频倒放");
        // The test polls for the success toast before looking for the output in the save folder.
        TestAudio.idleUntil(() -> "音频倒放成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(FileUtils.getSavePath(context)).listFiles((d, n) -> n.startsWith("音频倒放_") && n.endsWith(".wav"));
        assertEquals(1, saved.length);
        // The newest "type_inverted" record holds the path of the reversed file.
        assertEquals(saved[0].getPath(), DatabaseManager.getInstance(context).getRecordDao().findByFunction("type_inverted").get(0).getPath());
        // the ramp up now ends quiet
        assertTrue(TestAudio.meanVolume(saved[0], "-t", "0.5") > TestAudio.meanVolume(saved[0], "-ss", "2.5") + 10);
    }

    @Test
    public void aFailedReverseIsReportedAndNotRecorded() throws Exception {
        File text = new File(tmp.getRoot(), "notes.wav");
        Files.write(text.toPath(), "not audio".getBytes());
        // Text bytes sit under a .wav name with a 3000 ms duration, so the audio tab lists the
        // row. The reversal then fails on the content.
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, text, 3000);
        AudioListActivity activity = open("type_inverted");
        list(activity, 0, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        confirm("点击确定开始音频倒放");
        TestAudio.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("音频倒放失败", ShadowToast.getTextOfLatestToast());
        // After a failure, no "type_inverted" record is written.
        assertTrue(DatabaseManager.getInstance(context).getRecordDao().findByFunction("type_inverted").isEmpty());
    }
}
