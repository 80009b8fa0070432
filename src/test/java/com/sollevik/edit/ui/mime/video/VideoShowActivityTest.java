package com.sollevik.edit.ui.mime.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsTheVideoUnderItsFileNameAndPausesOnTap() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        File video = TestAudio.playable(TestAudio.make(tmp.newFile("clip.mp4"), "testsrc=size=160x120:rate=10:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "mpeg4"));
        // as the video list starts it: the url and an empty title
        VideoShowActivity.startActivity(list, video.getPath(), "");
        Intent started = shadowOf(list).getNextStartedActivity();
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        Player player = ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.iv).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.iv_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
