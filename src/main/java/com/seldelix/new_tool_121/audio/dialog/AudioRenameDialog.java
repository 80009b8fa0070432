/*
 * Lets the user rename the audio file within its own directory. onCreate fills the edit field with
 * the current file name, a tap on tv_save runs renameFile, and every tap then dismisses the
 * dialog. A successful rename is reported through the AudioActionListener handed down from
 * AudioMoreDialog.
 */
package com.seldelix.new_tool_121.audio.dialog;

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
import com.blankj.utilcode.util.SizeUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.databinding.DialogAudioRenameBinding;
import com.viterbi.common.utils.ToastHelper;
import com.zldashi.ttc.R;

import java.io.File;

public class AudioRenameDialog extends Dialog {

    private final Context context;
    private String path;
    private DialogAudioRenameBinding binding;

    private AudioMoreDialog.AudioActionListener listener;
    private int duration;

    public AudioRenameDialog(@NonNull Context context, String path, AudioMoreDialog.AudioActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
        this.listener = listener;

        duration = VTBStringUtils.getLocalVideoDuration(path);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save) {
            renameFile();
        }
        // dismiss runs even when renameFile returned early on an empty name, so that warning toast
        // appears as the dialog closes.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // 键盘弹出与dialog共存
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.CENTER);
        SizeUtils.dp2px(12f);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        window.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_rename, null, false);
        setContentView(binding.getRoot());

        binding.setOnClickListener(this::onClick);
        // The prefilled text is the whole file name including its extension, and renameFile takes
        // the edited text as the complete new name.
        binding.etName.setText(new File(path).getName());
    }

    private void renameFile() {
        String newName = binding.etName.getText().toString();
        // TextUtils.isEmpty catches only an empty string, so a name made of spaces goes on to
        // FileUtils.rename.
        if (TextUtils.isEmpty(newName)) {
            ToastHelper.showShort("请输入文件名");
            return;
        }
        File file = new File(path);
        // Both paths are read before renaming so the callback can report where the file was.
        String oldPath = file.getAbsolutePath();
        String parent = file.getParent();
        // An unchanged name shows the done toast and returns without touching the disk or the
        // listener.
        if (TextUtils.equals(file.getName(), newName)) {
            ToastHelper.showShort("修改完成");
            return;
        }
        boolean renamed = FileUtils.rename(path, newName);
        ToastHelper.showShort(renamed ? "修改成功" : "修改失败");
        if (renamed && listener != null) {
            // Example: path /music/a.mp3 renamed to b.mp3 reports /music/a.mp3 and /music/b.mp3.
            listener.onReanem(oldPath, parent + File.separator + newName);
        }
    }
}
