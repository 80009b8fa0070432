/*
 * Offers actions for one audio file in a full-width menu dialog. onClick matches the tapped view
 * id, runs the chosen action, then dismisses the menu. Rename and delete open child dialogs that
 * carry the same path and AudioActionListener, so the caller hears about changes after this menu
 * has closed. Delete only runs once DeleteConfirmDialog fires its callback. Open and share hand
 * the file to other apps through a URI, the editing items start activities with the path and
 * formatted duration as extras, and the ringtone item goes through a write-settings check, a popup
 * choice and a MediaStore insert.
 */
package com.seldelix.new_tool_121.audio.dialog;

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
import com.blankj.utilcode.util.SizeUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.databinding.DialogAudioMoreBinding;
import com.sollevik.edit.ui.mime.banzou.TransformationActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.base.listener.Listeners;
import com.zldashi.ttc.R;

import java.io.File;

public class AudioMoreDialog extends Dialog {

    private final Context context;
    private DialogAudioMoreBinding binding;
    private AudioPopupHelper popupHelper;

    private String path;
    private AudioActionListener listener;
    private int duration;

    public AudioMoreDialog(@NonNull Context context, String path, AudioActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
        this.listener = listener;

        // Read once here, and used both for the extras sent to the editing screens and for the
        // ringtone length check.
        duration = VTBStringUtils.getLocalVideoDuration(path);
    }

    public void onClick(View view) {
        // Built on every tap but only passed on by the four editing items, under the keys path and
        // duration, the latter as DurationFormatter text rather than the raw int.
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("duration", DurationFormatter.format(duration));
        int id = view.getId();
        if (id == R.id.tv_item_1) {
            showRenameDialog();
        } else if (id == R.id.tv_item_2) {
            showDeleteDialog();
        } else if (id == R.id.tv_item_3) {
            openFile();
        } else if (id == R.id.tv_item_4) {
            shareFile();
        } else if (id == R.id.tv_item_5) {
            setAsRingtone(view);
        } else if (id == R.id.tv_item_6) {
            showPathDialog();
        } else if (id == R.id.tv_item_7) {
        } else if (id == R.id.tv_item_8) {
            context.startActivity(new Intent(context, CroppingActivity.class).putExtras(bundle));
        } else if (id == R.id.tv_item_9) {
            context.startActivity(new Intent(context, SplicingActivity.class).putExtras(bundle));
        } else if (id == R.id.tv_item_10) {
            context.startActivity(new Intent(context, BlendActivity.class).putExtras(bundle));
        } else if (id == R.id.tv_item_11) {
            context.startActivity(new Intent(context, TransformationActivity.class).putExtras(bundle));
        }
        // Runs after every branch, including those that open a child dialog, so the menu closes
        // while that dialog stays up.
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
        // requestFeature has to come before the setContentView call below, because Android throws
        // if a window feature is requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        window.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_more, null, false);
        setContentView(binding.getRoot());

        binding.setOnClickListener(this::onClick);

        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity, such as the application context.
        popupHelper = new AudioPopupHelper((Activity) context);

    }

    private void showRenameDialog() {
        new AudioRenameDialog(context, path, listener).show();
    }

    private void showDeleteDialog() {
        new DeleteConfirmDialog(context, () -> deleteFile()).show();
    }

    private void deleteFile() {
        // On a false result only a formatted error toast shows; the listener hears onDelete only
        // after a successful delete.
        if (!FileUtils.delete(path)) {
            ToastHelper.showShort(String.format(context.getString(R.string.toast_warn_error_04), "删除"));
            return;
        }
        ToastHelper.showShort( "删除成功");
        if (listener != null) {
            listener.onDelete(path);
        }
    }

    private void openFile() {
        File file = new File(path);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        Intent openIntent = new Intent();
        openIntent.setAction(Intent.ACTION_VIEW);
        openIntent.setDataAndType(fileUri, "audio/*");
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(openIntent, "打开文件"));
    }

    private void shareFile() {
        File file = new File(path);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        // ACTION_SEND carries the file in EXTRA_STREAM rather than in the data field as openFile
        // does, and it needs the same read grant so the receiving app can open the content URI.
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享音频"));
    }

    private void setAsRingtone(View view) {
        // A duration value below 1000 is refused with a warning toast before any permission or
        // popup work.
        if (duration < 1000) {
            ToastHelper.showShort(context.getString(R.string.toast_warn_error_07));
            return;
        }
        // 如果没有权限修改铃声 则跳转到设置权限页
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting a default ringtone writes system settings, which from Android M needs the
            // user-granted write-settings permission. Without it, this tap only opens that
            // settings page for this package, and the user must tap the item again afterwards.
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                popupHelper.showSetAudioPopup(view, new Listeners.OnResultListener() {
                    @Override
                    public void onResult(Object result) {
                        // The popup's result is turned into text and used as the type code that
                        // saveAsRingtone compares with 1, 2 and 3.
                        saveAsRingtone(result.toString(), new File(path));
                    }
                });
            }
        }
    }

    private void showPathDialog() {
        new AudioPathDialog(context, path).show();
    }

    /**
     * Inserts a MediaStore audio row flagged only as a ringtone, then makes it the default for the
     * chosen slot: 1 ringtone, 2 notification, 3 alarm. Any other type still inserts the row but
     * changes no default. Every exception, including a SecurityException from a missing
     * write-settings grant, is caught and shown as a toast.
     */
    public void saveAsRingtone(String type, File srcFile) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, srcFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, VTBStringUtils.getAppName(getContext()) + "自定义铃声");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // getContentUriForPath picks the internal or the external audio table, depending on
            // whether the path lies on internal storage.
            Uri table = MediaStore.Audio.Media.getContentUriForPath(srcFile.getAbsolutePath());
            Uri uri = VTBStringUtils.insertRingtone(context, table, values);

            if ("1".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            } else if ("2".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
            } else if ("3".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showShort(String.format(context.getString(R.string.toast_warn_error_04), "设置铃声"));
        }
    }

    /**
     * Callbacks fire only after a successful change on disk; onReanem receives the old absolute
     * path and the new path built from the old parent directory.
     */
    public interface AudioActionListener {
        void onDelete(String path);

        void onReanem(String oldPath, String path);
    }
}
