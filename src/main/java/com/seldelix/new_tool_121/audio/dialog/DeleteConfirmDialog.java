/*
 * Asks the user to confirm a deletion. A tap on tv_delete calls the DeleteListener's onConfirm,
 * and every tap, confirm or not, then dismisses the dialog. The dialog deletes nothing itself; in
 * AudioMoreDialog the callback is deleteFile.
 */
package com.seldelix.new_tool_121.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sollevik.edit.databinding.LayoutDeleteBinding;
import com.zldashi.ttc.R;

public class DeleteConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {

    private final Context context;

    private LayoutDeleteBinding binding;
    /**
     * May be null, in which case confirming just closes the dialog.
     */
    private DeleteListener  listener;

    public DeleteConfirmDialog(@NonNull Context context, DeleteListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.listener = listener;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_delete) {
            if (listener != null) {
                // onConfirm runs before dismiss, so the delete and its toast happen while the
                // dialog is still showing.
                listener.onConfirm();
            }
        }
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

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_delete, null, false);
        setContentView(binding.getRoot());

        binding.setOnClickListener(this::onClick);
        // A Dialog holds only one dismiss listener, and onCreate runs on the first show.
        // Registering the dialog itself here therefore replaces any dismiss listener a caller set
        // before that first show.
        setOnDismissListener(this);
        initViews();
    }

    private void initViews() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * A single callback fired on confirmation, run on the UI thread from inside the click handler.
     */
    public interface DeleteListener{
        void onConfirm();
    }
}
