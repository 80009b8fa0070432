/*
 * Cuts a section out of an audio file or keeps only that section, using an AudioWaveView that
 * shows the waveform and holds the playhead and the start and end markers, all in milliseconds.
 * The seek bar and the waveform mirror each other: moving the bar sets the waveform position and
 * time label, and a tap on the waveform moves both the bar and the player. Button clicks move the
 * markers under ordering checks, then refresh the start/end labels through showRange. Saving turns
 * the markers into one or two intervals, asks for a name and format, and runs FFmpeg on an io
 * thread. Playback goes through MediaPlayerUtil, driven by the play() toggle.
 */
package com.sollevik.edit.ui.mime.cropping;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dalvoza.audiowave.AudioWaveView;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityCroppingBinding;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：音频裁剪（"path"，"duration" 可能是毫秒或已格式化，时长以文件为准）。
 * 波形上的开始/结束标记由播放位置、±0.5秒或拖动设定；保留选中或删除选中，导出到保存目录并记为 type_cropping
 */
public class CroppingActivity extends BaseActivity<VbaActivityCroppingBinding, BasePresenter> {
    /**
     * Step in milliseconds for the plus/minus buttons, and also the shortest length a kept part
     * may have in save.
     */
    private final int addCount = 500;
    private String audioPath;
    private MediaPlayerUtil playerUtil;
    /**
     * Play button state. play() flips it, so calling play() while it is true is how other methods
     * pause.
     */
    private boolean playing;
    /**
     * One handler shared by every FFmpeg command of a crop.
     */
    private FFmpegHandler ffmpegHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_cropping);
    }

    @Override
    public void initView() {
        ffmpegHandler = new FFmpegHandler(null);
        audioPath = getIntent().getStringExtra("path");
        binding.tvName02.setText(new File(audioPath).getName());
        // aa_28_24 is the idle icon and aa_29_24 the playing icon, as play() switches them.
        binding.ivPlay.setImageResource(R.mipmap.aa_28_24);
        // 播放中每 100 毫秒同步进度条、时间和波形上的播放位置
        playerUtil = new MediaPlayerUtil(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Skips updates once the player is released or not playing.
                if (!playerUtil.isRelease() && playerUtil.isPlaying()) {
                    binding.seekBar.setProgress(playerUtil.getcurrentduring());
                }
            }
        });
        binding.audioView.setAudioListener(new AudioWaveView.AudioListener() {
            @Override
            public void onLoadingAudio(int loadingProgress, boolean progressLessThanOneLength) {
            }

            @Override
            public void onLoadingError(Exception e) {
                LogUtil.e("---------------------", "exceptionError" + e.getMessage());
            }

            @Override
            public void onLoadingComplete() {
                // The seek bar max becomes the waveform duration rounded, e.g. 183456.7 gives
                // 183457, so bar progress and player position share millisecond units.
                binding.seekBar.setMax(Math.round(binding.audioView.getDuration()));
                binding.tvDuration.setText(VTBStringUtils.durationToString((long) binding.audioView.getDuration()));
                // The markers get their first labels once the duration is known.
                showRange();
            }
        });
        binding.audioView.setInteractedListener(new AudioWaveView.InteractedListener() {
            @Override
            public void onTouchStart(float touchingProgress, boolean thumb) {
            }

            @Override
            public void onTap(float touchedProgress, boolean fromUser) {
                // 点击波形：移动播放位置
                binding.seekBar.setProgress(Math.round(touchedProgress));
                // setProgress above already updates the waveform and time label through the seek
                // bar listener; this line moves the player itself.
                playerUtil.seekTo(Math.round(touchedProgress));
            }

            @Override
            public void onMarkerMoved(float touchingProgress, AudioWaveView.Marker touchedBy) {
                // Dragging a marker only refreshes the labels here; marker ordering is not checked
                // in this handler.
                showRange();
            }

            @Override
            public void onTouchEnd(float touchingProgress, boolean thumb) {
            }

            @Override
            public void onDrag(float startTouchingProgress, float currentTouchingProgress, AudioWaveView.DragDirection event) {
            }

            @Override
            public void onFling() {
            }

            @Override
            public void onStartFling() {
            }

            @Override
            public void onStopFling(boolean byForce) {
            }
        });
        binding.audioView.setAudioPath(audioPath);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls from the player tick and waveform
                // taps alike, keeping the waveform and time label in step.
                binding.audioView.setProgress(progress);
                binding.tvCurrent.setText(VTBStringUtils.durationToString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only when the drag ends, not on every intermediate value.
                playerUtil.seekTo(seekBar.getProgress());
            }
        });
    }

    private void showRange() {
        // These labels use the same millisecondsConvertToHMSS formatting as the -ss and -to values
        // passed to FFmpeg.
        binding.tvStart.setText(VTBStringUtils.millisecondsConvertToHMSS((long) binding.audioView.getMinProgress()));
        binding.tvEnd.setText(VTBStringUtils.millisecondsConvertToHMSS((long) binding.audioView.getMaxProgress()));
    }

    @Override
    public void onClickCallback(View v) {
        AudioWaveView audioView = binding.audioView;
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_play) {
            play();
        } else if (id == R.id.tv_set_start) {
            // 开始不能到达或越过结束
            if (audioView.getProgress() < audioView.getMaxProgress()) {
                audioView.setMinProgress(audioView.getProgress());
            }
        } else if (id == R.id.tv_set_end) {
            // Mirrors the start check: the end is set only when it is strictly after the start.
            if (audioView.getProgress() > audioView.getMinProgress()) {
                audioView.setMaxProgress(audioView.getProgress());
            }
        } else if (id == R.id.iv_start_reduce) {
            // Clamped at 0, so a start of 300 goes to 0, not -200.
            audioView.setMinProgress(Math.max(0, audioView.getMinProgress() - addCount));
        } else if (id == R.id.iv_start_add) {
            // Moves only if a full step still leaves the start before end minus a step. With start
            // 1000 and end 1400, 1000 < 900 fails and nothing changes.
            if (audioView.getMinProgress() < audioView.getMaxProgress() - addCount) {
                audioView.setMinProgress(audioView.getMinProgress() + addCount);
            }
        } else if (id == R.id.iv_end_reduce) {
            // Same gap rule for the end. With start 1000 and end 2000, 2000 > 1500 passes and the
            // end becomes 1500.
            if (audioView.getMaxProgress() > audioView.getMinProgress() + addCount) {
                audioView.setMaxProgress(audioView.getMaxProgress() - addCount);
            }
        } else if (id == R.id.iv_end_add) {
            // Clamped to the waveform's duration.
            audioView.setMaxProgress(Math.min(audioView.getDuration(), audioView.getMaxProgress() + addCount));
        } else if (id == R.id.tv_save) {
            save();
        }
        // Runs after every branch, including back and save.
        showRange();
    }

    /**
     * 保留选中：[开始, 结束]；删除选中：选区前后两段中长于 0.5 秒的部分
     */
    private void save() {
        AudioWaveView audioView = binding.audioView;
        // LinkedHashMap keeps insertion order, so the head part comes before the tail part and
        // concat joins them in timeline order. Keys are interval starts.
        Map<Long, Long> intervals = new LinkedHashMap<>();
        if (binding.rb01.isChecked()) {
            // rb01 is keep-selection mode; any other state falls to delete-selection.
            if (audioView.getMaxProgress() - audioView.getMinProgress() > addCount) {
                intervals.put((long) audioView.getMinProgress(), (long) audioView.getMaxProgress());
            }
        } else {
            // For example, with duration 10000, start 300 and end 4000 in delete mode, the head
            // 0..300 is dropped as too short and only 4000..10000 is kept, giving one interval.
            if (audioView.getMinProgress() > addCount) {
                intervals.put(0L, (long) audioView.getMinProgress());
            }
            if (audioView.getDuration() - audioView.getMaxProgress() > addCount) {
                intervals.put((long) audioView.getMaxProgress(), (long) audioView.getDuration());
            }
        }
        // Empty when every candidate part is 500 ms or shorter.
        if (intervals.size() == 0) {
            ToastHelper.show("请选择需要裁剪的时间大于500毫秒");
            return;
        }
        // Pauses through the toggle before the export dialog opens.
        if (playing) {
            play();
        }
        String defaultName = "裁剪" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
        new AudioExportDialog(mContext, defaultName, (name, format) -> cropAudio(intervals, name, format)).show();
    }

    private void cropAudio(Map<Long, Long> intervals, String fileName, String format) {
        showLoadingDialog();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    String outputFile = FileUtils.getSavePath(mContext) + File.separator + fileName + "." + format;
                    if (FileUtils.isPathExist(outputFile)) {
                        outputFile = FileUtils.getSavePath(mContext) + File.separator + fileName + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    // Starts at 0 and ORs in every exit code, so one nonzero code from any of the
                    // up to three commands marks the whole crop as failed.
                    final int[] result = {0};
                    OnHandleListener listener = new OnHandleListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onProgress(int progress, int duration) {
                        }

                        @Override
                        public void onMsg(@NonNull String message) {
                        }

                        @Override
                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                            result[0] |= resultCode;
                        }
                    };
                    // A single interval is cut straight into the output file, in the chosen
                    // format.
                    if (intervals.size() == 1) {
                        Map.Entry<Long, Long> part = intervals.entrySet().iterator().next();
                        ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s %s", audioPath,
                                VTBStringUtils.millisecondsConvertToHMSS(part.getKey()), VTBStringUtils.millisecondsConvertToHMSS(part.getValue()), outputFile), listener);
                    } else {
                        // 两段先各自剪成临时 wav，再 concat；第二个输入前加 "-i"，以 "-789-456-" 分隔
                        String folder = FileUtils.getTempFilePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong();
                        // A fresh timestamp-named folder under the temp path holds the cut parts,
                        // named 0.wav and 1.wav in interval order.
                        new File(folder).mkdirs();
                        StringBuilder inputs = new StringBuilder();
                        int i = 0;
                        for (Map.Entry<Long, Long> part : intervals.entrySet()) {
                            String tempAudioPath = folder + File.separator + i++ + ".wav";
                            inputs.append(inputs.length() == 0 ? "" : "-789-456--i-789-456-").append(tempAudioPath);
                            ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s %s", audioPath,
                                    VTBStringUtils.millisecondsConvertToHMSS(part.getKey()), VTBStringUtils.millisecondsConvertToHMSS(part.getValue()), tempAudioPath), listener);
                        }
                        // save yields at most two intervals, so here n is 2 and the fixed
                        // [0:0][1:0] labels match the two inputs.
                        ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%s:v=0:a=1[out] -map [out] %s",
                                inputs.toString(), intervals.size() + "", outputFile), listener);
                        // The temp parts are removed after the concat, whatever its code.
                        FileUtils.delete(folder);
                    }
                    emitter.onNext(result[0] == 0 ? outputFile : "");
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // The loading dialog closes before the toast in both branches.
                    hideLoadingDialog();
                    if (!StringUtils.isEmpty(path)) {
                        ToastHelper.show(String.format(getString(R.string.alert_title_success), "裁剪") + path);
                        // The success toast appends the output path; the file is recorded under
                        // type_cropping.
                        VTBStringUtils.insert(mContext, path, "type_cropping");
                    } else {
                        ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "裁剪"));
                    }
                });
    }

    private void play() {
        // The flag and icon flip first; then the player pauses, is created and started, or
        // resumes.
        playing = !playing;
        binding.ivPlay.setImageResource(playing ? R.mipmap.aa_29_24 : R.mipmap.aa_28_24);
        if (!playing) {
            playerUtil.pauseMusic();
        } else if (playerUtil.meaIsNull()) {
            playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerUtil.seekTo(binding.seekBar.getProgress());
                    playerUtil.rePlayMusic();
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the state returns to idle, and resetting the bar to 0 also
                    // moves the waveform playhead to the start.
                    playing = false;
                    binding.ivPlay.setImageResource(R.mipmap.aa_28_24);
                    binding.seekBar.setProgress(0);
                }
            });
        } else {
            playerUtil.rePlayMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback through the same toggle.
        if (playing) {
            play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerUtil != null) {
            playerUtil.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 与同类页面一样，返回键不关闭本页，只有 iv_back 关闭
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
