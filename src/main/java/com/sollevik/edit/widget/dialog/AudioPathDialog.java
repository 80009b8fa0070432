/*
 * Shows a file's storage path in a small centred dialog and closes on any click routed through its
 * binding.
 */
package com.sollevik.edit.widget.dialog;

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
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaDialogAudioPathBinding;

import java.text.MessageFormat;

public class AudioPathDialog extends Dialog {
    private final Context context;
    private VbaDialogAudioPathBinding binding;
    private String path;

    public AudioPathDialog(@NonNull Context context, String path) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
    }

    public void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window container = getWindow();
        container.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        container.setGravity(Gravity.CENTER);
        container.getDecorView().setPadding(0, 0, 0, 0);
        container.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        container.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = container.getAttributes();
        // The width is fixed at 200dp converted to pixels, so long paths have to wrap inside that
        // width.
        layoutParams.width = SizeUtils.dp2px(200);
        container.setAttributes(layoutParams);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_dialog_audio_path, null, false);
        setContentView(binding.getRoot());
        // Every view the layout binds to this listener closes the dialog; there is nothing else to
        // act on.
        binding.setOnClickListener(this::onCloseClick);
        // The path is passed as a MessageFormat argument, not as part of the pattern, so quote or
        // brace characters in it are printed as they are.
        binding.tvPath.setText(MessageFormat.format("手机存储：{0}", path));
    }
}
