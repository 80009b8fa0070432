/*
 * Shows the audio file's path under a fixed label in a small centred dialog, and any tap on a
 * bound view closes it.
 */
package com.seldelix.new_tool_121.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.sollevik.edit.databinding.DialogAudioPathBinding;
import com.zldashi.ttc.R;

import java.text.MessageFormat;

public class AudioPathDialog extends Dialog {

    private final Context context;
    private DialogAudioPathBinding binding;
    private String path;

    /**
     * The path is kept as given and only displayed, never checked against the file system.
     */
    public AudioPathDialog(@NonNull Context context, String path) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
    }

    /**
     * Every click closes the dialog, whatever the view id.
     */
    public void onClick(View view) {
        dismiss();
        view.getId();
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
        // The width is fixed at 200dp converted to pixels, unlike the screen-width sibling
        // dialogs.
        lp.width = SizeUtils.dp2px(200);
        window.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_path, null, false);
        setContentView(binding.getRoot());

        binding.setOnClickListener(this::onClick);
        // MessageFormat substitutes the path for {0}. Because the path is an argument and not part
        // of the pattern, any quote or brace characters in it are printed as they are rather than
        // parsed.
        binding.tvPath.setText(MessageFormat.format("手机存储：{0}", path));
    }
}
