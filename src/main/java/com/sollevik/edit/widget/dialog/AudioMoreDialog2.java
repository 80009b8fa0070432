/*
 * Offers a bottom-sheet menu of actions on one audio file: rename, delete after confirmation, open
 * in another app, share, set as ringtone, show path, and three editing requests. Each tap runs its
 * action and then closes the menu; the rename, delete-confirm and path dialogs are separate
 * dialogs that stay open after it closes. The editing requests and the delete and rename results
 * go to an AudioMoreDialog.AudioActionListener, which decides what to do with them. Setting a
 * ringtone first checks the file's duration, which is measured once when the dialog is built, then
 * the system write-settings permission, then asks for the ringtone type in a popup and finally
 * registers the file in MediaStore.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.seldelix.new_tool_121.audio.dialog.DeleteConfirmDialog;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.DialogAudioMoreBinding;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.ShareHelper;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.base.listener.Listeners;

import java.io.File;

public class AudioMoreDialog2 extends Dialog {

    private final Context context;
    private DialogAudioMoreBinding binding;
    private String filePath;
    /**
     * Shared with the rename dialog, which gets this same listener, and used for delete results
     * and the editing requests of items 8 to 10.
     */
    private AudioMoreDialog.AudioActionListener listener;
    /**
     * Created only in onCreate, so chooseRingtone can use it only once the dialog has been shown.
     */
    private AudioPopupHelper popupHelper;
    private int duration;

    public AudioMoreDialog2(@NonNull Context context, String filePath, AudioMoreDialog.AudioActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.filePath = filePath;
        this.listener = listener;
        this.duration = VTBStringUtils.getLocalVideoDuration(filePath);
    }

    // 删除文件
    private void deleteFile() {
        // The listener hears about the path only after the file is gone; a failed delete shows
        // the failure toast and tells no one.
        if (!FileUtils.delete(filePath)) {
            ToastHelper.show(String.format(context.getString(R.string.toast_warn_error_04), "删除"));
            return;
        }
        ToastHelper.show("删除成功");
        if (listener != null) {
            listener.onDelete(filePath);
        }
    }

    private void showDeleteDialog() {
        // Deletion runs only from the confirm callback, so closing the confirm dialog any other
        // way leaves the file untouched.
        new DeleteConfirmDialog(context, () -> {
            deleteFile();
        }).show();
    }

    // 选择铃声（1来电铃声 2通知铃声 3闹钟铃声）
    private void chooseRingtone(View view) {
        // A duration of 999 stops here with the warning toast, before any permission check or
        // popup.
        if (duration < 1000) {
            ToastHelper.show(context.getString(R.string.toast_warn_error_07));
            return;
        }

        // Below API 23 the method does nothing past the duration check: no popup is shown and no
        // ringtone is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the write-settings permission, the method only opens the system screen that
            // grants it and returns, so the user must choose the item again after granting it.
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS); //打开系统设置里的"修改系统设置权限"界面
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                popupHelper.showSetAudioPopup(view, new Listeners.OnResultListener() {
                    @Override
                    public void onResult(Object object) {
                        // The popup's result is turned into a string, and saveAsRingtone matches
                        // it against "1", "2" and "3".
                        String type = object.toString();
                        //设置为默认的铃声
                        saveAsRingtone(type, new File(filePath));
                    }
                });
            }
        }

    }

    private void showRenameDialog() {
        new AudioRenameDialog(context, filePath, listener).show();
    }

    private void openWithOtherApp() {
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        // The read grant lets the chosen app open the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "打开文件"));
    }

    private void showFilePath() {
        new AudioPathDialog(context, filePath).show();
    }

    public void onItemClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putString("duration", DurationFormatter.format(duration));

        int id = view.getId();
        if (id == R.id.tv_item_1) {
            showRenameDialog();
        } else if (id == R.id.tv_item_2) {
            showDeleteDialog();
        } else if (id == R.id.tv_item_3) {
            openWithOtherApp();
        } else if (id == R.id.tv_item_4) {//分享
            // Uses the same ".fileProvider" authority as openWithOtherApp, so both depend on one
            // provider declaration.
            ShareHelper.shareFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", filePath);
        } else if (id == R.id.tv_item_5) {
            chooseRingtone(view);
        } else if (id == R.id.tv_item_6) {
            showFilePath();
        } else if (id == R.id.tv_item_7) {
            // no action for this item
        } else if (id == R.id.tv_item_8) {
            // Only a type tag and the path are passed on; which screen opens for "type_cropping",
            // "type_splicing" or "type_blend" is up to the listener.
            listener.onVideoClick(view, "type_cropping", filePath);
        } else if (id == R.id.tv_item_9) {
            listener.onVideoClick(view, "type_splicing", filePath);
        } else if (id == R.id.tv_item_10) {
            listener.onVideoClick(view, "type_blend", filePath);
        }

        // Runs after every tap, including item 7 and ids that match no item, so the menu never
        // stays open after a click.
        dismiss();
    }

    //修改铃声
    public void saveAsRingtone(String type, File file) {
        // The row is inserted into MediaStore first, and its new URI then becomes the system
        // default for the chosen type. Any other type inserts the row but sets no default.
        // A failure is logged and shown as a toast.
        try {
            ContentValues values = new ContentValues();
            // The DATA column points the new row at the file's absolute path, so the system
            // ringtone refers to the file in place and no copy is made.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // For example, with an app name "Editor" the title becomes "Editor自定义铃声", so every
            // ringtone set this way shares one title.
            values.put(MediaStore.MediaColumns.TITLE, VTBStringUtils.getAppName(getContext()) + "自定义铃声");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //插入到数据库
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri newUri = VTBStringUtils.insertRingtone(context, uri, values);
            //设置铃声
            if ("1".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            } else if ("2".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else if ("3".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
            }
        } catch (Exception e) {
            // Any exception, whether from the insert or from RingtoneManager, ends up here, so the
            // user sees a single failure toast and the default stays unchanged.
            e.printStackTrace();
            ToastHelper.show(String.format(context.getString(R.string.toast_warn_error_04), "设置铃声"));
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
        layoutParams.width = ScreenUtils.getScreenWidth();
        container.setAttributes(layoutParams);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_more, null, false);
        setContentView(binding.getRoot());

        // Items 5 and 11 are hidden, so their branches, including the ringtone item, cannot be
        // reached from a click in this layout.
        binding.tvItem5.setVisibility(View.GONE);
        binding.tvItem11.setVisibility(View.GONE);

        binding.setOnClickListener(this::onItemClick);
        // The cast requires the dialog to be built with an Activity context; any other context
        // throws ClassCastException when the dialog is shown.
        popupHelper = new AudioPopupHelper((Activity) context);
    }
}
