package com.sollevik.edit.ui.mime.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestScreens;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioExtract2ActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splitsTheCentreFromTheSidesAndSavesBothTracksUnderTheirTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestAudio.playAnyFile();
        // the same tone in both channels: all of it is "voice", none of it accompaniment
        File song = TestAudio.make(tmp.newFile("song.wav"), "sine=frequency=1000:duration=2", "-ac", "2");
        Intent intent = new Intent(app, AudioExtract2Activity.class).putExtra("path", song.getPath()).putExtra("type", 1);
        AudioExtract2Activity activity = Robolectric.buildActivity(AudioExtract2Activity.class, intent).setup().get();
        assertEquals("人声分离", activity.getTopicTitle().getText().toString());
        TextView voiceName = activity.findViewById(R.id.include3).findViewById(R.id.tv_audio_name);
        TestAudio.idleUntil(() -> voiceName.length() > 0);

        activity.findViewById(R.id.btn_save).performClick();

        RecordDao dao = DatabaseManager.getInstance(app).getRecordDao();
        File sides = new File(dao.findByFunction("type_accompaniment").get(0).getPath());
        File voice = new File(dao.findByFunction("type_human_voice").get(0).getPath());
        assertEquals(new File(FileUtils.getSavePath(app)), voice.getParentFile());
        assertTrue(sides.getName(), sides.getName().matches("song_伴奏_\\d+\\.wav"));
        assertTrue(voice.getName(), voice.getName().matches("song_人声_\\d+\\.wav"));
        assertEquals("44100,1,2.000000", TestAudio.probe(sides));
        assertEquals("44100,2,2.000000", TestAudio.probe(voice));
        assertTrue(TestAudio.maxVolume(sides) < -60);
        assertTrue(TestAudio.maxVolume(voice) > -30);
        assertEquals("保存人声成功", ShadowToast.getTextOfLatestToast());
    }
}
