/*
 * Checks that the video player screen, started the way the video list starts it, plays a generated
 * mp4 and uses the file name as the title when the given title is empty. It also checks that the
 * picture goes to the PlayerView's surface once that surface exists, that tapping iv pauses
 * playback, and that iv_left closes the screen.
 */
package com.sollevik.edit.ui.mime.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsTheVideoUnderItsFileNameAndPausesOnTap() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // A 2 s mpeg4 test pattern with a 2 s sine track, passed through TestAudio.playable so the
        // shadow player can open it.
        File video = TestAudio.playable(TestAudio.make(tmp.newFile("clip.mp4"), "testsrc=size=160x120:rate=10:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "mpeg4"));
        // as the video list starts it: the url and an empty title
        VideoShowActivity.startActivity(list, video.getPath(), "");
        // Building the screen from the intent that startActivity actually produced tests the
        // extras that helper puts in.
        Intent started = shadowOf(list).getNextStartedActivity();
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, started).setup().get();
        // Idling runs the player preparation and start that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        PlayerView view = activity.findViewById(R.id.playerView);
        Player player = view.getPlayer();
        assertTrue(player.isPlaying());
        // once the view's surface exists, the picture is drawn on it
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reflection reaches the player's inner mediaPlayer field and confirms that the fake
        // holder was handed down to it.
        assertSame(holder, ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mediaPlayer"), "mSurfaceHolder"));
        activity.findViewById(R.id.iv).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.iv_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
