/*
 * Plays an audio file passed in the intent with live speed and pitch change, and exports a
 * re-rendered copy in a chosen format. initView reads the "path" and "duration" extras, builds the
 * dialogs and starts a one-second ticker that moves the position bar while playback runs.
 * bindEvent sets up the speed bar (0.5 to 2) and tone bar (-12 to 12), whose release handlers
 * store tempo and pitchSemi and push them to the player if one exists. The play button creates the
 * player lazily on first press and afterwards pauses or resumes it. Saving renders through
 * SoundStreamFileWriter; aac output is registered at once, other formats are first converted with
 * FFmpeg on an io thread.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.smp.soundtouchandroid.SoundStreamFileWriter;
import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityVariableSpeedBinding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.LogUtil;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

/**
 * 功能作用：变速变调
 */

public class VariableSpeedActivity extends BaseActivity<VbaActivityVariableSpeedBinding, BasePresenter> {
    /**
     * Flipped by the play button and cleared when the track ends; the ticker only moves the
     * position bar while it is true.
     */
    private boolean isPlay = false;
    /**
     * Null until the first play press; stopped and set back to null in onDestroy, so every other
     * use checks it for null first.
     */
    private SoundStreamAudioPlayer player;
    /**
     * Source file from the "path" extra; it feeds the cover lookup, the bar maximum, the player
     * and the file writer.
     */
    private String audioPath;

    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    private SelectPopupWindow popwindow;//音频格式类型
    /**
     * Built in initView; startTransformation calls it synchronously from an io thread, so its work
     * blocks that thread rather than the UI.
     */
    private FFmpegHandler ffmpegHandler = null;

    /**
     * Percentage offset derived from the speed bar as value*100-100. A bar value of 1.5 gives 50,
     * 1 gives 0 and 0.5 gives -50. It starts at 0, as the bar starts at 1.
     */
    private float tempo = 0.f;
    /**
     * Takes the tone bar value as it is, with no scaling; it starts at 0, as the bar does.
     */
    private float pitchSemi = 0.f;

    /**
     * If the file has no embedded picture, getEmbeddedPicture returns null and reading its length
     * throws; the catch turns that into a null result, which initView treats as no cover.
     * setDataSource is outside the try, so a bad path is not caught here.
     */
    private Bitmap getAudioCover(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        try {
            byte[] datas = mmr.getEmbeddedPicture();
            return BitmapFactory.decodeByteArray(datas, 0, datas.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void insert(String path) {
        ToastHelper.show(getString(R.string.toast_warn_success_save));
        VTBStringUtils.insert(mContext, path, "type_speed");
    }

    private void save(String name, final String format) {
        // Default target is the save folder plus a timestamp name; for any format but aac this is
        // only an intermediate file, as startTransformation picks the final name.
        String path = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + "." + format;
        // aac is written directly under the chosen name; if that name is taken, a timestamp is
        // appended, e.g. name "a" with a.aac present gives "a" followed by the timestamp and
        // ".aac".
        if (format.equals("aac")) {
            path = FileUtils.getSavePath(mContext) + File.separator
                    + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name) + "." + format;
            if (FileUtils.isPathExist(path)) {
                path = FileUtils.getSavePath(mContext) + File.separator
                        + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name)
                        + VTBTimeUtils.currentDateParserLong() + "." + format;
            }
        }
        String finalPath = path;
        try {
            LogUtil.log("---------------------", "tempo" + tempo + "pitchSemi" + pitchSemi + "Progress" + binding.seekSpeed.getProgressFloat());
            // Receives the raw speed bar value as a ratio (e.g. 1.5) rather than tempo's percent
            // offset, and pitchSemi in semitones as the tone bar shows them.
            SoundStreamFileWriter mSoundTouchTask = new SoundStreamFileWriter(1, audioPath, path, binding.seekSpeed.getProgressFloat(), pitchSemi);
            mSoundTouchTask.setFileWritingListener(new SoundStreamFileWriter.FileWritingListener() {
                @Override
                public void onTrackEnd(int audioTrackIndex) {
                    LogUtil.log("--------------------", "onTrackEnd");
                }

                @Override
                public void onFinishedWriting(boolean success) {
                    LogUtil.log("--------------------", "onFinishedWriting" + success);
                    // aac output is already the final file, so it is registered right away; other
                    // formats go through FFmpeg using this file as input.
                    if (format.equals("aac")) {
                        insert(finalPath);
                    } else {
                        startTransformation(finalPath, name, format);
                    }
                    hideLoadingDialog();
                }

                @Override
                public void onExceptionThrown(String message) {
                    // Errors are only logged; the user sees the loading dialog close with no
                    // message.
                    LogUtil.log("--------------------", message);
                    hideLoadingDialog();
                }

                @Override
                public void onProgressChanged(int audioTrackIndex, double progress, long currentTrackSec) {
                    LogUtil.log("--------------------", progress + "onProgressChanged" + currentTrackSec);
                }
            });
            // The writer runs on its own thread, then start is called on it; the loading dialog
            // stays until onFinishedWriting or onExceptionThrown hides it. If the constructor
            // throws IOException, neither happens and no dialog is shown.
            new Thread(mSoundTouchTask).start();
            mSoundTouchTask.start();
            showLoadingDialog();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle of the one-second position ticker; kept so onDestroy can dispose it.
     */
    Disposable observable = null;

    private void setObservable() {
        // The null check keeps a second call from starting another ticker.
        if (observable == null) {
            observable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (isPlay) {
                                if (player != null) {
                                    // Integer division by 1000 drops the remainder before
                                    // rounding, e.g. 12345 becomes 12; seekTo multiplies by 1000
                                    // again, so the bar works in these units.
                                    if (!player.isPaused())
                                        binding.seekBar.setProgress(Math.round(player.getPlayedDuration() / 1000L));
                                }
                            }
                        }
                    });
        }
    }

    private void startTransformation(String path, String name, String format) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // Final name follows the same rule as aac in save: chosen name, or a
                            // timestamp if it is empty, with a timestamp appended when the file
                            // already exists.
                            String outputPath = FileUtils.getSavePath(mContext) + File.separator
                                    + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name) + "." + format;
                            if (FileUtils.isPathExist(outputPath)) {
                                outputPath = FileUtils.getSavePath(mContext) + File.separator
                                        + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name)
                                        + VTBTimeUtils.currentDateParserLong() + "." + format;
                            }
                            String cmd = "";
                            // Maps the chosen format to an FFmpeg command template; any format not
                            // listed leaves cmd empty.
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
                            if (StringUtils.isEmpty(cmd)) {
                                // An empty string tells the subscriber the save failed, and it
                                // shows the error toast.
                                emitter.onNext("");
                            } else {
                                // executeSync blocks until FFmpeg returns, so outputPath is
                                // emitted only after the call ends; the listener here only logs
                                // progress.
                                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd(cmd, path, outputPath), new OnHandleListener() {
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
                                    public void onEnd(int result, @NonNull String message) {

                                    }
                                });
                                emitter.onNext(outputPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception during naming or conversion is reported the same way
                            // as an unknown format, as an empty path.
                            emitter.onNext("");
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideLoadingDialog();
                        // A non-empty path means conversion ran; insert shows the success toast
                        // and records the file under "type_speed".
                        if (!StringUtils.isEmpty(path)) {
                            LogUtil.log("------------------", path);
                            insert(path);
                        } else {
                            ToastHelper.show(getString(R.string.toast_warn_error_save_02));
                        }
                    }
                });
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.seekTo(seekBar.getProgress() * 1000);
                }
            }
        });
        // Speed bar spans 0.5 to 2 and starts at 1, normal speed; 10 sections put a mark every
        // 0.15.
        binding.seekSpeed.getConfigBuilder()
                .min(0.5f)
                .max(2.f)
                .progress(1f)
                .floatType()
                .sectionCount(10)
                .secondTrackColor(ContextCompat.getColor(this.mContext, R.color.colorEFD364))
                .showSectionText()
                .showSectionMark()
                .build();
        binding.seekSpeed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                Log.e("AA", "onStopTrackingTouch  pitch" + progress + " , " + progressFloat);
                tempo = progressFloat * 100 - 100;
                if (player != null) {
                    player.setTempoChange(tempo);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        // Tone bar spans -12 to 12 semitones and starts at 0, no shift; 10 sections put a mark
        // every 2.4.
        binding.seekBarTone.getConfigBuilder()
                .min(-12f)
                .max(12f)
                .progress(0f)
                .floatType()
                .sectionCount(10)
                .secondTrackColor(ContextCompat.getColor(this.mContext, R.color.colorEFD364))
                .showSectionText()
                .showSectionMark()
                .build();
        binding.seekBarTone.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                Log.e("AA", "onStopTrackingTouch  pitch" + progress + " , " + progressFloat);
                pitchSemi = progressFloat;
                if (player != null) {
                    player.setPitchSemi(pitchSemi);
                }

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    @Override
    public void initView() {
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.create();
        popwindow = new SelectPopupWindow(mContext);
        // Passed a null handler, so results arrive only through the listener given to executeSync.
        ffmpegHandler = new FFmpegHandler(null);
        audioPath = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");
        binding.tvDurationTotal.setText(duration);
        // The position bar's maximum comes from the file's length as VTBStringUtils reports it;
        // the ticker and seek code assume the same units.
        binding.seekBar.setMax(VTBStringUtils.getLocalVideoDuration(audioPath));
        binding.tvName02.setText(new File(audioPath).getName());
        // Started before any playback; it ticks every second but changes nothing until isPlay is
        // true.
        setObservable();

        Bitmap bitmap = getAudioCover(audioPath);
        if (bitmap != null) {
            binding.ivAudioCover.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_name) {
            // Opens the rename dialog preloaded with the current save name and format text; the
            // chosen name only replaces the label.
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString())
                    .setCallback(new OnItemClickListener() {
                        @Override
                        public void baseOnClick(View v, int position, Object o) {
                            binding.tvSaveName.setText(o.toString());
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                        }
                    });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // Format choice only changes the label; saving takes its format from
            // AudioExportDialog.
            popwindow.showPopup(view, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object o) {
                    OptionItem item = (OptionItem) o;
                    binding.tvSeType.setText(item.getName());
                }
            });
        } else if (id == R.id.tv_save) {//保存
            // Both fields start at 0, so saving is refused while neither has moved from its
            // initial value.
            if (tempo == 0 && pitchSemi == 0) {
                ToastHelper.show("请先调整音调音速在保存");
                return;
            }
            // Default export name is the fixed prefix plus a yyMMddHHmmss timestamp; the dialog
            // returns the final name and format to save.
            String saveName = "变速变调" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(this, saveName, (name, format) -> {
                save(name, format);
            }).show();
        } else if (id == R.id.iv_play) {
            isPlay = !isPlay;
            // The icon shows play while stopped and stop while playing.
            binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_icon_play_big : R.mipmap.vba_icon_stop_big);
            try {
                if (isPlay) {
                    if (player == null) {
                        // Created lazily on the first play with the current speed ratio (the
                        // constructor takes a ratio, not tempo's percent) and pitch. Later bar
                        // changes reach it through the listeners.
                        player = new SoundStreamAudioPlayer(0, audioPath, binding.seekSpeed.getProgressFloat(), pitchSemi);
                        // Playback rate stays at 1, so speed is changed only through the tempo
                        // setting.
                        player.setRate(1.f);
                        player.setOnProgressChangedListener(new OnProgressChangedListener() {
                            @Override
                            public void onTrackEnd(int audioTrackIndex) {
                                LogUtil.log("------------------------", "onTrackEnd" + player.getPlayedDuration());
                                // Runs at the end of the track: resets the state and icon so the
                                // next press resumes through the else branch below.
                                isPlay = false;
                                binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_icon_play_big : R.mipmap.vba_icon_stop_big);
                                // Rewinds the bar only when fewer than 1000 units remain before
                                // its maximum, so an end reached well short of the bar's end
                                // leaves the bar where it is.
                                if (binding.seekBar.getMax() - binding.seekBar.getProgress() < 1000) {
                                    binding.seekBar.setProgress(0);
                                }
                            }

                            @Override
                            public void onExceptionThrown(String message) {

                            }

                            @Override
                            public void onProgressChanged(int audioTrackIndex, double progress, long currentTrackSec) {

                            }
                        });
                        // The player runs on its own thread, then start begins playback; both
                        // happen only on the first play.
                        new Thread(player).start();
                        player.start();
                    } else {
                        // Resuming from a bar at its maximum restarts from 0; otherwise playback
                        // seeks to wherever the bar was left, including after a drag while paused.
                        if (binding.seekBar.getProgress() == binding.seekBar.getMax()) {
                            binding.seekBar.setProgress(0);
                            player.seekTo(0L);
                        } else {
                            player.seekTo(binding.seekBar.getProgress() * 1000);
                        }
                        player.start();
                    }
                } else {
                    // A later play press resumes the same player rather than creating a new one.
                    player.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while creating or controlling the player is shown to the user as a
                // toast with its message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_reset_speed) {//重置音速
            // tempo and the player are set here directly instead of through the bar listener,
            // which only fires on touch release, so the save check sees the reset at once.
            binding.seekSpeed.setProgress(1);
            tempo = 0;
            if (player != null) {
                player.setTempoChange(0);
            }
        } else if (id == R.id.iv_reset_tone) {//重置音调
            // Same as the speed reset: pitchSemi and the player are cleared here, not through the
            // tone bar listener.
            binding.seekBarTone.setProgress(0);
            pitchSemi = 0;
            if (player != null) {
                player.setPitchSemi(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate; BaseActivity uses it to create binding, which
        // initView and bindEvent rely on.
        setDataBindingLayout(R.layout.vba_activity_variable_speed);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the ticker stops it from writing to the views of a destroyed activity.
        if (observable != null) {
            observable.dispose();
        }
        try {
            // Stops playback so the player thread does not keep running after the activity is
            // gone.
            if (player != null) {
                player.stop();
            }
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled without calling super, so the hardware back button
        // does nothing and only the on-screen back control finishes the activity; every other key
        // returns false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
