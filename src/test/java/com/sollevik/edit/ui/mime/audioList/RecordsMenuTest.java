/*
 * Opens the picker in "type_cropping" mode on its 剪辑 tab. That tab holds one record whose 2 s WAV
 * lies in the real save folder, so menu actions act on an actual file and database row. The tap
 * helper presses a button in the first row and then an entry in the dialog it opens, and started()
 * pops the next activity intent that was recorded. Tests cover rename and delete, open, share,
 * path display, the editor shortcuts in both the more menu and the edit chooser, and rename with
 * an empty or unchanged name.
 */
package com.sollevik.edit.ui.mime.audioList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;
import com.sollevik.edit.ui.mime.banzou.TransformationActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The 剪辑 records tab of the picker: a row's "more" menu and edit chooser, on a record saved in
 * the save folder.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsMenuTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The database singleton outlives each test, so setUp clears its tables before writing the one
     * record.
     */
    private final RecordDao dao = DatabaseManager.getInstance(context).getRecordDao();
    private AudioListActivity activity;
    private RecyclerView rows;
    private File clip;

    @Before
    public void setUp() throws Exception {
        TestAudio.playAnyFile();
        DatabaseManager.getInstance(context).clearAllTables();
        // The clip is written into the save folder, not a temporary folder, so rename and delete
        // work on a file there.
        clip = TestAudio.make(new File(FileUtils.getSavePath(context), "cut.wav"), "sine=duration=2");
        VTBStringUtils.insert(context, clip.getPath(), "type_cropping");
        activity = Robolectric.buildActivity(AudioListActivity.class, new Intent().putExtra("type", "type_cropping")).setup().get();
        // Reuses the picker test's helper: page 3 is the 剪辑 tab, which must list this single
        // record.
        rows = AudioListActivityTest.list(activity, 3, 1);
    }

    private Dialog tap(int rowButton, int item) {
        // Idling the main looper after each click lets the dialog show and the click handler run
        // before the next step. The returned dialog is the newest one, which may be a follow-up
        // such as the rename dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(rowButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls see the
        // started activities in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void renameThenDeleteUpdateFileRecordAndRow() throws Exception {
        Dialog rename = tap(R.id.iv_more, R.id.tv_item_1);
        // The rename dialog's field starts filled with the current name.
        assertEquals("cut.wav", ((EditText) rename.findViewById(R.id.et_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_name)).setText("kept.wav");
        rename.findViewById(R.id.tv_save).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        File renamed = new File(clip.getParent(), "kept.wav");
        assertTrue(renamed.exists() && !clip.exists());
        assertEquals(renamed.getPath(), dao.findByFunction("type_cropping").get(0).getPath());
        // The list is laid out again so the row rebinds and shows the new name.
        assertEquals("kept.wav", ((TextView) AudioListActivityTest.layout(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_name)).getText().toString());

        // tv_item_2 opens a delete confirmation whose tv_delete removes the file, the record and
        // the row.
        tap(R.id.iv_more, R.id.tv_item_2).findViewById(R.id.tv_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(renamed.exists());
        assertEquals(0, dao.findByFunction("type_cropping").size());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void menuOpensSharesShowsThePathAndStartsTheEditors() {
        tap(R.id.iv_more, R.id.tv_item_3);
        // Open and share start a chooser, so the intent that matters sits in its EXTRA_INTENT.
        Intent open = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is offered as a content URI, not a file path.
        assertEquals("content", open.getData().getScheme());
        tap(R.id.iv_more, R.id.tv_item_4);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("cut.wav"));
        Dialog path = tap(R.id.iv_more, R.id.tv_item_6);
        // The path dialog puts "手机存储：" in front of the full path.
        assertEquals("手机存储：" + clip.getPath(), ((TextView) path.findViewById(R.id.tv_path)).getText().toString());

        tap(R.id.iv_more, R.id.tv_item_8);
        Intent crop = started();
        assertEquals(CroppingActivity.class.getName(), crop.getComponent().getClassName());
        // For the 2 s file this entry passes the duration as "00:02".
        assertEquals("00:02", crop.getStringExtra("duration"));
        tap(R.id.iv_more, R.id.tv_item_9);
        assertEquals(SplicingActivity.class.getName(), started().getComponent().getClassName());
        tap(R.id.iv_more, R.id.tv_item_10);
        assertEquals(BlendActivity.class.getName(), started().getComponent().getClassName());
        tap(R.id.iv_more, R.id.tv_item_11);
        assertEquals(TransformationActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void editChooserStartsTheFourEditors() {
        tap(R.id.iv_edit, R.id.ll_1);
        Intent splice = started();
        assertEquals(SplicingActivity.class.getName(), splice.getComponent().getClassName());
        assertEquals("00:02", splice.getStringExtra("duration"));
        tap(R.id.iv_edit, R.id.ll_2);
        // The entries pass duration in two forms: ll_1 and ll_4 send "00:02", while ll_2 and ll_3
        // send the same 2 s as "2000".
        assertEquals("2000", started().getStringExtra("duration"));
        tap(R.id.iv_edit, R.id.ll_3);
        Intent crop = started();
        assertEquals(CroppingActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(clip.getPath(), crop.getStringExtra("path"));
        assertEquals("2000", crop.getStringExtra("duration"));
        tap(R.id.iv_edit, R.id.ll_4);
        assertEquals("00:02", started().getStringExtra("duration"));
    }

    @Test
    public void renameRefusesAnEmptyNameAndKeepsAnUnchangedOne() {
        Dialog rename = tap(R.id.iv_more, R.id.tv_item_1);
        ((EditText) rename.findViewById(R.id.et_name)).setText("");
        rename.findViewById(R.id.tv_save).performClick();
        // An empty name only gives this toast.
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        rename = tap(R.id.iv_more, R.id.tv_item_1);
        // Saving the prefilled, unchanged name gives "修改完成" rather than "修改成功", and the file stays
        // under its old name.
        rename.findViewById(R.id.tv_save).performClick();
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
        assertTrue(clip.exists());
    }
}
