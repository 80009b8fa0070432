/*
 * Runs the format conversion screen on a generated tone, passing the path and a 3000 ms length
 * formatted by DurationFormatter. Saving goes through exportAs, which presses tv_save and fills
 * the export sheet. One test converts a stereo wav to mp3 and checks the saved file, its record
 * and the result dialog's open button. The other shows that picking the source's own format is
 * refused and records nothing.
 */
package com.sollevik.edit.ui.mime.banzou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.dao.DatabaseManager;
import com.viterbi.common.utils.DurationFormatter;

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

@RunWith(RobolectricTestRunner.class)
public class TransformationActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        TestAudio.playAnyFile();
        // Emptied so the record counts below see only this test's rows.
        DatabaseManager.getInstance(context).clearAllTables();
    }

    /**
     * tv_save, then the export sheet with this name and format.
     */
    public static void exportAs(Activity activity, String name, int formatId) {
        // Idles before and after the save press, so the screen's posted work runs and the sheet is
        // showing when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(formatId).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private Activity open(File in) {
        Intent intent = new Intent(context, TransformationActivity.class)
                .putExtra("path", in.getPath()).putExtra("duration", DurationFormatter.format(3000));
        return Robolectric.buildActivity(TransformationActivity.class, intent).setup().get();
    }

    @Test
    public void convertsIntoTheSaveFolderAndOpensTheResult() throws Exception {
        Activity activity = open(TestAudio.make(new File(tmp.getRoot(), "tone.wav"), "sine=duration=3", "-ac", "2"));
        exportAs(activity, "converted", R.id.tv_mp3);
        TestAudio.idleUntil(() -> "格式转换成功".equals(ShadowToast.getTextOfLatestToast()));
        File out = new File(FileUtils.getSavePath(context), "converted.mp3");
        // The probe line gives sample rate, channels and seconds: 44100 Hz and two channels kept,
        // 3.0 s long.
        assertTrue(TestAudio.probe(out).matches("44100,2,3\\.0.*"));
        assertEquals(out.getPath(), DatabaseManager.getInstance(context).getRecordDao().findByFunction("type_transformation").get(0).getPath());

        // The success dialog's open button hands the new file to the preview screen and closes
        // this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioShowActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getPath(), preview.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameFormatIsRefused() throws Exception {
        // A wav source exported as wav is refused before any encoding starts.
        exportAs(open(TestAudio.make(new File(tmp.getRoot(), "tone.wav"), "sine=duration=3")), "same", R.id.tv_wav);
        assertEquals("格式相同，无需转换", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseManager.getInstance(context).getRecordDao().findByFunction("type_transformation").size());
    }
}
