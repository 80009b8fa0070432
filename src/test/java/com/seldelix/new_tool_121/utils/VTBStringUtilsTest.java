/*
 * Tests two parts of VTBStringUtils. insert must store a record that the Room DAO returns both by
 * type and by function. getFFmpegCmd must turn a format string and its arguments into an argument
 * array that FFmpegHandler runs to a zero result code. Both tests use real WAV files made by
 * ffmpeg under a temporary folder.
 */
package com.seldelix.new_tool_121.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;
import com.sollevik.edit.entitys.RecordEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VTBStringUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void insertedRecordIsReadBackByTypeAndByFunction() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // playable() registers the ffprobe length with MediaPlayer. A three-second file then gives
        // the duration text 00:03.
        File wav = TestAudio.playable(TestAudio.make(tmp.newFile("cut.wav"), "sine=duration=3"));
        RecordDao dao = DatabaseManager.getInstance(context).getRecordDao();
        // Removes earlier type_audio rows so the single-row assertion below counts only this
        // insert.
        dao.delete(dao.findByType("type_audio"));

        // The record is stored under the type type_audio and the function passed in,
        // type_cropping. Both lookups below depend on this.
        VTBStringUtils.insert(context, wav.getPath(), "type_cropping");

        List<RecordEntity> rows = dao.findByType("type_audio");
        assertEquals(1, rows.size());
        assertEquals(wav.getPath(), rows.get(0).getPath());
        assertEquals("cut.wav", rows.get(0).getName());
        assertEquals("00:03", rows.get(0).getDuration());
        assertEquals(wav.getPath(), dao.findByFunction("type_cropping").get(0).getPath());
        // A lookup by a different function must return nothing.
        assertTrue(dao.findByFunction("type_establish").isEmpty());
    }

    @Test
    public void commandWithJoinedInputsAndANumberRunsThroughFFmpeg() throws Exception {
        // a folder name with a space stays inside its argument
        File dir = tmp.newFolder("my clips");
        File a = TestAudio.make(new File(dir, "a.wav"), "sine=duration=1");
        File b = TestAudio.make(new File(dir, "b.wav"), "sine=duration=2");
        File out = new File(dir, "out.wav");

        // The first %s receives both paths joined around "-i" by the "-789-456-" separator. The
        // command succeeds only if this ends up as separate input arguments, with the space in "my
        // clips" kept inside each path. %d is 2, the input count the concat filter expects.
        String[] cmd = VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%d:v=0:a=1[out] -map [out] %s",
                a.getPath() + "-789-456-" + "-i" + "-789-456-" + b.getPath(), 2, out.getPath());
        // An array, so the anonymous listener can write to it. It stays -1 if onEnd is never
        // called.
        int[] code = {-1};
        // executeSync returns after the run, so the code can be checked directly after it.
        new FFmpegHandler(null).executeSync(cmd, new OnHandleListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onMsg(String msg) {
            }

            @Override
            public void onProgress(int progress, int duration) {
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                code[0] = resultCode;
            }
        });

        assertEquals(0, code[0]);
        // The third probe field is the duration. The expected 3.0 s is the 1 s and 2 s inputs
        // joined, within 0.05 s.
        assertEquals(3.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.05);
    }
}
