/*
 * Shows a bottom sheet of actions for one audio file path: rename, delete, open, share, set as
 * ringtone, show details, and hand-off to the crop, splice, blend and conversion screens. onCreate
 * inflates the layout and routes clicks to onItemClick, which runs one action and then dismisses
 * the sheet. Results reach the caller through AudioActionListener: a delete here calls onDelete,
 * and the rename dialog gets the same listener for onReanem. The duration is read once in the
 * constructor and serves both the ringtone length check and the formatted extra sent to the editor
 * screens.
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
import com.sollevik.edit.ui.mime.banzou.TransformationActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.viterbi.common.base.listener.Listeners;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.ToastHelper;

import java.io.File;

public class AudioMoreDialog extends Dialog {
    private final Context context;
    private String path;
    private AudioActionListener listener;
    /**
     * Read from the file when the dialog is built; compared against 1000 in chooseRingtone and
     * formatted into the editor extras.
     */
    private int duration;
    private DialogAudioMoreBinding binding;
    /**
     * Created in onCreate, so it is null until the dialog has been shown; chooseRingtone depends
     * on it.
     */
    private AudioPopupHelper popupHelper;

    public AudioMoreDialog(@NonNull Context context, String path, AudioActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
        this.listener = listener;
        this.duration = VTBStringUtils.getLocalVideoDuration(path);
    }

    /**
     * The listener gets the same path so the caller can drop its entry. The listener may be null.
     * A failed delete shows the failure toast and does not reach the listener.
     */
    private void deleteFile() {
        // The failure toast fills the shared error template with the action word for deleting;
        // saveRingtone uses the same template.
        if (!FileUtils.delete(path)) {
            ToastHelper.show(String.format(context.getString(R.string.toast_warn_error_04), "删除"));
            return;
        }
        ToastHelper.show("删除成功");
        if (listener != null) {
            listener.onDelete(path);
        }
    }

    private void showFileInfo() {
        new AudioPathDialog(context, path).show();
    }
    private void showDeleteDialog() {
        // deleteFile runs only from the confirmation callback, never straight from the menu click.
        new DeleteConfirmDialog(context, () -> {
            deleteFile();
        }).show();
    }
    private void chooseRingtone(View anchor) {
        // Clips whose duration value is below 1000 are refused with a warning before any
        // permission check.
        if (duration < 1 * 1000) {
            ToastHelper.show(context.getString(R.string.toast_warn_error_07));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有权限
            if (!Settings.System.canWrite(context)) {
                // Without write-settings permission the user is sent to the system screen for this
                // package and the popup is not shown, so the ringtone action must be chosen again
                // after granting it.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The popup result is turned into a string and passed as the type code to
                // saveRingtone, e.g. a result of "2" sets the notification sound.
                popupHelper.showSetAudioPopup(anchor, new Listeners.OnResultListener() {
                    @Override
                    public void onResult(Object result) {
                        String type = result.toString();
                        saveRingtone(type, new File(path));
                    }
                });

            }
        }
    }
    private void showRenameDialog() {
        new AudioRenameDialog(context, path, listener).show();
    }
    private void openFile() {
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        // Lets the chosen viewer read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "打开文件"));
    }
    private void shareFile() {
        File file = new File(path);
        Uri uri;
        // 7.0及以上
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // Same URI choice as openFile, so both authorities must stay in step with the
            // manifest.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
        }else{
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent,"分享音频"));
    }

    public void onItemClick(View view) {
        // The bundle is built for every click but only the four editor screens receive it, under
        // the keys "path" and "duration" (already formatted as text).
        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        bundle.putString("duration", DurationFormatter.format(duration));
        int id = view.getId();
        if (id == R.id.tv_item_1) {//rename
            showRenameDialog();
        }else if (id == R.id.tv_item_2) {// delete
            showDeleteDialog();
        }else if (id == R.id.tv_item_3) {// 打开文件
            openFile();
        }else if (id == R.id.tv_item_4) {// 分享
           shareFile();
        }else if(id == R.id.tv_item_5){ //设置铃音
           chooseRingtone(view);
        }else if(id == R.id.tv_item_6){ // 文件详情
           showFileInfo();
        }else if(id == R.id.tv_item_7){ // 无操作
        }else if(id == R.id.tv_item_8){ // 音频裁剪
           context.startActivity(new Intent(context, CroppingActivity.class).putExtras(bundle));
        }else if(id == R.id.tv_item_9){ // 音频合并
           context.startActivity(new Intent(context, SplicingActivity.class).putExtras(bundle));
        }else if(id == R.id.tv_item_10){ // 声音混音
           context.startActivity(new Intent(context, BlendActivity.class).putExtras(bundle));
        }else if(id == R.id.tv_item_11){ //  音频转换
           context.startActivity(new Intent(context, TransformationActivity.class).putExtras(bundle));
        }
        // Every branch, including tv_item_7 and unknown ids, ends by closing the sheet; the
        // rename, delete and info dialogs are separate windows and stay open.
        dismiss();
    }
    /**
     * 设置铃声
     * type
     *  "1" 为来电 (RingtoneManager.TYPE_RINGTONE)
     *  "2" 通知铃声 (RingtoneManager.TYPE_NOTIFICATION)
     *  "3" 为闹钟声 (RingtoneManager.TYPE_ALARM)
     * file  铃声文件
     */
    public void saveRingtone(String type,File file){
        try {
            // The inserted row describes a ringtone-flagged wav entry at the file's absolute path,
            // titled with the app name plus a fixed suffix; only the default slot chosen below
            // depends on type.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());//绝对路径
            values.put(MediaStore.MediaColumns.TITLE, VTBStringUtils.getAppName(getContext())+"自定义铃声");//歌曲名
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");//歌曲格式
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);//是否是电话铃声
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);//是否是提示音
            values.put(MediaStore.Audio.Media.IS_ALARM, false);//是否是闹钟声音
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);//是否是音乐
            //通过绝对路径获取Uri
            Uri filePath_Uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            //插入数据并返回Uri
            Uri uri = VTBStringUtils.insertRingtone(context, filePath_Uri, values);
            // A type other than "1", "2" or "3" still inserts the row but changes no default
            // sound.
            if("1".equals(type)){
                RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE, uri);
            }else if("2".equals(type)){
                RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_NOTIFICATION, uri);
            }else if("3".equals(type)){
                RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM, uri);
            }
        }catch (Exception e){
            // Any failure in the insert or the settings write is reported with the shared error
            // template instead of being thrown to the caller.
            e.printStackTrace();
            ToastHelper.show(String.format(context.getString(R.string.toast_warn_error_04), "设置铃声"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtils.getScreenWidth();
        window.setAttributes(wl);

        // The binding's click variable is set to onItemClick, so each click the layout reports
        // through it goes through that one method.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_more, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onItemClick);
        // The cast needs the dialog to be built with an Activity context; any other Context throws
        // ClassCastException here.
        popupHelper = new AudioPopupHelper((Activity) context);
    }

    /**
     * Callback interface shared with AudioRenameDialog; onReanem receives the old absolute path
     * and the rebuilt new path.
     */
    public interface AudioActionListener {
        void onVideoClick(View view, String path, String duration);
        void onDelete(String path);
        void onReanem(String oldPath, String newPath);
    }
}
