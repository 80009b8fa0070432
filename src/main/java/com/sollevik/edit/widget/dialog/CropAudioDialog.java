/*
 * Builds a full-screen dialog for trimming one audio file: it draws the waveform, plays the audio,
 * lets the user mark a start and an end, and writes the cut with FFmpeg. The builder must be used
 * in order: create() sets up the views, player and FFmpeg handler, and setAudioSource() can only
 * run after that. A once-a-second timer moves the SeekBar from the player's position, and the
 * SeekBar in turn moves the waveform thumb. Save gathers keep-ranges in milliseconds, cuts and
 * joins them on an io thread, and hands the new path and the chosen position to the click
 * listener.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.dalvoza.audiowave.AudioWaveView;
import com.sollevik.edit.R;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Only carries the theme; every view, the player and all trimming state live in CropDialogBuilder,
 * which inflates and wires this dialog.
 */
public class CropAudioDialog extends Dialog {

    public CropAudioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * create() returns the dialog, not the builder, so a caller has to keep the builder to call
     * setAudioSource() or setClickListener() afterwards.
     */
    public static class CropDialogBuilder{
        private Context context;

        private String audioPath;

        private OnItemClickListener clickListener;

        private MediaPlayerUtil mediaPlayer;

        /**
         * The play/pause state as the user last set it. togglePlayback() flips it, and
         * setAudioSource() and playback completion reset it to false.
         */
        private boolean playing = false;

        /**
         * Stays null until create() runs, so setAudioSource() called before create() would fail on
         * this field.
         */
        private FFmpegHandler ffmpegHandler = null;

        /**
         * Non-null only while the progress timer runs; the dismiss listener disposes it and sets
         * it back to null so a later play starts a new timer.
         */
        Disposable progressDisposable = null;

        /**
         * These views are found in create(); the listeners and setAudioSource() use them and
         * assume create() has run.
         */
        private View bgView;
        private AudioWaveView waveView;
        private ImageView playButton;
        private TextView durationView;
        private SeekBar seekBar;

        public CropDialogBuilder(Context context) {
            this.context = context;
        }



        /**
         * Loads a file into the waveform and resets the play button. If a player already exists it
         * also switches that player to the new file and starts the progress timer.
         */
        public  CropDialogBuilder setAudioSource(String path) {
            audioPath = path;
            // Only paths ending in exactly ".mp3" are converted; any other extension goes to the
            // waveform as it is.
            if (audioPath.endsWith(".mp3")){
                String wavPath = FileUtils.getSavePath(context)+ File.separator+ VTBTimeUtils.currentDateParserLong()+".wav";
                // The WAV copy goes under the save folder, named by the current time, and only the
                // waveform reads it. Playback and cropping still use the original mp3 path.
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s",path,wavPath), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onProgress(int progress, int duration) {
                        LogUtil.log("--------------------", progress + "onProgress" + duration);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }

                    @Override
                    public void onEnd(int resultCode, @NonNull String resultMsg) {

                    }
                });
                waveView.setAudioPath(wavPath);
            }else {
                waveView.setAudioPath(path);
            }

            // The player may be switched to a new file below, so the flag and icon are reset first
            // so the next tap on play means play.
            playing =false;
            playButton.setImageResource(R.mipmap.aa_28_24);
            // A player that has never been started has nothing to switch, so in that case the new
            // path is used on the next togglePlayback().
            if(mediaPlayer != null && !mediaPlayer.meaIsNull()){
                mediaPlayer.next(audioPath);
                startProgressTimer();
            }
            return this;
        }

        /**
         * Every second, on the main thread, it copies the player's current position into the
         * SeekBar. That SeekBar change then moves the waveform thumb.
         */
        private void startProgressTimer() {
            // Calling this more than once does not create a second timer while one is active.
            if (progressDisposable == null) {
                progressDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Throwable {
                                // While paused, the ticks keep firing but change nothing, so the
                                // SeekBar stays where the user left it.
                                if (mediaPlayer.isPlaying() && seekBar!=null){
                                    LogUtil.log("-------------------","定时器"+mediaPlayer.getcurrentduring());
                                    seekBar.setProgress(mediaPlayer.getcurrentduring());
                                }
                            }
                        });
            }
        }


        public CropDialogBuilder setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Inflates the layout into a full-screen, cancelable dialog, fills in the builder's
         * fields, and wires the trim, play, cancel and save controls. It must run before
         * setAudioSource().
         */
        public CropAudioDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final CropAudioDialog dialog = new CropAudioDialog(context, R.style.ActionSheetDialogStyle);
            View layout = inflater.inflate(R.layout.vba_dialog_cropping, null);
            dialog.setContentView(layout);
            // Gravity CENTER with MATCH_PARENT width and height, plus zero decor padding, makes
            // the dialog cover the whole window.
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            dialogParams.gravity = Gravity.CENTER;
            dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(dialogParams);
            dialog.setCancelable(true);


            // Status-bar colour can only be set from Lollipop on, so older versions skip this
            // block and keep the theme's bar.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 设置状态栏颜色，设置成透明
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (sdk >= Build.VERSION_CODES.N) {
                    try {
                        // From N on, the decor view's semi-transparent status-bar colour is set
                        // through a hidden field. If that field cannot be reached, the exception
                        // is swallowed and only the public calls above take effect.
                        Class decorViewClaxx = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClaxx.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(dialog.getWindow().getDecorView(), Color.TRANSPARENT);
                    } catch (Exception e) {

                    }
                }
            }


            // Each create() call makes a fresh player and FFmpeg handler, both built with a null
            // argument.
            mediaPlayer = new MediaPlayerUtil(null);
            ffmpegHandler = new FFmpegHandler(null);
            bgView = layout.findViewById(R.id.view_bg);
            waveView = layout.findViewById(R.id.audioView);
            TextView tv_set_start = layout.findViewById(R.id.tv_set_start);
            TextView tv_set_end = layout.findViewById(R.id.tv_set_end);
            playButton = layout.findViewById(R.id.iv_play);
            durationView = layout.findViewById(R.id.tv_duration);
            seekBar = layout.findViewById(R.id.seekBar);
            final RadioButton rb01 = layout.findViewById(R.id.rb_01);
            final RadioButton rb02 = layout.findViewById(R.id.rb_02);

            final RadioButton position01 = layout.findViewById(R.id.rb_position_01);
            final RadioButton position02 = layout.findViewById(R.id.rb_position_02);
            final RadioButton position03 = layout.findViewById(R.id.rb_position_03);

            // The SeekBar drives the waveform thumb. Timer ticks and waveform taps both go through
            // setProgress here.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    waveView.setProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            tv_set_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the start marker to the thumb only while the thumb is before the end
                    // marker, so start stays below end. Example: end at 10000 and thumb at 3000
                    // sets the start to 3000.
                    if (waveView.getProgress() < waveView.getMaxProgress()){
                        waveView.setMinProgress(waveView.getProgress());
                    }
                }
            });
            tv_set_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the end marker only when the thumb is past the start. Example: start
                    // at 3000 and thumb at 2000 leaves the end unchanged.
                    if (waveView.getProgress() > waveView.getMinProgress()){
                        waveView.setMaxProgress(waveView.getProgress());
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback(audioPath);
                }
            });
            waveView.setAudioListener(new AudioWaveView.AudioListener() {
                @Override
                public void onLoadingAudio(int i, boolean b) {
                    LogUtil.log("---------------------", "onLoadingAudio" + i);
                }

                @Override
                public void onLoadingError(Exception exc) {
                    LogUtil.log("---------------------","exceptionError"+exc.getMessage());
                }

                @Override
                public void onLoadingComplete() {
                    LogUtil.log("---------------------",waveView.getMinProgress()+"getMaxProgress"+waveView.getMaxProgress());
                    // Gives the SeekBar the same range as the waveform, so positions passed
                    // between them need no scaling.
                    seekBar.setMax(Math.round(waveView.getDuration()));
                }
            });
            waveView.setInteractedListener(new AudioWaveView.InteractedListener() {
                @Override
                public void onTouchStart(float v, boolean b) {

                }

                @Override
                public void onDrag(float v, float v1, AudioWaveView.DragDirection state) {

                }

                @Override
                public void onTap(float progress, boolean fromUser) {
                    // Taps only move the thumb in FLEXIBLE mode. The rounded value sent to the
                    // SeekBar comes back through onProgressChanged as an int.
                    if (waveView.getThumbProgressMode() == AudioWaveView.ThumbProgressMode.FLEXIBLE) {
                        waveView.setProgress(progress, true);
                        int roundedProgress = Math.round(progress);
                        seekBar.setProgress(roundedProgress);
                    }
                }

                @Override
                public void onFling() {

                }

                @Override
                public void onStartFling() {
                    LogUtil.log("-------------------------", "OnStart Fling");
                }

                @Override
                public void onTouchEnd(float v, boolean b) {

                }

                @Override
                public void onStopFling(boolean b) {
                    LogUtil.log("-------------------------", "Stop Fling - ByForce: " + b);
                }

                @Override
                public void onMarkerMoved(float v, AudioWaveView.Marker state) {

                }
            });

            //取消
            TextView tv_cancle = layout.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //保存
            final TextView tv_save = layout.findViewById(R.id.tv_save);
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Insertion order matters. Entries are cut in this order and joined in it, so
                    // the earlier piece of audio must be put in first.
                    Map<Long,Long> intervals = new LinkedHashMap<>();
                    // rb01 keeps the span between the markers. Example: start 2000 and end 7000
                    // gives {2000→7000}.
                    if (rb01.isChecked()){
                        float duration = waveView.getMaxProgress() - waveView.getMinProgress();
                        // A span of exactly 500 still passes here, while the rb02 checks below
                        // need more than 500.
                        if (duration < 500){
                            ToastHelper.show("选择的音频时间不能少于500毫秒");
                            return;
                        }
                        intervals.put((long) waveView.getMinProgress(), (long) waveView.getMaxProgress());

                    }else if (rb02.isChecked()){
                        // rb02 keeps the audio outside the markers. Example: duration 10000, start
                        // 2000 and end 7000 gives {0→2000, 7000→10000}; a head of 500 or less is
                        // dropped.
                        if (waveView.getMinProgress() != 0){
                            float duration = waveView.getMinProgress();
                            if (duration  > 500){
                                intervals.put(0L, (long) waveView.getMinProgress());
                            }
                        }

                        // The tail runs from the end marker to the waveform's full duration and is
                        // dropped when it is 500 or less.
                        float duration = waveView.getDuration() - waveView.getMaxProgress();
                        if ( duration > 500){
                            intervals.put((long) waveView.getMaxProgress(), (long) waveView.getDuration());
                        }

                    }
                    // The map is empty when neither mode is checked, or when rb02 finds both outer
                    // parts at 500 or less.
                    if (intervals.size() == 0){
                        ToastHelper.show("请选择需要裁剪的时间大于500毫秒");
                        return;
                    }

                    // If no position button is checked this stays 1, and it is passed to the
                    // listener as its position argument.
                    int cropPosition = 1;
                    if (position01.isChecked()){
                        cropPosition = 1;
                    }else if (position02.isChecked()){
                        cropPosition = 2;
                    }else if (position03.isChecked()){
                        cropPosition = 3;
                    }
                    cropAudio(intervals,audioPath,cropPosition,CropDialogBuilder.this.clickListener,dialog);

                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.log("------------------------","关闭");
                    // Stops the SeekBar ticks so that no disposed timer keeps updating the views
                    // after the dialog closes.
                    if (progressDisposable != null) {
                        progressDisposable.dispose();
                        progressDisposable = null;
                    }
                    // Dismissing only pauses the player, and togglePlayback() resumes the same
                    // player if the builder is reused.
                    if (mediaPlayer != null){
                        mediaPlayer.pauseMusic();
                    }
                }
            });
            return dialog;
        }

        /**
         * 音频裁剪
         * @param intervals
         * @param audioPath
         */
        private void cropAudio(Map<Long,Long> intervals, String audioPath, int cropPosition, OnItemClickListener clickListener, CropAudioDialog dialog) {
            // Does all ffmpeg work on an io thread and posts the output path, or "" on an
            // exception or a failed ffmpeg step, to the main thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    try {
                        // A scratch folder named by the current time holds the temporary pieces.
                        // mkdir() creates only the last level, so the save folder itself must
                        // already exist.
                        String folder = FileUtils.getSavePath(context) + File.separator + VTBTimeUtils.currentDateParserLong();
                        File file = new File(folder);
                        if (!file.exists()){
                            file.mkdir();
                        }
                        String folderPath = folder+File.separator;
                        // The output file sits beside the scratch folder, not inside it, so
                        // deleting the folder below leaves the result in place.
                        String newCropAudioPath = FileUtils.getSavePath(context) + File.separator + VTBTimeUtils.currentDateParserLong()+".wav";
                        // Any ffmpeg step that fails makes the result nonzero: the join is skipped
                        // and the crop is reported as failed.
                        final int[] result = {0};
                        // One range is cut straight into the output file, so the scratch folder
                        // stays empty in this case.
                        if (intervals.size() == 1){
                            // The map has one key here, so this loop makes exactly one ffmpeg
                            // call.
                            for (Long key: intervals.keySet()) {
                                if (ffmpegHandler != null){
                                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s %s",audioPath,
                                            VTBStringUtils.millisecondsConvertToHMSS(key),VTBStringUtils.millisecondsConvertToHMSS(intervals.get(key)),newCropAudioPath), new OnHandleListener() {
                                        @Override
                                        public void onBegin() {

                                        }

                                        @Override
                                        public void onProgress(int progress, int duration) {
                                            LogUtil.log("--------------------", progress + "onProgress" + duration);
                                        }

                                        @Override
                                        public void onMsg(@NonNull String message) {

                                        }

                                        @Override
                                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                                            LogUtil.log("--------------------", "onEnd");
                                            result[0] |= resultCode;
                                        }
                                    });
                                }
                            }
                        }else {
                            // Reached only with exactly two entries, because the save handler puts
                            // at most two ranges in the map and returns when it has none.
                            StringBuffer audioTempPath = new StringBuffer();
                            int i = 0;
                            for (Long key: intervals.keySet()) {
                                // Pieces are named by their position in the map, for example 0.wav
                                // for the head and 1.wav for the tail.
                                String tempAudioPath = folderPath+i+".wav";
                                // Builds one string from the first path, then for each later piece
                                // the separator, "-i", the separator and the path. Two pieces give
                                // 0.wav, then -i, then 1.wav.
                                if (audioTempPath.length() == 0){
                                    audioTempPath.append(tempAudioPath);
                                }else {
                                    audioTempPath.append("-789-456-");
                                    audioTempPath.append("-i");
                                    audioTempPath.append("-789-456-");
                                    audioTempPath.append(tempAudioPath);
                                }

                                if (ffmpegHandler != null){
                                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s %s",audioPath,VTBStringUtils.millisecondsConvertToHMSS(key),VTBStringUtils.millisecondsConvertToHMSS(intervals.get(key)),tempAudioPath), new OnHandleListener() {
                                        @Override
                                        public void onBegin() {

                                        }

                                        @Override
                                        public void onProgress(int progress, int duration) {
                                            LogUtil.log("--------------------", progress + "onProgress" + duration);
                                        }

                                        @Override
                                        public void onMsg(@NonNull String message) {

                                        }

                                        @Override
                                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                                            LogUtil.log("--------------------", "onEnd");
                                            result[0] |= resultCode;
                                        }
                                    });
                                }
                                i++;
                            }
                            if (ffmpegHandler != null && result[0] == 0){
                                // With two entries, n is 2, which matches the two input labels
                                // [0:0] and [1:0]; the pieces are joined audio-only in map order.
                                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%s:v=0:a=1[out] -map [out] %s",audioTempPath.toString(),intervals.size()+"",newCropAudioPath), new OnHandleListener() {
                                    @Override
                                    public void onBegin() {

                                    }

                                    @Override
                                    public void onProgress(int progress, int duration) {
                                        LogUtil.log("--------------------", progress + "onProgress" + duration);
                                    }

                                    @Override
                                    public void onMsg(@NonNull String message) {

                                    }

                                    @Override
                                    public void onEnd(int resultCode, @NonNull String resultMsg) {
                                        LogUtil.log("--------------------", "onEnd");
                                        result[0] |= resultCode;
                                    }
                                });
                            }
                        }

                        // Runs on both the single and the joined path, after all ffmpeg calls, and
                        // removes the temporary pieces.
                        FileUtils.delete(folderPath);
                        emitter.onNext(result[0] == 0 ? newCropAudioPath : "");
                    }catch (Exception e){
                        e.printStackTrace();
                        emitter.onNext("");
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            // An empty path means an exception or a failed ffmpeg step; the dialog
                            // then stays open so the user can retry.
                            if (!StringUtils.isEmpty(path)){
                                ToastHelper.show("裁剪成功"+path);
                                LogUtil.log("------------------",path);
                                if (clickListener != null)
                                    clickListener.baseOnClick(null, cropPosition, path);
                                dialog.dismiss();
                            }else {
                                ToastHelper.show("裁剪失败,请重试");
                            }
                        }
                    });
        }


        //播放
        private void togglePlayback(String path) {
            // The flag flips before the icon is set, so the icon always shows the new state.
            playing = !playing;

            if(null != playButton) {
                playButton.setImageResource(playing?R.mipmap.aa_29_24:R.mipmap.aa_28_24);
            }

            if(playing) {
                // No player exists yet, so it is prepared first; playback then starts in
                // onPrepared instead of right away.
                if(mediaPlayer.meaIsNull()){
                    mediaPlayer.startMusic(path, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts only once the player is prepared, which is also when
                            // its duration can be read for the label.
                            mediaPlayer.rePlayMusic();
                            durationView.setText(VTBStringUtils.durationToString(mediaPlayer.getDuring()));
                            if (playButton != null) {
                                playButton.setImageResource(R.mipmap.vba_ic_stop);
                            }
                        }
                    }, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (null != playButton) {
                                playButton.setImageResource(R.mipmap.aa_28_24);
                            }
                            // Completion resets the flag, icon and SeekBar, which also returns the
                            // waveform thumb to 0.
                            playing = false;
                            if (seekBar!=null){
                                seekBar.setProgress(0);
                            }
                        }
                    });

                }else {
                    // A player already exists, so it resumes without being prepared again.
                    mediaPlayer.rePlayMusic();
                }

            } else {
                // Pausing keeps the timer running, but its ticks do nothing while isPlaying() is
                // false.
                mediaPlayer.pauseMusic();
            }

            // Called on every toggle; the null check inside startProgressTimer() keeps it to a
            // single timer.
            startProgressTimer();
        }
    }
}
