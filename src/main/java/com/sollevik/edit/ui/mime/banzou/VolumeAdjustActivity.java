/*
 * Lets the user shift an audio file's loudness by a whole number of decibels from -20 to +20,
 * preview it, and export a new file in a chosen format. The path and duration come from the
 * launching intent. A BubbleSeekBar holds the decibel value, which is read both by the preview (as
 * a linear player volume factor) and by the export (as an FFmpeg volume filter run synchronously
 * on an io thread). A shared isPlay flag ties together the play button, MediaPlayerUtil's
 * callbacks and a one-second RxJava timer that advances the position bar. onDestroy tears down the
 * player and the timer.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityVolumeAdjustBinding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class VolumeAdjustActivity extends BaseActivity<VbaActivityVolumeAdjustBinding, BasePresenter> {
    /**
     * Created in initView and released in onDestroy; most uses null-check it first.
     */
    private MediaPlayerUtil playerUtil;
    /**
     * Only used inside getAudio's background subscription, where executeSync blocks that io thread
     * until FFmpeg finishes.
     */
    private FFmpegHandler ffmpegHandler = null;
    private String audioPath;   //路径

    /**
     * Written by the play button, play(), the completion listener and onDestroy, and read by each
     * timer tick, so it must match the player for the bar to move.
     */
    private boolean isPlay;// 记录播放状态
    private SelectPopupWindow popwindow; // 格式弹框
    private FilenameInputDialog nameDialog; // 名字弹窗
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder; //名字弹窗工厂
    private int tempDecibels = 0;
    private String tempPath;  //音量调节后的临时地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_volume_adjust);
    }

    @Override
    public void initView() {
        ffmpegHandler = new FFmpegHandler(null);
        playerUtil = new MediaPlayerUtil(null);
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.create();

        popwindow = new SelectPopupWindow(mContext);
        // The "path" extra must be present, because new File(audioPath) below throws
        // NullPointerException on null; the duration extra is only shown until onPrepared replaces
        // it with the player's own value.
        audioPath = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");

        binding.tvDurationTotal.setText(duration);
        binding.tvName02.setText(new File(audioPath).getName());
        // Starts the progress timer once, before any playback exists; ticks do nothing until
        // isPlay turns true.
        setObservable();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // Range -20..+20 split into 10 sections puts a mark every 4 dB (40 / 10); it starts at 0,
        // which the save button rejects.
        binding.seekVolume.getConfigBuilder()
                .min(-20)
                .max(+20)
                .progress(0)
                .sectionCount(10)
                .secondTrackColor(ContextCompat.getColor(mContext, R.color.colorMainTone))
                .showSectionText()
                .showSectionMark()
                .build();

        binding.seekVolume.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                Log.e("AA", "onStopTrackingTouch  pitch  " + i + " , " + v);
                // A "+" is added only for positive values, since negative ints already print their
                // sign: 5 gives "+5分贝", -3 gives "-3分贝", 0 gives "0分贝".
                if (binding.seekVolume.getProgress() > 0) {
                    binding.tvSize.setText("+" + binding.seekVolume.getProgress() + "分贝");
                } else {
                    binding.tvSize.setText(binding.seekVolume.getProgress() + "分贝");
                }
                // Maps the decibel value linearly to a player factor: -20 gives 0.8, 0 gives 1.0,
                // +20 gives 1.2, while the export passes the same integer to FFmpeg as dB.
                float si = (i + 100) / 100.0f;
                if (playerUtil != null) {
                    playerUtil.setVolume(si);
                }
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });

        // Its max is set to playerUtil.getDuring() in onPrepared, so progress is in the same units
        // seekTo takes.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当进度条停止修改的时候触发
                // 取得当前进度条的刻度
                if (playerUtil != null) {
                    // Seeking only on release keeps the timer's setProgress calls from seeking,
                    // since onProgressChanged is empty.
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        // Dispatches every bound click by view id; ids with no branch are ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_name) {
            //重命名
            nameBuilder.setNameAndType(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString())
                    .setOnConfirmListener(new OnItemClickListener() {
                        @Override
                        public void baseOnClick(View v, int position, Object object) {
                            binding.tvSaveName.setText(object.toString());
                            ToastHelper.showToast(String.format(getString(R.string.alert_title_success), "重命名"));
                        }
                    });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            //选择格式
            popwindow.showPopup(v, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object object) {
                    OptionItem item = (OptionItem) object;
                    binding.tvSeType.setText(item.getName());
                }
            });
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            //保存
            if (binding.seekVolume.getProgress() == 0) {
                ToastHelper.showToast("请先调整分贝数值");
                return;
            }
            // The default name is the prefix plus a 12-digit yyMMddHHmmss stamp.
            String defaultName = "音量调节" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(this, defaultName, (name, format) -> {
                // Exports from the original audioPath with the format and name picked in the
                // dialog, not a temporary preview file.
                getAudio(name, format, audioPath, false);
            }).show();
        } else if (id == R.id.iv_play) {
            if (playerUtil != null) {
                if (!isPlay) {
                    play(audioPath);
                } else {
                    // Pausing happens here directly, so play() is entered from this button only
                    // while isPlay is false.
                    playerUtil.pauseMusic();
                    binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
                    isPlay = false;
                }
            }
        } else if (id == R.id.iv_start_reduce) {
            // At the -20 bound only the label is refreshed; otherwise the value steps down by one
            // and is relabelled, and in both cases the player factor is reapplied.
            if (binding.seekVolume.getProgress() <= -20) {
                binding.tvSize.setText("-20分贝");
            } else {
                binding.seekVolume.setProgress(binding.seekVolume.getProgress() - 1);
                if (binding.seekVolume.getProgress() > 0) {
                    binding.tvSize.setText("+" + binding.seekVolume.getProgress() + "分贝");
                } else {
                    binding.tvSize.setText(binding.seekVolume.getProgress() + "分贝");
                }
            }
            if (playerUtil != null) {
                float si = (binding.seekVolume.getProgress() + 100) / 100.0f;
                playerUtil.setVolume(si);
            }
        } else if (id == R.id.iv_start_add) {
            // Mirror of the decrease button: clamps at +20, otherwise steps up by one.
            if (binding.seekVolume.getProgress() >= 20) {
                binding.tvSize.setText("+20分贝");
            } else {
                binding.seekVolume.setProgress(binding.seekVolume.getProgress() + 1);
                if (binding.seekVolume.getProgress() > 0) {
                    binding.tvSize.setText("+" + binding.seekVolume.getProgress() + "分贝");
                } else {
                    binding.tvSize.setText(binding.seekVolume.getProgress() + "分贝");
                }
            }
            if (playerUtil != null) {
                float si = (binding.seekVolume.getProgress() + 100) / 100.0f;
                playerUtil.setVolume(si);
            }
        }
    }


    /**
     * With isPlay false it either loads path into a fresh player (meaIsNull) or resumes the
     * existing one with rePlayMusic, ignoring path; with isPlay true it toggles by the player's
     * real state.
     */
    private void play(String path) {
        if (!isPlay) {
            isPlay = true;//设置成播放
            binding.ivPlay.setImageResource(R.mipmap.vba_icon_stop_big);
            if (playerUtil.meaIsNull()) {
                playerUtil.startMusic(path, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Starts playback once prepared, then resets the bar to 0 with its max set
                        // to the duration and shows that duration as the total.
                        playerUtil.rePlayMusic();
                        int max = playerUtil.getDuring();
                        LogUtil.log("--------------", "onPrepared" + mediaPlayer.isPlaying());
                        binding.seekBar.setProgress(0);
                        binding.seekBar.setMax(max);
                        binding.tvDurationTotal.setText(VTBStringUtils.durationToString(max));
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        LogUtil.log("--------------", "onCompletion" + mediaPlayer.isPlaying());
                        // Puts the flag, icon, bar and time label back to a stopped state so the
                        // next tap goes through play() again.
                        isPlay = false;
                        binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
                        binding.seekBar.setProgress(0);
                        binding.tvCurrentTotal.setText("00:00");
                    }
                });
            } else {
                playerUtil.rePlayMusic();
            }
        } else {
            // When the flag says playing but the player is not, playback restarts through
            // next(path) rather than rePlayMusic.
            if (playerUtil.isPlaying()) { //正在播放
                isPlay = false;//设置成暂停
                playerUtil.pauseMusic();
            } else {
                //从暂停到播放
                isPlay = true;
                playerUtil.next(path);
            }
        }
    }

    /**
     * Kept so onDestroy can dispose the timer; the null check in setObservable prevents starting a
     * second one.
     */
    Disposable observable;

    //定时刷新进度条
    private void setObservable() {
        if (observable == null) {
            // Ticks are emitted on an io scheduler but observed on the main thread, so view
            // updates run on the UI thread; the bar therefore moves in one-second steps.
            observable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (isPlay) {
                                // Both checks are needed: isPlay can be true while the player is
                                // still preparing.
                                if (playerUtil.isPlaying()) {
                                    LogUtil.log("-------------------", "定时器" + playerUtil.getcurrentduring());
                                    binding.seekBar.setProgress(playerUtil.getcurrentduring());
                                    binding.tvCurrentTotal.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 音频处理
     */
    private void getAudio(String audioName, String format, String inputPath, boolean isPreview) {
        // Hidden again in the result consumer on both success and failure.
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String audio = null;
                // When isPreview is true, the output is always wav and gets a timestamp name, for
                // preview playback. Otherwise the user's format and name are used.
                if (isPreview) {
                    audio = "wav";
                } else {
                    audio = format;
                }
                //保存路径
                String savePath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + "." + audio;
                if (!isPreview) {
                    // An empty name falls back to a timestamp; if the file exists a timestamp is
                    // appended, so "song.mp3" taken becomes "song<timestamp>.mp3".
                    savePath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(audioName) ? VTBTimeUtils.currentDateParserLong() : audioName) + "." + audio;
                    //判断名字是否存在
                    if (FileUtils.isPathExist(savePath)) {
                        savePath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(audioName) ? VTBTimeUtils.currentDateParserLong() : audioName) + VTBTimeUtils.currentDateParserLong() + "." + audio;
                    }
                }
                // Each template has the input path, an integer dB and the output path, so progress
                // 6 yields "volume=6dB" and -4 yields "volume=-4dB"; only the aac one passes -y.
                String cmd = "";
                if (audio.equals("wav")) {
                    //wav 音量
                    cmd = "ffmpeg -i %s -filter: volume=%ddB -f wav %s";
                } else if (audio.equals("mp3")) {
                    cmd = "ffmpeg -i %s -filter: volume=%ddB -f mp3 -acodec libmp3lame %s";
                } else if (audio.equals("aac")) {
                    cmd = "ffmpeg -i %s -filter: volume=%ddB -acodec aac -strict experimental -y %s";
                } else if (audio.equals("m4a")) {
                    cmd = "ffmpeg -i %s -filter: volume=%ddB %s";
                } else if (audio.equals("flac")) {
                    cmd = "ffmpeg -i %s -filter: volume=%ddB -acodec flac -compression_level 12 %s";
                }

                // The decibel value is read from the seek bar now, on the io thread, so later
                // changes don't affect this run.
                String[] ffmpegCmd = VTBStringUtils.getFFmpegCmd(cmd, inputPath,
                        binding.seekVolume.getProgress(), savePath);
                // A one-element array lets the anonymous listener store the result; it starts at
                // -1 so a run where onEnd never fires counts as failure.
                final int[] exit = {-1};
                ffmpegHandler.executeSync(ffmpegCmd, new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onEnd(int result, @NonNull String msg) {
                        exit[0] = result;
                    }

                    @Override
                    public void onProgress(int progress, int max) {
                    }

                    @Override
                    public void onMsg(@NonNull String msg) {
                    }
                });
                // The output path is emitted only if FFmpeg succeeded; an empty one shows the
                // failure toast.
                emitter.onNext(exit[0] == 0 ? savePath : "");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideLoadingDialog();
                        // Success is signalled only by a non-empty path.
                        if (!StringUtils.isEmpty(path)) {
                            LogUtil.log("------------------------", path);
                            // tempDecibels and tempPath record the decibel value and file of the last
                            // successful export.
                            tempDecibels = binding.seekVolume.getProgress();
                            tempPath = path;
                            if (isPreview) {
                                play(tempPath);
                            } else {
                                ToastHelper.showToast(getString(R.string.toast_warn_success_save));
                                // Records the saved file under the "type_volume" tag.
                                VTBStringUtils.insert(mContext, path, "type_volume");

                            }
                        } else {
                            // Shown for any nonzero FFmpeg exit code.
                            ToastHelper.showToast(String.format(getString(R.string.toast_warn_error_04), "音量调整"));
                        }
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key, so only the iv_back button closes the screen; other keys
        // return false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag, releasing the player and disposing the timer means no further tick
        // reaches the released player or the views.
        isPlay = false;
        if (playerUtil != null) {
            playerUtil.release();
        }
        if (observable != null) {
            observable.dispose();
        }
    }

}
