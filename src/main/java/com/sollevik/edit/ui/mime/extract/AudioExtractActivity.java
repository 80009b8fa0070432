/*
 * Converts the audio file named by the "path" extra into a 16 kHz mono 16-bit WAV in the save
 * folder. It then offers playback with a seek bar, plus buttons that hand the converted file to
 * the cropping, splicing or blending screens or set it as a ringtone. The conversion runs once
 * from initView on the io scheduler. Its main-thread consumer stores audioPath and audioDu, starts
 * a one-second timer that drives the seek bar, and records the file through VTBStringUtils.insert.
 * Except for the list and save buttons, each action first needs audioDu of at least 1000, so they
 * stay blocked until a conversion succeeds. onDestroy releases the player and disposes both the
 * timer and the conversion.
 */
package com.sollevik.edit.ui.mime.extract;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityAudioExtractBinding;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.utils.DurationFormatter;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.base.listener.Listeners;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioExtractActivity extends WrapperBaseActivity<VbaActivityAudioExtractBinding, BasePresenter> {
    private String path;
    private AudioPopupHelper pop;
    private MediaPlayerUtil playerUtil;
    private boolean isPlay;
    private String audioPath;
    /**
     * Stays 0 until a conversion succeeds, and that keeps the guarded buttons disabled.
     */
    private int audioDu;
    private FFmpegHandler ffmpegHandler = null;

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightTitleOnClickListener();
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag made while paused is not applied to the player. The bar stays where it
                // was dropped until playback resumes and the timer overwrites it.
                if (playerUtil.isPlaying()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void initView() {
        playerUtil = new MediaPlayerUtil(null);
        ffmpegHandler = new FFmpegHandler(null);
        pop = new AudioPopupHelper(mContext);
        initToolBar(getString(R.string.text_audio_extract));
        // The toolbar background is cleared and the title turned white. onCreate sets light
        // status-bar icons to match.
        setToolBarBg(null);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);
        path = getIntent().getStringExtra("path");
        getAudio(path);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            // The flag flips before acting. The first press with no player yet calls startMusic;
            // its prepared callback starts playback and sets the seek bar's maximum to the
            // duration. A second press pauses, and a third calls rePlayMusic. The completion
            // callback resets the flag, bar and time label, so the next press counts as a play.
            isPlay = !isPlay;
            if (isPlay) {
                if (playerUtil.meaIsNull()) {
                    playerUtil.startMusic(audioPath, mp -> {
                        playerUtil.rePlayMusic();
                        int time = playerUtil.getDuring();
                        binding.seekBar.setMax(time);
                    }, mp -> {
                        isPlay = false;
                        binding.seekBar.setProgress(0);
                        binding.tvCurrent.setText("00:00");
                    });
                } else {
                    playerUtil.rePlayMusic();
                }
            } else {
                playerUtil.pauseMusic();
            }
        } else if (id == R.id.tv_01) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            // Cropping and blending receive the raw duration as a string, for example "65000".
            // Splicing gets the same value formatted by DurationFormatter.
            bundle.putString("duration", VTBStringUtils.getLocalVideoDuration(audioPath) + "");
            skipAct(CroppingActivity.class, bundle);
        } else if (id == R.id.tv_02) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(SplicingActivity.class, bundle);
        } else if (id == R.id.tv_03) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", VTBStringUtils.getLocalVideoDuration(audioPath) + "");
            skipAct(BlendActivity.class, bundle);
        } else if (id == R.id.tv_04) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            // Below API 23 this button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setActualDefaultRingtoneUri writes system settings, so without that permission
                // the settings page for this package opens instead. The user must press the button
                // again after granting it.
                if (!Settings.System.canWrite(this)) {
                    //启动授权管理页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // The popup's result, turned into a string, becomes the type argument of
                    // setMyRingtone.
                    pop.showSetAudioPopup(v, new Listeners.OnResultListener() {
                        @Override
                        public void onResult(Object object) {
                            setMyRingtone(object.toString(), new File(audioPath));
                        }
                    });
                }
            }
        } else if (id == R.id.tv_bt) {
            skipAct(AudioListActivity.class);
        } else if (id == R.id.tv_save) {
            //保存
            DialogUtil.showConfirmDialog(mContext, "", getString(R.string.toast_warn_error_05), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    ToastHelper.show(getString(R.string.toast_warn_success_save));
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Subscription of the one-second progress timer. setObservable creates it once, and onDestroy
     * disposes it.
     */
    Disposable observable = null;
    /**
     * The running extraction, disposed in onDestroy so its result no longer reaches this screen.
     */
    private Disposable extraction;

    /**
     * Unlike the separated tracks in AudioExtract2Activity, this conversion uses the shared
     * ffmpegHandler field. Its subscribe has no try/catch, so a thrown exception reaches the error
     * consumer, which shows the same toast as a failed run.
     */
    private void getAudio(String path) {
        isPlay = false;
        showLoadingDialog();
        extraction = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // The file name comes from VTBTimeUtils.currentDateParserLong, giving each run its
                // own file rather than overwriting by input name.
                String outPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
                final int[] result = {-1};
                // Encodes 16-bit little-endian PCM, mono, at 16000 Hz. When -f is given twice for
                // one output, ffmpeg uses the last value, so the file is written as WAV.
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -acodec pcm_s16le -f s16le -ac 1 -ar 16000 -f wav %s", path, outPath), new OnHandleListener() {

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onProgress(int progress, int pts) {
                        LogUtil.d("--------------------", progress + "onProgress" + pts);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }

                    @Override
                    public void onEnd(int code, @NonNull String msg) {
                        result[0] = code;
                    }
                });
                // A nonzero exit code emits an empty path, which shows the failure toast.
                emitter.onNext(result[0] == 0 ? outPath : "");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String outPath) throws Exception {
                // The loading dialog is hidden on both branches here and again in the error
                // consumer.
                hideLoadingDialog();
                if (!StringUtils.isEmpty(outPath)) {
                    audioPath = outPath;
                    LogUtil.d("------------------------", outPath);
                    // Duration is read back from the written file, and every button guard and the
                    // duration label use it.
                    audioDu = VTBStringUtils.getLocalVideoDuration(audioPath);
                    binding.tvDuration.setText(VTBStringUtils.millisecondsConvertToHMS(audioDu));
                    // Called after each success, but the null check in setObservable keeps it to a
                    // single timer.
                    setObservable();
                    // The new file is recorded under the "type_extract" tag.
                    VTBStringUtils.insert(mContext, audioPath, "type_extract");
                } else {
                    ToastHelper.show(getString(R.string.toast_warn_error_save_03));
                }
            }
        }, throwable -> {
            hideLoadingDialog();
            ToastHelper.show(getString(R.string.toast_warn_error_save_03));
        });

    }

    private void setObservable() {
        if (observable == null) {
            // Ticks once a second and updates views on the main thread, so the bar and time label
            // move in one-second steps.
            observable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Throwable {
                    // Both the flag and the player state must agree. Ticks during pause, or after
                    // completion resets isPlay, leave the views unchanged.
                    if (isPlay && playerUtil.isPlaying()) {
                        LogUtil.d("-------------------", "定时器" + playerUtil.getcurrentduring());
                        binding.seekBar.setProgress(playerUtil.getcurrentduring());
                        binding.tvCurrent.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_audio_extract);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPlay = false;
        // The null checks cover a screen destroyed before initView created the player.
        if (playerUtil != null) {
            playerUtil.release();
        }
        if (observable != null) {
            observable.dispose();
        }
        if (extraction != null) {
            extraction.dispose();
        }
    }

    /**
     * 设置铃声
     *
     * @param type        类型  1：铃声       2：通知    3：闹铃
     * @param toneAddress 设置的铃声文件
     */
    public void setMyRingtone(String type, File toneAddress) {
        // Inserts a MediaStore row for the file, flagged as a ringtone, then makes it the default
        // for the chosen type. Any other type only inserts the row. Any exception is printed and
        // shown as a toast.
        try {
            ContentValues values = new ContentValues();
            // The row points at the file's absolute path, so MediaStore references the existing
            // file rather than a copy.
            values.put(MediaStore.MediaColumns.DATA, toneAddress.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, VTBStringUtils.getAppName(mContext) + "自定义铃声");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //插入mediastore
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneAddress.getAbsolutePath());
            // The returned Uri is the new row that the chosen default is then set to.
            Uri newUri = VTBStringUtils.insertRingtone(this, uri, values);
            //设置为铃声，需要权限.
            if ("1".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            } else if ("2".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else if ("3".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure toast fills the error template with the action name.
            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "设置铃声"));
        }
    }
}
