/*
 * Checks that the filename dialog refuses a name whose file with the given type already exists in
 * the save path. A new name must then reach the confirm listener exactly once, without the
 * extension.
 */
package com.sollevik.edit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilenameInputDialogTest {

    @Test
    public void nameOfAnExistingFileIsRefusedAndANewNameIsReturned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // createNewFile must return true, so a leftover file from an earlier run fails the test
        // here rather than later.
        assertTrue(new File(FileUtils.getSavePath(activity), "混音1.wav").createNewFile());
        List<Object> names = new ArrayList<>();
        // the member names the mixing and volume screens call
        FilenameInputDialog.FilenameDialogBuilder builder = new FilenameInputDialog.FilenameDialogBuilder(activity);
        // build() comes before the builder's setters, so those setters must still apply to the
        // dialog already built.
        FilenameInputDialog dialog = builder.build();
        builder.setNameAndType("混音", "wav").setOnConfirmListener((v, position, name) -> names.add(name));
        dialog.show();
        EditText edit = dialog.findViewById(R.id.et_filename);

        edit.setText("混音1");
        dialog.findViewById(R.id.tv_yes).performClick();
        assertEquals("文件名已存在,请重新输入", ShadowToast.getTextOfLatestToast());
        // A refused name never reaches the listener.
        assertTrue(names.isEmpty());

        edit.setText("混音2");
        dialog.findViewById(R.id.tv_yes).performClick();
        assertEquals(1, names.size());
        // The listener receives the bare name, not 混音2.wav.
        assertEquals("混音2", names.get(0));
    }
}
