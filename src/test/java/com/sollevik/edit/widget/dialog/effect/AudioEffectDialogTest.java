/*
 * Drives the effect dialog through its presenter, whose binding holds a pager of effect pages,
 * each a fragment found by a tag built from its index. One test picks the last style and the
 * second environment item and applies them to a 1 s wav. The output must be 8000 Hz and 0.5 s
 * long, and the input must remain. The other test applies a style to a file that is not audio and
 * expects the progress dialog to close with no result and the effect dialog still open.
 */
package com.sollevik.edit.widget.dialog.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void layout(View view) {
        // Robolectric does no real layout, so the view is measured and placed at a fixed 1080x1600
        // and posted work is drained; without this the lists have no view holders to click.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final List<Object> results = new ArrayList<>();
    private AppCompatActivity activity;
    private AudioEffectDialog.EffectPresenter presenter;
    private AudioEffectDialog dialog;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        presenter = new AudioEffectDialog.EffectPresenter(activity);
        dialog = presenter.createDialog();
        // The listener collects only the output path that each apply produces.
        presenter.setClickListener((v, position, path) -> results.add(path));
        dialog.show();
    }

    @Test
    public void lastStyleAndEnvironmentApplyAndKeepTheClip() throws Exception {
        File clip = TestAudio.make(tmp.newFile("clip.wav"), "sine=duration=1", "-ar", "44100");
        presenter.setInputPath(clip.getPath());
        View root = dialog.findViewById(R.id.ok).getRootView();
        // the last style the 风格 page offers: 搞笑 plays twice as fast
        presenter.binding.viewpage.setCurrentItem(1, false);
        // Two passes are made before looking up the page's list, so that its items are laid out.
        layout(root);
        layout(root);
        // The page at index 1 is found under the tag f1, and index 3 later under f3.
        RecyclerView styles = activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.ry_type);
        int last = styles.getAdapter().getItemCount() - 1;
        // Scrolling right brings the last item on screen, because findViewHolderForAdapterPosition
        // finds only holders that are laid out.
        styles.scrollBy(1000, 0);
        styles.findViewHolderForAdapterPosition(last).itemView.performClick();
        presenter.binding.viewpage.setCurrentItem(3, false);
        layout(root);
        layout(root);
        // the 环境 page: 广播 is 8000 Hz
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.ry_type);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        dialog.findViewById(R.id.ok).performClick();
        TestAudio.idleUntil(() -> !results.isEmpty());

        String[] probe = TestAudio.probe(new File(results.get(0).toString())).split(",");
        // The first probe field is the sample rate and the third is the duration: a 1 s clip
        // played twice as fast lasts 0.5 s.
        assertEquals("8000", probe[0]);
        assertEquals(0.5, Double.parseDouble(probe[2]), 0.05);
        // Applying effects writes a new file and leaves the input in place.
        assertTrue(clip.exists());
    }

    @Test
    public void aFailedStageEndsTheChainWithNoResult() throws Exception {
        File text = tmp.newFile("text.wav");
        Files.write(text.toPath(), "not audio".getBytes());
        presenter.setInputPath(text.getPath());
        // 空灵, as its page reports it
        presenter.styleChange(2);

        dialog.findViewById(R.id.ok).performClick();
        // The wait keys on the progress dialog closing, because a failure produces no result to
        // wait for.
        TestAudio.idleUntil(() -> !presenter.progressDialog.isShowing());

        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
