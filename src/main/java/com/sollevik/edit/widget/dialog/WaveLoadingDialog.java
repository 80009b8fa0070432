/*
 * Shows a progress dialog for a processing job. While the job runs it shows tips and a percentage;
 * after setResult it swaps to a result panel. The bound layout sends all its button clicks to one
 * handler. That handler dismisses the dialog, then maps the clicked view to which: 1 for tv_open
 * and 0 for any other.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaDialogWaveLoadingBinding;

/**
 * 处理进度弹窗：提示文字和百分比；setResult 后显示结果和按钮（关闭 which=0，打开结果 which=1）
 */
public class WaveLoadingDialog extends Dialog {

    private final VbaDialogWaveLoadingBinding binding;

    public interface OnButtonClickListener {
        void onButtonClick(DialogInterface dialog, int which);
    }

    public WaveLoadingDialog(@NonNull Context context) {
        this(context, null);
    }

    public WaveLoadingDialog(@NonNull Context context, OnButtonClickListener listener) {
        super(context, R.style.anim_dialog);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_dialog_wave_loading, null, false);
        setContentView(binding.getRoot());
        // Back press and outside taps do not close it, so only the result buttons or code can.
        setCancelable(false);
        binding.setOnClickListener(v -> {
            // Dismissed before the callback, so the listener finds the dialog already closed and
            // may show it again.
            dismiss();
            if (listener != null) {
                listener.onButtonClick(this, v.getId() == R.id.tv_open ? 1 : 0);
            }
        });
    }

    /**
     * 每次显示从 0% 开始，不带上次的结果
     */
    @Override
    public void show() {
        setProgress(0);
        binding.llProgress.setVisibility(View.VISIBLE);
        binding.llResult.setVisibility(View.GONE);
        super.show();
    }

    public void setTips(String tips) {
        binding.tvTips.setText(tips);
    }

    public void setProgress(int progress) {
        binding.progressBar.setProgress(progress);
        // The label shows the same number followed by a percent sign: 42 gives "42%".
        binding.tvProgress.setText(progress + "%");
    }

    /**
     * 1 成功（可打开结果），2 失败
     */
    public void setResult(int result) {
        binding.llProgress.setVisibility(View.GONE);
        binding.llResult.setVisibility(View.VISIBLE);
        // Any value other than 1 counts as failure and hides the open button.
        binding.tvResult.setText(result == 1 ? "处理成功" : "处理失败");
        binding.tvOpen.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
    }
}
