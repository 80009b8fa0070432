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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void environmentPageResamplesAndKeepsTheClip() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File clip = TestAudio.make(tmp.newFile("clip.wav"), "sine=duration=1", "-ar", "44100");
        List<Object> results = new ArrayList<>();
        AudioEffectDialog.EffectPresenter presenter = new AudioEffectDialog.EffectPresenter(activity);
        AudioEffectDialog dialog = presenter.createDialog();
        presenter.setInputPath(clip.getPath());
        presenter.setClickListener((v, position, path) -> results.add(path));
        dialog.show();
        View root = dialog.findViewById(R.id.ok).getRootView();
        presenter.binding.viewpage.setCurrentItem(3, false);
        layout(root);
        layout(root);
        // the 环境 page: 广播 is 8000 Hz
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.ry_type);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        dialog.findViewById(R.id.ok).performClick();
        TestAudio.idleUntil(() -> !results.isEmpty());

        assertTrue(TestAudio.probe(new File(results.get(0).toString())).startsWith("8000,"));
        assertTrue(clip.exists());
    }
}
