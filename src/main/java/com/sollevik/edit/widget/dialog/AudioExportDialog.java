/*
 * Collects an export name and one of five audio formats in a bottom sheet, then hands both to an
 * ExportListener; the dialog exports nothing itself. The format starts as wav and the name field
 * starts with the name given to the constructor. Tapping a format view updates the stored format
 * string and the highlight together. Confirming trims the name, rejects an empty result with a
 * toast, calls the listener and closes the dialog.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaLayoutAudioExportBinding;
import com.viterbi.common.utils.ToastHelper;

public class AudioExportDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;
    private VbaLayoutAudioExportBinding binding;
    private String fileName;
    /**
     * Always one of the five lowercase extensions set in onItemClick, and kept matching whichever
     * format view is selected.
     */
    private String selectedFormat = "wav";

    /**
     * Called at most once per confirm, with the trimmed name and the lowercase format, before the
     * dialog is dismissed.
     */
    public interface ExportListener {
        void onExport(String fileName, String format);
    }

    private ExportListener callback;

    public AudioExportDialog(@NonNull Context context, String fileName, ExportListener callback) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Needs the binding, so it can only run after inflation in onCreate; it also resets any
     * earlier choice back to wav.
     */
    private void initDefaults() {
        // Default: wav 格式
        binding.tvWav.setSelected(true);
        selectedFormat = "wav";
        binding.etContent.setText(fileName);
    }


    /**
     * Clearing all five views before marking the tapped one keeps exactly one format highlighted,
     * matching the single selectedFormat value.
     */
    private void selectFormat(View selectedView) {
        // reset all
        binding.tvWav.setSelected(false);
        binding.tvMp3.setSelected(false);
        binding.tvAac.setSelected(false);
        binding.tvFlac.setSelected(false);
        binding.tvM4a.setSelected(false);

        // select
        selectedView.setSelected(true);
    }

    public void onItemClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_wav) {
            selectedFormat = "wav";
            selectFormat(view);
        } else if (id == R.id.tv_mp3) {
            selectedFormat = "mp3";
            selectFormat(view);
        } else if (id == R.id.tv_aac) {
            selectedFormat = "aac";
            selectFormat(view);
        } else if (id == R.id.tv_flac) {
            selectedFormat = "flac";
            selectFormat(view);
        } else if (id == R.id.tv_m4a) {
            selectedFormat = "m4a";
            selectFormat(view);
        } else if (id == R.id.btn_confirm) {
            // Trimming turns an input of "   " into an empty name, which the next check rejects;
            // "song 1 " becomes "song 1".
            String name = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastHelper.show("请输入导出名称");
                return;
            }
            // With no listener set, a valid confirm still closes the dialog, and the name and
            // format are dropped.
            if (callback != null) {
                callback.onExport(name, selectedFormat);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window container = getWindow();
        container.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        container.setGravity(Gravity.BOTTOM);
        container.getDecorView().setPadding(0, 0, 0, 0);
        container.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        container.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = container.getAttributes();
        // Only the width is forced to the screen width; the height stays as the window's
        // attributes already had it.
        layoutParams.width = ScreenUtils.getScreenWidth();
        container.setAttributes(layoutParams);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_layout_audio_export, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onItemClick);
        setOnDismissListener(this);

        // Runs last, after the binding exists and the click handler is wired, so the defaults are
        // in place before the first tap.
        initDefaults();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
