/*
 * Tests the sub-tabs of the main screen's second bottom tab, which list edited files, device audio
 * and device video. setUp starts the helper server, grants permissions, clears FileProvider's
 * static cache, installs TestMediaStore as the media provider, and lets MediaPlayer open any file
 * with its ffprobe length. Each test writes real media into Music on external storage with ffmpeg
 * and registers each file in the store with a duration in milliseconds. list() then opens the
 * wanted sub-tab and waits for rows or the warning view. menu() opens the first row's more-menu
 * and clicks one item in the popup found through AppHelper.window.
 */
package com.seldelix.new_tool_121.ui.mime.main.two;

import static com.sollevik.edit.TestAudio.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seldelix.new_tool_121.AppHelper;
import com.seldelix.new_tool_121.ui.mime.main.MainActivity;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestMediaStore;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.ui.mime.banzou.AudioShowActivity;
import com.sollevik.edit.ui.mime.audioList.RecorderListFragment;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.video.VideoShowActivity;
import com.zldashi.ttc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTabTest {
    /**
     * All test media is written here. setUp creates the folder before each test.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Music");
    private TestMediaStore media;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHelper.startServer();
        AppHelper.grantPermissions();
        // Cleared both before and after each test, so a stale folder mapping from another test
        // cannot leak in either direction.
        forgetFileProviderFolders();
        // Returns the fake provider that add() registers rows with. One test replaces it with
        // another provider.
        media = TestMediaStore.install();
        // Needed because the screens under test ask MediaPlayer for durations, including for files
        // they write themselves.
        TestAudio.playAnyFile();
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        AppHelper.stopServer(server);
        forgetFileProviderFolders();
    }

    /** FileProvider keeps the folders of the first test that used it, while each test has its own. */
    private static void forgetFileProviderFolders() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Device audio: files of 2 s to 1 h listed; a row opens the preview; the menu renames and deletes the file. */
    @Test
    public void audioListPreviewsRenamesAndDeletes() throws Exception {
        File song = TestAudio.make(new File(dir, "song.wav"), "sine=duration=3");
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 3000);
        // The second file is registered at 1000 ms, under the two-second floor, so only the 3000
        // ms song is expected in the list.
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TestAudio.make(new File(dir, "short.wav"), "sine=duration=1"), 1000);
        RecyclerView list = list(2);
        assertEquals(1, list.getAdapter().getItemCount());
        // Fails if any object reported by CloseGuard as never closed was opened from code whose
        // stack trace names AudioTwoListFragment.
        assertFalse(ShadowCloseGuard.getErrors().stream().anyMatch(open -> Log.getStackTraceString(open).contains(AudioTwoListFragment.class.getName())));
        assertEquals("song.wav", ((TextView) list.getChildAt(0).findViewById(R.id.ad_name)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals(AudioShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first menu item opens the rename dialog. Saving must rename the file on disk and
        // relabel the row.
        menu(list, R.id.tv_item_1);
        ((EditText) AppHelper.window(R.id.et_name)).setText("renamed.wav");
        AppHelper.window(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File renamed = new File(dir, "renamed.wav");
        assertTrue(renamed.exists() && !song.exists());
        assertEquals("renamed.wav", ((TextView) list.getChildAt(0).findViewById(R.id.ad_name)).getText().toString());

        // The second menu item asks for confirmation, then deletes the file, shows the toast and
        // empties the list.
        menu(list, R.id.tv_item_2);
        AppHelper.window(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(renamed.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The audio menu's other items: open, share, the path, an editor, and the ringtone (the file's own row) after WRITE_SETTINGS. */
    @Test
    public void audioMenuOpensSharesEditsAndSetsTheRingtone() throws Exception {
        File song = TestAudio.make(new File(dir, "song.wav"), "sine=duration=3");
        // This test swaps in the OneRowPerFile provider under the media authority. media is
        // reassigned, so the rows added next go to it.
        media = Robolectric.setupContentProvider(TestMediaStore.OneRowPerFile.class, MediaStore.AUTHORITY);
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 3000);
        // The song's row in the table that its path maps to, where the menu inserts.
        Uri row = media.add(MediaStore.Audio.Media.getContentUriForPath(song.getPath()), song, 3000);
        RecyclerView list = list(2);

        menu(list, R.id.tv_item_3);
        // The started intent carries the real one under EXTRA_INTENT. The assertions below unwrap
        // it to check its action and data.
        Intent open = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The shared data must be a content: URI rather than a raw path.
        assertEquals("content", open.getData().getScheme());
        menu(list, R.id.tv_item_4);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        menu(list, R.id.tv_item_6);
        // The path dialog prefixes the file path with the phone-storage label 手机存储：.
        assertEquals("手机存储：" + song.getPath(), ((TextView) AppHelper.window(R.id.tv_path)).getText().toString());
        AppHelper.window(R.id.tv_path).performClick();
        // The editor gets the file path and 00:03, formatted from the 3000 ms registered for the
        // song.
        menu(list, R.id.tv_item_8);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CroppingActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(song.getPath(), crop.getStringExtra("path"));
        assertEquals("00:03", crop.getStringExtra("duration"));

        // With WRITE_SETTINGS denied, the ringtone item sends the user to the system's
        // write-settings screen. The test then allows it and tries again.
        writeSettings(AppOpsManager.MODE_ERRORED);
        menu(list, R.id.tv_item_5);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        menu(list, R.id.tv_item_5);
        ((RadioButton) AppHelper.window(R.id.rb_01)).setChecked(true);
        AppHelper.window(R.id.tv_save).performClick();

        assertEquals(row.toString(), Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
    }

    /** Device video: listed once however often the screen comes back; a row plays it. */
    @Test
    public void videoListKeepsOneRowPerFileAndPlaysIt() throws Exception {
        // A three-second MP4 with an MPEG-4 test-pattern video stream and an AAC sine audio
        // stream.
        File clip = TestAudio.make(new File(dir, "clip.mp4"), "testsrc=duration=3:size=64x48:rate=10 [out0]; sine=duration=3 [out1]", "-c:v", "mpeg4", "-c:a", "aac");
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, 3000);
        RecyclerView list = list(3);
        // Pausing and resuming makes the screen come back, which may trigger loading again. A
        // count of 1 afterwards shows that loading twice does not duplicate the row.
        controller.pause().resume();
        // Waits for the loading dialog to close before counting rows.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("clip.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.ad_name)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(VideoShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The video menu's crop extracts the audio (16 kHz mono WAV in the save folder) and opens the cropper on it. */
    @Test
    public void videoMenuExtractsTheAudioForTheEditor() throws Exception {
        File clip = TestAudio.make(new File(dir, "clip.mp4"), "testsrc=duration=3:size=64x48:rate=10 [out0]; sine=duration=3 [out1]", "-c:v", "mpeg4", "-c:a", "aac");
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, 3000);
        RecyclerView list = list(3);
        // Video rows open their menu from iv_se rather than iv_more, so the shared menu() helper
        // is not used here.
        list.getChildAt(0).findViewById(R.id.iv_se).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHelper.window(R.id.tv_item_8).performClick();
        // Extraction runs off the main thread, so the test polls until the cropper has been
        // started.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CroppingActivity.class.getName(), crop.getComponent().getClassName());
        File wav = new File(crop.getStringExtra("path"));
        assertEquals(new File(FileUtils.getSavePath(main)), wav.getParentFile());
        // Expects 16000 Hz, one channel and 3.0 s, matching the clip's three-second sine track.
        assertTrue(TestAudio.probe(wav).startsWith("16000,1,3.0"));
    }

    /** 编辑: the files the editors recorded in the database, whose files still exist; a row opens the preview with its edit buttons. */
    @Test
    public void editedListShowsRecordedFiles() throws Exception {
        // The editors' records persist in the database, so the tables are emptied for a known
        // start.
        DatabaseManager.getInstance(ApplicationProvider.getApplicationContext()).clearAllTables();
        File cut = TestAudio.make(new File(dir, "cut.wav"), "sine=duration=3");
        VTBStringUtils.insert(ApplicationProvider.getApplicationContext(), cut.getPath(), "type_cropping");
        File gone = TestAudio.make(new File(dir, "gone.wav"), "sine=duration=3");
        VTBStringUtils.insert(ApplicationProvider.getApplicationContext(), gone.getPath(), "type_cropping");
        // gone.wav keeps its database row while its file is deleted, so the single listed row must
        // be cut.wav.
        gone.delete();
        RecyclerView list = list(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("cut.wav", ((TextView) list.getChildAt(0).findViewById(R.id.ad_name)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(AudioShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the main screen, the 我的文件 tab and its sub-tab, and waits for the list. */
    private RecyclerView list(int subTab) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.rb_two)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(subTab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Maps the sub-tab index to the fragment type that shows its list. Index 0 and 1 both map
        // to RecorderListFragment, 2 to the audio list and 3 to the video list.
        Class<?> type = new Class<?>[]{RecorderListFragment.class, RecorderListFragment.class, AudioTwoListFragment.class, VideoTwoListFragment.class}[subTab];
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The lists sit in child fragments of the tab's fragment, so each top-level fragment's
            // child manager is searched.
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    RecyclerView recycler = child.requireView().findViewById(R.id.recycler);
                    // Returns once rows are drawn or the warning view is shown, so an empty list
                    // also ends the wait instead of timing out.
                    idleUntil(() -> recycler.getChildCount() > 0 || child.requireView().findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
                    return recycler;
                }
            }
        }
        throw new AssertionError("no list " + subTab);
    }

    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's own uid and package, which the ringtone
        // item checks.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                main.getApplicationInfo().uid, main.getPackageName(), mode);
    }

    private void menu(RecyclerView list, int item) {
        // Always acts on the first row, so tests that use menu() rely on it being the file under
        // test.
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHelper.window(item).performClick();
        // The second idle lets the chosen action, such as opening a dialog or starting an
        // activity, run before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
