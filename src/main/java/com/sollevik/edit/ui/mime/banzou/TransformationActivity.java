/*
 * Converts one audio file, passed in the intent as "path" with a ready-formatted "duration", into
 * another format chosen in an export dialog. initView shows the file name and current format and
 * hands preview playback to a SimpleAudioPlayer. The save button opens AudioExportDialog, whose
 * callback runs startTransformation. That method pauses playback, shows a WaveLoadingDialog and
 * runs one FFmpeg command on an io thread, then reports the outcome on the main thread. A
 * successful output path is kept in transAudioPath, which the loading dialog reads when the user
 * asks to open the result.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.audioplayer.SimpleAudioPlayer;
import com.sollevik.edit.databinding.VbaActivityTransformationBinding;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.WaveLoadingDialog;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 描述：格式转换（"path"、已格式化的 "duration"），结果存入保存目录并记为 type_transformation
 */
public class TransformationActivity extends BaseActivity<VbaActivityTransformationBinding, BasePresenter> {
    private SimpleAudioPlayer playerPresenter;
    private WaveLoadingDialog mWaveLoadingDialog;
    /**
     * Source file path from the intent; set in initView and used as the conversion input.
     */
    private String audioPath;
    /**
     * Path of the last successful output. It is null while a conversion runs and stays null after
     * a failure, so the dialog's open action cannot show an older file.
     */
    private String transAudioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_transformation);
    }

    @Override
    public void initView() {
        audioPath = getIntent().getStringExtra("path");
        binding.tvName02.setText(new File(audioPath).getName());
        binding.tvFormat.setText(VTBStringUtils.getFormat(audioPath));
        playerPresenter = new SimpleAudioPlayer(this, binding.layoutPlayer);
        // The duration extra is passed through as given; the file itself is not measured here.
        playerPresenter.setAudio(audioPath, getIntent().getStringExtra("duration"));
        playerPresenter.hideInfo();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            // The default name is the localized format-conversion text plus the current time as
            // yyMMddHHmmss (twelve digits), so repeated saves usually get distinct names.
            String defaultName = getString(R.string.text_format_conversion) + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(mContext, defaultName, (name, format) -> startTransformation(audioPath, name, format)).show();
        }
    }

    /**
     * 同 AudioListActivity 的转换：目标格式与原后缀相同则拒绝；同名文件存在时名字后加时间戳
     */
    private void startTransformation(String path, String fileName, final String format) {
        // Compares the raw suffix without a dot. For example, "song.mp3" with format "mp3" is
        // rejected and nothing runs.
        if (path.endsWith(format)) {
            ToastHelper.show(getString(R.string.toast_warn_error_08));
            return;
        }
        // Playback is paused and any earlier result cleared before the background work starts.
        playerPresenter.pause();
        showWaveLoadingDialog();
        transAudioPath = null;
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    // For example, save dir + "/Conv.mp3". If that path exists, a VTBTimeUtils
                    // timestamp is appended to the name before the extension; the timestamped name
                    // is not checked again.
                    String savePathAudio = FileUtils.getSavePath(mContext) + File.separator + fileName + "." + format;
                    if (FileUtils.isPathExist(savePathAudio)) {
                        savePathAudio = FileUtils.getSavePath(mContext) + File.separator + fileName + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    // Any format other than the five below leaves cmd empty, so FFmpeg is skipped
                    // and the failure branch runs.
                    String cmd = "";
                    if (format.equals("wav")) {
                        cmd = "ffmpeg -i %s -f wav %s";
                    } else if (format.equals("mp3")) {
                        cmd = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                    } else if (format.equals("aac")) {
                        cmd = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                    } else if (format.equals("m4a")) {
                        cmd = "ffmpeg -i %s %s";
                    } else if (format.equals("flac")) {
                        cmd = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                    }
                    // Starts at -1 and changes only when onEnd reports a code, so a skipped
                    // command counts as failure.
                    final int[] result = {-1};
                    if (!StringUtils.isEmpty(cmd)) {
                        new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd(cmd, path, savePathAudio), new OnHandleListener() {
                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onProgress(int percent, int progress) {
                                // The listener is called from the io-thread work, so the dialog
                                // update is posted with runOnUiThread.
                                runOnUiThread(() -> mWaveLoadingDialog.setProgress(percent));
                            }

                            @Override
                            public void onMsg(@NonNull String msg) {
                            }

                            @Override
                            public void onEnd(int code, @NonNull String msg) {
                                result[0] = code;
                            }
                        });
                    }
                    // Emits the output path on exit code 0; otherwise it emits an empty string,
                    // which the subscriber treats as failure.
                    emitter.onNext(result[0] == 0 ? savePathAudio : "");
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(out -> {
                    if (!StringUtils.isEmpty(out)) {
                        ToastHelper.show(String.format(getString(R.string.alert_title_success), getString(R.string.text_format_conversion)));
                        LogUtil.debug("------------------", out);
                        // The bar is set to 100 regardless of the last percent FFmpeg reported.
                        // Result 1 then marks success, while the failure branch uses result 2.
                        mWaveLoadingDialog.setProgress(100);
                        mWaveLoadingDialog.setResult(1);
                        // Records the new file under the type_transformation tag before storing
                        // its path for the open action.
                        VTBStringUtils.insert(mContext, out, "type_transformation");
                        transAudioPath = out;
                    } else {
                        ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), getString(R.string.text_format_conversion)));
                        mWaveLoadingDialog.setResult(2);
                    }
                });
    }

    private void showWaveLoadingDialog() {
        // The dialog is built once and reused on later conversions. Its listener reads
        // transAudioPath at click time, not when it is built.
        if (mWaveLoadingDialog == null) {
            mWaveLoadingDialog = new WaveLoadingDialog(this, (dialog, which) -> {
                // 1 = 打开结果：预览页（带编辑按钮），本页关闭
                if (which == 1 && transAudioPath != null) {
                    AudioShowActivity.start(this, transAudioPath, true);
                    finish();
                }
            });
        }
        mWaveLoadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in initView; the check covers destruction before it was
        // made.
        if (playerPresenter != null) {
            playerPresenter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 与同目录的页面一样，返回键不关闭本页，只有 iv_back 关闭
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
