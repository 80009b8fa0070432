/*
 * Tests the cover and quality screen. open() grants storage, installs a fake MediaStore holding
 * the song's row and one image row, starts the screen and waits until the pager page with the tag
 * fields is built. save() selects the cover, confirms the save dialog, waits for the screen to
 * finish and returns the file named by the newest type_cover record. One test edits the tags,
 * picks format, bit rate and sample rate, checks the refusals for a missing cover and an
 * unreadable source, and probes the result. The other checks the values used when nothing is
 * chosen.
 */
package com.sollevik.edit.ui.mime.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestMediaStore;
import com.sollevik.edit.TestScreens;
import com.sollevik.edit.dao.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File song;
    private CoverActivity activity;
    private View page;

    /** Opens the screen on a 2 s mp3 with its MediaStore row and a picture for the album. */
    private void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestAudio.playAnyFile();
        TestMediaStore store = TestMediaStore.install();
        song = TestAudio.make(tmp.newFile("song.mp3"), "sine=duration=2", "-ac", "2", "-ar", "44100");
        File cover = TestAudio.make(tmp.newFile("cover.jpg"), "color=c=red:s=64x64", "-frames:v", "1");
        // The title and artist in this row are what the page first shows in its tag fields.
        store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", song.getPath(), "title", "旧歌", "title_key", "a",
                "artist", "<unknown>", "album", "旧专辑", "year", "", "album_id", 7, "duration", 2000, "_size", song.length(), "mime_type", "audio/mpeg");
        // An image row in the files table gives the screen a picture to offer as the cover.
        store.add(MediaStore.Files.getContentUri("external"), "_data", cover.getPath(), "media_type",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "date_added", 1);
        Intent intent = new Intent(app, CoverActivity.class).putExtra("path", song.getPath()).putExtra("duration", "00:02");
        activity = Robolectric.buildActivity(CoverActivity.class, intent).setup().get();
        page = activity.findViewById(R.id.viewpager);
        // The tag fields sit in a pager page that is built later, so the test waits until
        // tv_singer exists.
        TestAudio.idleUntil(() -> page.findViewById(R.id.tv_singer) != null);
    }

    /** Saves with the chosen cover and returns the recorded output, once the screen has closed. */
    private File save() throws Exception {
        // This click selects the cover; without it the save is refused, as the first test shows.
        activity.findViewById(R.id.constraintLayout2).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        TestScreens.confirm();
        TestAudio.idleUntil(activity::isFinishing);
        // get(0) is the newest type_cover record.
        return new File(DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_cover").get(0).getPath());
    }

    @Test
    public void writesTheTagsAndTheCoverIntoTheReencodedFile() throws Exception {
        open();
        assertEquals("旧歌", text(page, R.id.tv_title).getText().toString());
        // The stored artist <unknown> is shown as 无 rather than as the raw value.
        assertEquals("无", text(page, R.id.tv_singer).getText().toString());
        text(page, R.id.tv_title).setText("新歌");
        text(page, R.id.tv_singer).setText("歌手");
        text(page, R.id.tv_album).setText("专辑");
        text(page, R.id.tv_time).setText("2020");
        activity.findViewById(R.id.con_format).performClick();
        TestScreens.pick(1); // mp3
        activity.findViewById(R.id.con_bit).performClick();
        TestScreens.pick(2); // 96 kbps
        activity.findViewById(R.id.con_rate).performClick();
        TestScreens.pick(3); // 22050 Hz
        // No cover is selected yet, so btn_save is refused with a toast.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请先选择封面", ShadowToast.getTextOfLatestToast());
        // a source that no longer reads fails the encode: reported, and the screen stays
        byte[] audio = Files.readAllBytes(song.toPath());
        Files.write(song.toPath(), "not audio".getBytes());
        activity.findViewById(R.id.constraintLayout2).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        TestScreens.confirm();
        TestAudio.idleUntil(() -> "文件转换失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The failure keeps the screen open; only a successful save finishes it.
        assertFalse(activity.isFinishing());
        // Restored, so the next save encodes the real audio.
        Files.write(song.toPath(), audio);

        File out = save();
        assertEquals(new File(FileUtils.getSavePath(app)), out.getParentFile());
        assertTrue(out.getName(), out.getName().matches("封面音质\\d+\\.mp3"));
        // The chosen codec, 22050 Hz and 96 kbps come back as the audio stream's fields.
        assertEquals("mp3,22050,96000", TestAudio.probe(out, "stream=codec_name,sample_rate,bit_rate"));
        // the tags, and the cover as a second (picture) stream
        assertTrue(Arrays.asList(TestAudio.probe(out, "format=nb_streams:format_tags=title,artist,album,date").split(","))
                .containsAll(Arrays.asList("2", "新歌", "歌手", "专辑", "2020")));
        // The success toast appends the saved path.
        assertEquals("保存成功,存储路径" + out.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNothingChosenAnUnreadSourceIsSavedInItsFormatAt44100HzAnd128Kbps() throws Exception {
        // Robolectric's MediaExtractor reads no track, so the rate, bit rate and format are not read
        open();
        File out = save();
        // With nothing chosen, the file keeps the source's mp3 format at 44100 Hz and 128 kbps.
        assertEquals("mp3,44100,128000", TestAudio.probe(out, "stream=codec_name,sample_rate,bit_rate"));
        // The rate field also shows the 44100 Hz value.
        assertEquals("44100Hz", text(page, R.id.tv_rate).getText().toString());
    }

    private static TextView text(View page, int id) {
        return page.findViewById(id);
    }
}
