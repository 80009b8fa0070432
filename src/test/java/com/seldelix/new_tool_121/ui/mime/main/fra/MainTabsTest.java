/*
 * Drives the main screen's three bottom tabs through Robolectric and checks which screen each
 * entry starts. Before each test the helper server starts and permissions are granted; after it
 * the server stops. Every test first calls tab(), which builds a fresh MainActivity, checks the
 * tab's radio button, runs the main looper so the fragment is attached, and returns that
 * fragment's view. It also sets controller and main, which the assertions then use. Started
 * intents are read from the activity's shadow, and each read takes one intent off the queue, so
 * the reads follow the order of the clicks.
 */
package com.seldelix.new_tool_121.ui.mime.main.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldelix.new_tool_121.AppHelper;
import com.seldelix.new_tool_121.ui.mime.main.MainActivity;
import com.seldelix.new_tool_121.ui.mime.main.one.AudioToTextActivity;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.ui.mime.banzou.TransformationActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.entity.AudioEntity;
import com.zldashi.ttc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Started anew for each test and handed back to AppHelper in tearDown.
     */
    private ApiServer server;
    /**
     * Set by tab(). It is kept so that a test can recreate the same activity later.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set by tab(), and replaced after controller.recreate(). Any shadow read after a recreate
     * must use the new instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHelper.startServer();
        AppHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        AppHelper.stopServer(server);
    }

    /** Home: both entries open speech to text. */
    @Test
    public void homeOpensSpeechToText() {
        View home = tab(R.id.rb_one, OneMainFragment.class);
        // getNextStartedActivity removes the intent it returns, so each pass of the loop checks
        // only the start caused by its own click.
        for (int id : new int[]{R.id.ic_zx, R.id.ic_ly}) {
            home.findViewById(id).performClick();
            assertEquals(AudioToTextActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Tools: storage allowed, the picker opens for the tool, and the picked file goes to its editor, also when the screen was recreated meanwhile. */
    @Test
    public void toolPicksAFileAndOpensItsEditor() {
        View tools = tab(R.id.rb_three, ThreeMainFragment.class);
        tools.findViewById(R.id.ic_gszh).performClick();
        // The picker is started for a result. Its intent is the key receiveResult uses further
        // down to route the answer back.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AudioListActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("type_transformation", picker.intent.getStringExtra("type"));

        AudioEntity audio = new AudioEntity();
        audio.setPath("/sdcard/a.mp3");
        audio.setDuration("00:05");
        // The picked AudioEntity goes back under "audio". The editor intent must carry that
        // entity's path and duration unchanged.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("audio", audio));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(TransformationActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/a.mp3", editor.getStringExtra("path"));
        assertEquals("00:05", editor.getStringExtra("duration"));

        tools.findViewById(R.id.ic_yppj).performClick();
        // The request code is taken before the recreate, because only the code survives into the
        // new activity's registry.
        int request = shadowOf(main).getNextStartedActivityForResult().requestCode;
        main = controller.recreate().get();
        // Dispatching through the recreated activity's ActivityResultRegistry checks that the
        // launcher registered again after recreation still routes the pick to the splicing editor.
        main.getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, new Intent().putExtra("audio", audio));
        assertEquals(SplicingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Mine: the cache size, clearing it, the ads switch and the pages it opens. */
    @Test
    public void mineClearsCacheKeepsTheSwitchAndOpensPages() throws Exception {
        // A 2048-byte file in the app cache gives the expected label 2.0K, which is 2048 / 1024
        // with one decimal.
        File cached = new File(androidx.test.core.app.ApplicationProvider.getApplicationContext().getCacheDir(), "c.bin");
        Files.write(cached.toPath(), new byte[2048]);
        View mine = tab(R.id.rb_my, MyMainFragment.class);
        // The size label is the second child of the clear row, so this index depends on the row's
        // layout.
        TextView size = (TextView) ((ViewGroup) mine.findViewById(R.id.ll_mine_clear)).getChildAt(1);
        assertEquals("2.0K", size.getText().toString());
        mine.findViewById(R.id.ll_mine_clear).performClick();
        // Runs the work that the click posts, so the label, the toast and the deleted file can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0M", size.getText().toString());
        assertEquals("已经清理干净了", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        ((Switch) mine.findViewById(R.id.st_gxh)).setChecked(false);
        // Turning the switch off must be visible through AdManager for this activity.
        assertFalse(AdManager.getInstance().isChecked(main));

        int[] ids = {R.id.ll_mine_about_us, R.id.ll_mine_message, R.id.ll_mine_tiaokuan, R.id.ll_mine_yinsi};
        // The first two rows start activities that are checked by class. The last two are told
        // apart only by their "type" extra, which the ternary on the next lines picks for indexes
        // 2 and 3.
        String[] pages = {AboutActivity.class.getName(), FeedbackActivity.class.getName(), "agreement", "privacy"};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(pages[i], i < 2 ? page.getComponent().getClassName() : page.getStringExtra("type"));
        }
    }

    /** Opens the main screen on the tab of that button, as the user does. */
    private View tab(int button, Class<? extends Fragment> type) {
        // setup() takes the activity through create, start and resume. Each call builds a new
        // activity and drops the previous one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(button)).setChecked(true);
        // Idling lets the fragment transaction that follows the checked change commit before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        // Reached when no attached fragment is of the wanted type, for example when the button did
        // not switch tabs.
        throw new AssertionError(type + " not shown");
    }
}
