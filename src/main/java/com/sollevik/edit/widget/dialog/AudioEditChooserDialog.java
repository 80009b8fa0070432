/*
 * Shows a full-width bottom sheet that lets the user pick one of four editors for a single audio
 * file. Each tap on an option first closes the sheet and then goes to one launcher method. Each
 * launcher refuses files whose measured duration is under 1000 and shows a warning toast;
 * otherwise it starts its activity with the file under "path" and a duration under "duration". The
 * duration is measured once when the dialog is built, and that stored value drives the check.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaDialogAudioEditBinding;
import com.sollevik.edit.ui.mime.banzou.TransformationActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.ToastHelper;

public class AudioEditChooserDialog extends Dialog {
    private final Context context;
    private VbaDialogAudioEditBinding binding;
    private String filePath;
    /**
     * Measured once in the constructor and used only for the under-1000 check; the launchers
     * measure the file again for the value they pass on.
     */
    private int duration;

    public AudioEditChooserDialog(@NonNull Context context, String filePath) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.filePath = filePath;
        // Because this runs at construction, a file that changes between building and showing the
        // dialog is still judged by this first reading.
        this.duration = VTBStringUtils.getLocalVideoDuration(filePath);
    }

    private void openTransformation() {
        // The sheet is already dismissed by onOptionClick, so a value of 999 leaves the user with
        // only the toast and no open dialog.
        if (duration < 1000) {
            ToastHelper.show(context.getString(R.string.toast_warn_error_07));
            return;
        }
        Intent intent = new Intent(context, TransformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        // Like the splicer, and unlike cropping and mixing, this one gets the duration already
        // formatted by DurationFormatter, not the raw number as text. The file is measured again
        // here.
        bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(filePath)));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openBlend() {

        if (duration < 1000) {
            ToastHelper.show(context.getString(R.string.toast_warn_error_07));
            return;
        }
        Intent intent = new Intent(context, BlendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        // Sends the raw measurement as text, so a reading of 5230 arrives as "5230"; the receiving
        // screen must parse it, unlike the formatted value the splicer and transformation screens
        // get.
        bundle.putString("duration", VTBStringUtils.getLocalVideoDuration(filePath) + "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openCropping() {
        if (duration < 1000) {
            ToastHelper.show(context.getString(R.string.toast_warn_error_07));
            return;
        }
        Intent intent = new Intent(context, CroppingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        // Same raw-text form as the blend launcher, under the same "duration" key that other
        // screens read as a formatted string.
        bundle.putString("duration", VTBStringUtils.getLocalVideoDuration(filePath) + "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void openSplicing() {
        if (duration < 1000) {
            ToastHelper.show(context.getString(R.string.toast_warn_error_07));
            return;
        }
        Intent intent = new Intent(context, SplicingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        // The "duration" key carries a formatted string here, so the meaning of this extra depends
        // on which activity receives it.
        bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(filePath)));
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Dismissal comes before dispatch, so the sheet closes even when a launcher then refuses the
     * file; an id outside the four options just closes it.
     */
    public void onOptionClick(View view) {

        dismiss();
        int id = view.getId();

        if (id == R.id.ll_1) {
            openSplicing();
        } else if (id == R.id.ll_2) {
            openBlend();
        } else if (id == R.id.ll_3) {
            openCropping();
        } else if (id == R.id.ll_4) {
            openTransformation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window container = getWindow();
        // Window features must be requested before content is added, which is why this runs before
        // setContentView further down.
        container.requestFeature(Window.FEATURE_NO_TITLE);
        container.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        container.setGravity(Gravity.BOTTOM);
        container.getDecorView().setPadding(0, 0, 0, 0);
        container.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = container.getAttributes();
        // Width and height are both set to the full screen size; with the transparent background
        // and bottom gravity, only the layout's own views are drawn over the screen.
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        container.setAttributes(layoutParams);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_dialog_audio_edit, null, false);
        setContentView(binding.getRoot());
        // The layout binds every option view to this one handler, which tells the options apart by
        // view id.
        binding.setOnClickListener(this::onOptionClick);
    }
}
