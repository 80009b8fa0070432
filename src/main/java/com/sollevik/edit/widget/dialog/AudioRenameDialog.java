/*
 * Edits the name of one audio file in a centered dialog whose input is prefilled with the current
 * name. Each click the layout reports closes the dialog, and only the save button first tries the
 * rename. A successful rename is reported to the AudioActionListener shared with AudioMoreDialog.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.DialogAudioRenameBinding;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.utils.ToastHelper;

import java.io.File;

public class AudioRenameDialog extends Dialog {
    private final Context context;
    private DialogAudioRenameBinding binding;

    private String path;
    private AudioMoreDialog.AudioActionListener listener;
    private int duration;

    public AudioRenameDialog(@NonNull Context context, String path, AudioMoreDialog.AudioActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
        this.listener = listener;
        this.duration = VTBStringUtils.getLocalVideoDuration(path);
    }

    private void saveRename() {
        String newName = binding.etName.getText().toString();
        // An empty entry only shows a prompt; onSaveClick still dismisses afterwards, so the user
        // must reopen the dialog to try again.
        if (TextUtils.isEmpty(newName)) {
            ToastHelper.show("请输入文件名");
            return;
        }

        File file = new File(path);
        String oldPath = file.getAbsolutePath();
        String prefixPath = file.getParent();
        // Because the field starts with the current name, saving without edits lands here and
        // reports completion without touching the file.
        if (TextUtils.equals(file.getName(), newName)) {
            ToastHelper.show("修改完成");
            return;
        }
        // The new name is applied inside the same folder; on success the listener gets the path
        // rebuilt from the parent, e.g. /music/a.mp3 renamed to b.mp3 reports /music/b.mp3.
        boolean success = FileUtils.rename(path, newName);
        ToastHelper.show(success ? "修改成功" : "修改失败");
        if (success && listener != null) {
            listener.onReanem(oldPath, prefixPath + File.separator + newName);
        }
    }

    public void onSaveClick(View view) {
        // Clicks on anything other than tv_save only close the dialog.
        if (view.getId() == R.id.tv_save){
            saveRename();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtils.getScreenWidth();
        window.setAttributes(wl);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_rename, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onSaveClick);
        // Prefilling with the full file name, extension included, means the user edits the
        // extension along with the name.
        binding.etName.setText(new File(path).getName());
    }

}
